// Stand-in for Minecraft 26.x: an NBT compound (named tags) with the Optional getters of 26.x.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import java.io.DataOutput;
import java.io.IOException;
import java.util.*;

public final class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = Codec.PASSTHROUGH.comapFlatMap(
            d -> { Tag t = d.convert(NbtOps.INSTANCE).getValue(); return t instanceof CompoundTag c ? com.mojang.serialization.DataResult.success(c == d.getValue() ? c.copy() : c) : com.mojang.serialization.DataResult.error(() -> "Not a compound tag: " + t); },
            c -> new com.mojang.serialization.Dynamic<>(NbtOps.INSTANCE, c.copy()));
    private final Map<String, Tag> tags;
    /**
     * Keeps insertion order through a LinkedHashMap, so write and toString list keys in the order
     * they were put, while the game's HashMap gives no set order.
     */
    public CompoundTag() { this(new LinkedHashMap<>()); }
    CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

    public byte getId() { return TAG_COMPOUND; }
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) { Tag t = e.getValue(); out.writeByte(t.getId()); if (t.getId() != 0) { out.writeUTF(e.getKey()); t.write(out); } }
        out.writeByte(0);
    }
    public CompoundTag copy() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.tags.put(k, v.copy())); return c; }
    public CompoundTag shallowCopy() { return new CompoundTag(new LinkedHashMap<>(tags)); }
    @Override public Optional<CompoundTag> asCompound() { return Optional.of(this); }

    public Set<String> keySet() { return tags.keySet(); }
    public Set<Map.Entry<String, Tag>> entrySet() { return tags.entrySet(); }
    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public Tag get(String key) { return tags.get(key); }
    public Tag remove(String key) { return tags.remove(key); }
    public Tag put(String key, Tag value) { if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key); return tags.put(key, value); }
    public void putInt(String k, int v) { tags.put(k, IntTag.valueOf(v)); }
    public void putLong(String k, long v) { tags.put(k, LongTag.valueOf(v)); }
    public void putFloat(String k, float v) { tags.put(k, FloatTag.valueOf(v)); }
    public void putDouble(String k, double v) { tags.put(k, DoubleTag.valueOf(v)); }
    public void putString(String k, String v) { tags.put(k, StringTag.valueOf(v)); }
    public void putBoolean(String k, boolean v) { tags.put(k, ByteTag.valueOf(v)); }

    private Optional<Tag> opt(String k) { return Optional.ofNullable(tags.get(k)); }
    public Optional<Integer> getInt(String k) { return opt(k).flatMap(Tag::asInt); }
    public int getIntOr(String k, int d) { return getInt(k).orElse(d); }
    public Optional<Long> getLong(String k) { return opt(k).flatMap(Tag::asLong); }
    public long getLongOr(String k, long d) { return getLong(k).orElse(d); }
    public Optional<Float> getFloat(String k) { return opt(k).flatMap(Tag::asFloat); }
    public float getFloatOr(String k, float d) { return getFloat(k).orElse(d); }
    public Optional<Double> getDouble(String k) { return opt(k).flatMap(Tag::asDouble); }
    public double getDoubleOr(String k, double d) { return getDouble(k).orElse(d); }
    public Optional<Boolean> getBoolean(String k) { return opt(k).flatMap(Tag::asBoolean); }
    public boolean getBooleanOr(String k, boolean d) { return getBoolean(k).orElse(d); }
    public Optional<String> getString(String k) { return opt(k).flatMap(Tag::asString); }
    public String getStringOr(String k, String d) { return getString(k).orElse(d); }
    public Optional<CompoundTag> getCompound(String k) { return opt(k).flatMap(Tag::asCompound); }
    public CompoundTag getCompoundOrEmpty(String k) { return getCompound(k).orElseGet(CompoundTag::new); }
    public Optional<ListTag> getList(String k) { return opt(k).flatMap(Tag::asList); }
    public ListTag getListOrEmpty(String k) { return getList(k).orElseGet(ListTag::new); }

    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((k, v) -> { if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.merge(c); else tags.put(k, v.copy()); });
        return this;
    }
    @Override public boolean equals(Object o) { return this == o || o instanceof CompoundTag c && tags.equals(c.tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.quoteAndEscape(k)).append(':').append(v));
        return b.append('}').toString();
    }
}
