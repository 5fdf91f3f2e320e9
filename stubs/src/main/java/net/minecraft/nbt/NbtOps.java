// Stand-in for Minecraft 26.x: DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.stream.*;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();
    protected NbtOps() {}

    public Tag empty() { return EndTag.INSTANCE; }
    public Tag emptyMap() { return new CompoundTag(); }
    /**
     * Picks the tag type from the boxed number's class, so an Integer becomes an IntTag, where
     * vanilla turns every number into a DoubleTag.
     */
    public Tag createNumeric(Number n) {
        return n instanceof Byte b ? ByteTag.valueOf(b) : n instanceof Short s ? ShortTag.valueOf(s) : n instanceof Integer i ? IntTag.valueOf(i)
             : n instanceof Long l ? LongTag.valueOf(l) : n instanceof Float f ? FloatTag.valueOf(f) : DoubleTag.valueOf(n.doubleValue());
    }
    public Tag createByte(byte v) { return ByteTag.valueOf(v); }
    public Tag createShort(short v) { return ShortTag.valueOf(v); }
    public Tag createInt(int v) { return IntTag.valueOf(v); }
    public Tag createLong(long v) { return LongTag.valueOf(v); }
    public Tag createFloat(float v) { return FloatTag.valueOf(v); }
    public Tag createDouble(double v) { return DoubleTag.valueOf(v); }
    public Tag createBoolean(boolean v) { return ByteTag.valueOf(v); }
    public Tag createString(String s) { return StringTag.valueOf(s); }
    public Tag createList(Stream<Tag> s) { return new ListTag(s.collect(Collectors.toCollection(ArrayList::new))); }
    public Tag createMap(Stream<Pair<Tag, Tag>> entries) {
        CompoundTag c = new CompoundTag();
        entries.forEach(p -> c.put(p.getFirst().asString().orElseThrow(() -> new IllegalArgumentException("Map key must be a string: " + p.getFirst())), p.getSecond()));
        return c;
    }
    public Tag createIntList(IntStream s) { return new IntArrayTag(s.toArray()); }
    public Tag createLongList(LongStream s) { return new LongArrayTag(s.toArray()); }
    public Tag createByteList(ByteBuffer b) { ByteBuffer d = b.duplicate(); byte[] a = new byte[d.remaining()]; d.get(a); return new ByteArrayTag(a); }

    public DataResult<Number> getNumberValue(Tag t) { return t instanceof NumericTag n ? DataResult.success(n.box()) : DataResult.error(() -> "Not a number: " + t); }
    public DataResult<String> getStringValue(Tag t) { return t instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + t); }
    public DataResult<Stream<Tag>> getStream(Tag t) {
        if (t instanceof ListTag l) return DataResult.success(new ArrayList<>(l).stream());
        if (t instanceof IntArrayTag a) return DataResult.success(Arrays.stream(a.getAsArray()).mapToObj(IntTag::valueOf));
        if (t instanceof LongArrayTag a) return DataResult.success(Arrays.stream(a.getAsArray()).mapToObj(LongTag::valueOf));
        if (t instanceof ByteArrayTag a) { byte[] b = a.getAsArray(); return DataResult.success(IntStream.range(0, b.length).mapToObj(i -> ByteTag.valueOf(b[i]))); }
        return DataResult.error(() -> "Not a list: " + t);
    }
    public DataResult<IntStream> getIntStream(Tag t) { return t instanceof IntArrayTag a ? DataResult.success(Arrays.stream(a.getAsArray())) : DynamicOps.super.getIntStream(t); }
    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag t) {
        if (t instanceof CompoundTag c) return DataResult.success(new ArrayList<>(c.entrySet()).stream().map(e -> Pair.of(StringTag.valueOf(e.getKey()), e.getValue())));
        return DataResult.error(() -> "Not a map: " + t);
    }
    @Override public DataResult<Tag> mergeToMap(Tag map, Map<Tag, Tag> values) {
        if (!(map instanceof CompoundTag) && !(map instanceof EndTag) && map != null) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
        CompoundTag out = map instanceof CompoundTag c ? c.shallowCopy() : new CompoundTag();
        for (Map.Entry<Tag, Tag> e : values.entrySet()) {
            Optional<String> k = e.getKey().asString();
            if (k.isEmpty()) return DataResult.error(() -> "key is not a string: " + e.getKey(), out);
            out.put(k.get(), e.getValue());
        }
        return DataResult.success(out);
    }
    /**
     * Only a ListTag, EndTag or null base is accepted here, while vanilla also appends onto byte,
     * int and long array tags.
     */
    @Override public DataResult<Tag> mergeToList(Tag list, List<Tag> values) {
        if (!(list instanceof ListTag) && !(list instanceof EndTag) && list != null) return DataResult.error(() -> "mergeToList called with not a list: " + list, list);
        List<Tag> l = list instanceof ListTag lt ? new ArrayList<>(lt) : new ArrayList<>();
        l.addAll(values);
        return DataResult.success(new ListTag(l));
    }
    public <U> U convertTo(DynamicOps<U> out, Tag t) {
        if (out == this) { @SuppressWarnings("unchecked") U u = (U) t; return u; }
        if (t instanceof IntArrayTag a) return out.createIntList(Arrays.stream(a.getAsArray()));
        if (t instanceof LongArrayTag a) return out.createLongList(Arrays.stream(a.getAsArray()));
        if (t instanceof ByteArrayTag a) return out.createByteList(ByteBuffer.wrap(a.getAsArray()));
        return convertDefault(out, t);
    }
    @Override public String toString() { return "NBT"; }
}
