// Stand-in for Minecraft 26.x: an NBT byte array.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class ByteArrayTag implements Tag {
    private byte[] data;
    public ByteArrayTag(byte[] data) { this.data = data; }
    public byte[] getAsArray() { return data; }
    public byte getId() { return 7; }
    public ByteArrayTag copy() { return new ByteArrayTag(data.clone()); }
    public void write(DataOutput out) throws IOException { out.writeInt(data.length); for (byte v : data) out.writeByte(v); }
    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag a && Arrays.equals(data, a.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Prints [B;1,2] here, while the game's SNBT writes [B;1B,2B].
     */
    @Override public String toString() { StringBuilder b = new StringBuilder("[B;"); for (int i = 0; i < data.length; i++) b.append(i == 0 ? "" : ",").append(data[i]); return b.append("]").toString(); }
}
