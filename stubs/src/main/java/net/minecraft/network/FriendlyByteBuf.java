// Stand-in for Minecraft 26.x: a growable byte buffer with the game's read/write helpers (no netty).
package net.minecraft.network;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class FriendlyByteBuf {
    private byte[] data;
    private int readerIndex, writerIndex;

    public FriendlyByteBuf() { this(new byte[64], 0); }
    public FriendlyByteBuf(byte[] bytes) { this(bytes.clone(), bytes.length); }
    private FriendlyByteBuf(byte[] data, int written) { this.data = data; this.writerIndex = written; }

    private void ensure(int n) { if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n)); }
    private void check(int n) { if (readerIndex + n > writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")"); }

    public byte[] toByteArray() { return Arrays.copyOfRange(data, readerIndex, writerIndex); }

    public FriendlyByteBuf writeByte(int v) { ensure(1); data[writerIndex++] = (byte) v; return this; }
    public byte readByte() { check(1); return data[readerIndex++]; }
    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeShort(int v) { writeByte(v >> 8); return writeByte(v); }
    public short readShort() { return (short) ((readByte() & 0xFF) << 8 | readByte() & 0xFF); }
    public FriendlyByteBuf writeInt(int v) { writeShort(v >> 16); return writeShort(v); }
    public int readInt() { return (readShort() & 0xFFFF) << 16 | readShort() & 0xFFFF; }
    public FriendlyByteBuf writeLong(long v) { writeInt((int) (v >> 32)); return writeInt((int) v); }
    public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }
    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }
    public FriendlyByteBuf writeVarInt(int v) { while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; } return writeByte(v); }
    public int readVarInt() { int v = 0, s = 0; byte b; do { b = readByte(); v |= (b & 0x7F) << s; s += 7; if (s > 35) throw new RuntimeException("VarInt too big"); } while ((b & 0x80) != 0); return v; }
    public FriendlyByteBuf writeBytes(byte[] b) { ensure(b.length); System.arraycopy(b, 0, data, writerIndex, b.length); writerIndex += b.length; return this; }
    public byte[] readBytes(int n) { check(n); byte[] b = Arrays.copyOfRange(data, readerIndex, readerIndex + n); readerIndex += n; return b; }
    public FriendlyByteBuf writeByteArray(byte[] b) { writeVarInt(b.length); return writeBytes(b); }
    public byte[] readByteArray() { return readBytes(readVarInt()); }
    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, 32767); }
    /**
     * Throws IllegalArgumentException where the game throws netty's EncoderException, and checks
     * only the character count, not the encoded byte length.
     */
    public FriendlyByteBuf writeUtf(String s, int max) { if (s.length() > max) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + max + ")"); return writeByteArray(s.getBytes(StandardCharsets.UTF_8)); }
    public String readUtf() { return readUtf(32767); }
    /**
     * Reads the length prefix with no bound and throws IllegalArgumentException, while the game
     * rejects a byte length over three times max before decoding and throws netty's
     * DecoderException.
     */
    public String readUtf(int max) { String s = new String(readByteArray(), StandardCharsets.UTF_8); if (s.length() > max) throw new IllegalArgumentException("String too long"); return s; }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeLong(pos.asLong()); }
    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }
    public FriendlyByteBuf writeUUID(UUID u) { writeLong(u.getMostSignificantBits()); return writeLong(u.getLeastSignificantBits()); }
    public UUID readUUID() { return new UUID(readLong(), readLong()); }
    public FriendlyByteBuf writeNbt(Tag tag) {
        if (tag == null) return writeByte(0);
        try { ByteArrayOutputStream o = new ByteArrayOutputStream(); NbtIo.writeAnyTag(tag, new DataOutputStream(o)); return writeBytes(o.toByteArray()); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
    /**
     * Reads with no size quota and turns a non-compound tag into null, while the game caps the
     * read at 2 MiB and throws DecoderException for a non-compound tag.
     */
    public CompoundTag readNbt() { Tag t = readNbt(NbtAccounter.unlimitedHeap()); return t instanceof CompoundTag c ? c : null; }
    public Tag readNbt(NbtAccounter acc) {
        try { ByteArrayInputStream in = new ByteArrayInputStream(data, readerIndex, writerIndex - readerIndex); int before = in.available();
            Tag t = NbtIo.readAnyTag(new DataInputStream(in), acc); readerIndex += before - in.available(); return t instanceof net.minecraft.nbt.EndTag ? null : t;
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
