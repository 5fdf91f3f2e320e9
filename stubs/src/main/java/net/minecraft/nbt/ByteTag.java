// Stand-in for Minecraft 26.x: an NBT byte.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ByteTag(byte value) implements NumericTag {
    public static final ByteTag ZERO = new ByteTag((byte) 0), ONE = new ByteTag((byte) 1);
    public static ByteTag valueOf(boolean b) { return b ? ONE : ZERO; }
    /**
     * Allocates a new tag on every call, while vanilla hands out a cached instance for each of the
     * 256 byte values.
     */
    public static ByteTag valueOf(byte v) { return new ByteTag(v); }
    public byte getId() { return 1; }
    public ByteTag copy() { return this; }
    public void write(DataOutput out) throws IOException { out.writeByte(value); }
    public Number box() { return value; }
    @Override public String toString() { return value + "b"; }
}
