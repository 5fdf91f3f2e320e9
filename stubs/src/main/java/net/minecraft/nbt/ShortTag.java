// Stand-in for Minecraft 26.x: an NBT short.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ShortTag(short value) implements NumericTag {
    /**
     * Always allocates a new tag; vanilla reuses cached instances for small values.
     */
    public static ShortTag valueOf(short v) { return new ShortTag(v); }
    public byte getId() { return 2; }
    public ShortTag copy() { return this; }
    public void write(DataOutput out) throws IOException { out.writeShort(value); }
    public Number box() { return value; }
    @Override public String toString() { return value + "s"; }
}
