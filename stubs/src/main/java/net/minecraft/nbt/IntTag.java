// Stand-in for Minecraft 26.x: an NBT int.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements NumericTag {
    /**
     * Always allocates a new tag; vanilla reuses cached instances for small values.
     */
    public static IntTag valueOf(int v) { return new IntTag(v); }
    public byte getId() { return 3; }
    public IntTag copy() { return this; }
    public void write(DataOutput out) throws IOException { out.writeInt(value); }
    public Number box() { return value; }
    @Override public String toString() { return value + ""; }
}
