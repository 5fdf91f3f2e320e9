// Stand-in for Minecraft 26.x: an NBT long array.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class LongArrayTag implements Tag {
    private long[] data;
    public LongArrayTag(long[] data) { this.data = data; }
    public long[] getAsArray() { return data; }
    public byte getId() { return 12; }
    public LongArrayTag copy() { return new LongArrayTag(data.clone()); }
    public void write(DataOutput out) throws IOException { out.writeInt(data.length); for (long v : data) out.writeLong(v); }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag a && Arrays.equals(data, a.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Prints [L;1,2] here, while the game's SNBT writes [L;1L,2L].
     */
    @Override public String toString() { StringBuilder b = new StringBuilder("[L;"); for (int i = 0; i < data.length; i++) b.append(i == 0 ? "" : ",").append(data[i]); return b.append("]").toString(); }
}
