// Stand-in for Minecraft 26.x: an NBT long.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record LongTag(long value) implements NumericTag {
    /**
     * Always allocates a new tag; vanilla reuses cached instances for small values.
     */
    public static LongTag valueOf(long v) { return new LongTag(v); }
    public byte getId() { return 4; }
    public LongTag copy() { return this; }
    public void write(DataOutput out) throws IOException { out.writeLong(value); }
    public Number box() { return value; }
    @Override public String toString() { return value + "L"; }
}
