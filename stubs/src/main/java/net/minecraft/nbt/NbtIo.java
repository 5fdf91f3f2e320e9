// Stand-in for Minecraft 26.x: reads and writes the binary NBT format (optionally gzip-compressed).
package net.minecraft.nbt;

import java.io.*;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class NbtIo {
    private NbtIo() {}
    public static CompoundTag readCompressed(InputStream in, NbtAccounter acc) throws IOException {
        try (DataInputStream d = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)))) { return read(d, acc); }
    }
    public static CompoundTag read(DataInput in, NbtAccounter acc) throws IOException {
        Tag t = readAnyTag(in, acc);
        if (t instanceof CompoundTag c) return c;
        throw new IOException("Root tag must be a named compound tag");
    }
    public static void writeAnyTag(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        if (tag.getId() != 0) { out.writeUTF(""); tag.write(out); }
    }
    /**
     * Failures surface here as a raw IOException or NbtException, whereas vanilla wraps errors met
     * while reading a tag into a crash-reported exception.
     */
    public static Tag readAnyTag(DataInput in, NbtAccounter acc) throws IOException {
        byte type = in.readByte();
        if (type == 0) return EndTag.INSTANCE;
        in.readUTF();
        return readPayload(type, in, acc);
    }
    static Tag readPayload(byte type, DataInput in, NbtAccounter acc) throws IOException {
        switch (type) {
            case 0: return EndTag.INSTANCE;
            case 1: acc.accountBytes(9); return ByteTag.valueOf(in.readByte());
            case 2: acc.accountBytes(10); return ShortTag.valueOf(in.readShort());
            case 3: acc.accountBytes(12); return IntTag.valueOf(in.readInt());
            case 4: acc.accountBytes(16); return LongTag.valueOf(in.readLong());
            case 5: acc.accountBytes(12); return FloatTag.valueOf(in.readFloat());
            case 6: acc.accountBytes(16); return DoubleTag.valueOf(in.readDouble());
            case 7: { int n = in.readInt(); acc.accountBytes(24 + n); byte[] a = new byte[n]; in.readFully(a); return new ByteArrayTag(a); }
            case 8: { String s = in.readUTF(); acc.accountBytes(36 + 2L * s.length()); return StringTag.valueOf(s); }
            case 9: {
                acc.pushDepth();
                byte et = in.readByte(); int n = in.readInt();
                if (et == 0 && n > 0) throw new NbtException("Missing type on ListTag");
                acc.accountBytes(37 + 4L * n);
                List<Tag> l = new ArrayList<>(Math.min(n, 1024));
                for (int i = 0; i < n; i++) l.add(ListTag.unwrap(readPayload(et, in, acc)));
                acc.popDepth();
                return new ListTag(l);
            }
            case 10: {
                acc.pushDepth(); acc.accountBytes(48);
                CompoundTag c = new CompoundTag();
                byte t;
                while ((t = in.readByte()) != 0) { String k = in.readUTF(); acc.accountBytes(28 + 2L * k.length()); c.put(k, readPayload(t, in, acc)); }
                acc.popDepth();
                return c;
            }
            case 11: { int n = in.readInt(); acc.accountBytes(24 + 4L * n); int[] a = new int[n]; for (int i = 0; i < n; i++) a[i] = in.readInt(); return new IntArrayTag(a); }
            case 12: { int n = in.readInt(); acc.accountBytes(24 + 8L * n); long[] a = new long[n]; for (int i = 0; i < n; i++) a[i] = in.readLong(); return new LongArrayTag(a); }
            default: throw new NbtException("Invalid tag id: " + type);
        }
    }
}
