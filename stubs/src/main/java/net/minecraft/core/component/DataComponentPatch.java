// Stand-in for Minecraft 26.x: component changes over an item's defaults (set values and removals).
package net.minecraft.core.component;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import java.util.*;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    private final Map<DataComponentType<?>, Optional<?>> map;
    private DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) { this.map = map; }

    public static final Codec<DataComponentPatch> CODEC = new Codec<>() {
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> DataResult<T> encode(DataComponentPatch p, DynamicOps<T> ops, T prefix) {
            Map<T, T> out = new LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Optional<?>> e : p.map.entrySet()) {
                Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey());
                if (id == null || e.getKey().isTransient()) continue;
                if (e.getValue().isEmpty()) { out.put(ops.createString("!" + id), ops.emptyMap()); continue; }
                DataResult<T> v = ((Codec) e.getKey().codec()).encodeStart(ops, e.getValue().get());
                if (v.isError()) return DataResult.error(() -> "Failed to encode component " + id + ": " + v.error().get().message());
                out.put(ops.createString(id.toString()), v.getOrThrow());
            }
            return ops.mergeToMap(prefix, out);
        }
        public <T> DataResult<Pair<DataComponentPatch, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).flatMap(entries -> {
                Builder b = builder(); List<String> errs = new ArrayList<>();
                entries.forEach(p -> {
                    String key = ops.getStringValue(p.getFirst()).result().orElse("");
                    boolean removed = key.startsWith("!");
                    Identifier id = Identifier.tryParse(removed ? key.substring(1) : key);
                    DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id);
                    if (type == null) { errs.add("Unknown component type: " + key); return; }
                    if (removed) { b.remove(type); return; }
                    if (type.isTransient()) { errs.add("Component " + key + " is not persistent"); return; }
                    decodeInto(b, type, ops, p.getSecond(), errs);
                });
                return errs.isEmpty() ? DataResult.success(Pair.of(b.build(), input)) : DataResult.error(() -> String.join("; ", errs), Pair.of(b.build(), input));
            });
        }
    };
    private static <V, T> void decodeInto(Builder b, DataComponentType<V> type, DynamicOps<T> ops, T value, List<String> errs) {
        type.codec().parse(ops, value).ifSuccess(v -> b.set(type, v)).ifError(e -> errs.add(e.message()));
    }

    public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = StreamCodec.of(DataComponentPatch::write, DataComponentPatch::read);
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void write(RegistryFriendlyByteBuf buf, DataComponentPatch p) {
        List<Map.Entry<DataComponentType<?>, Optional<?>>> sendable = new ArrayList<>();
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : p.map.entrySet()) if (BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()) != null && (e.getValue().isEmpty() || e.getKey().streamCodec() != null || e.getKey().codec() != null)) sendable.add(e);
        // This wire form is one count, then per entry the id as a string, a presence flag and the
        // value, with an NBT fallback through the codec when there is no stream codec. Minecraft
        // writes separate counts of set and removed entries, sends numeric registry ids and
        // requires a stream codec for every set value, so the two forms cannot read each other.
        buf.writeVarInt(sendable.size());
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : sendable) {
            DataComponentType t = e.getKey();
            buf.writeUtf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(t).toString());
            buf.writeBoolean(e.getValue().isPresent());
            if (e.getValue().isEmpty()) continue;
            if (t.streamCodec() != null) ((StreamCodec) t.streamCodec()).encode(buf, e.getValue().get());
            else buf.writeNbt((Tag) ((Codec) t.codec()).encodeStart(NbtOps.INSTANCE, e.getValue().get()).getOrThrow());
        }
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static DataComponentPatch read(RegistryFriendlyByteBuf buf) {
        int n = buf.readVarInt();
        Builder b = builder();
        for (int i = 0; i < n; i++) {
            DataComponentType t = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(buf.readUtf()));
            if (!buf.readBoolean()) { b.remove(t); continue; }
            Object v = t.streamCodec() != null ? t.streamCodec().decode(buf) : ((Codec) t.codec()).parse(NbtOps.INSTANCE, buf.readNbt(net.minecraft.nbt.NbtAccounter.unlimitedHeap())).getOrThrow();
            b.set(t, v);
        }
        return b.build();
    }

    public static Builder builder() { return new Builder(); }
    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return map.entrySet(); }
    @Override public boolean equals(Object o) { return o instanceof DataComponentPatch p && map.equals(p.map); }
    @Override public int hashCode() { return map.hashCode(); }
    @Override public String toString() { return "DataComponentPatch" + map; }

    public static class Builder {
        private final Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();
        public <T> Builder set(DataComponentType<T> type, T value) { map.put(type, Optional.of(value)); return this; }
        public <T> Builder remove(DataComponentType<T> type) { map.put(type, Optional.empty()); return this; }
        public DataComponentPatch build() { return map.isEmpty() ? EMPTY : new DataComponentPatch(new LinkedHashMap<>(map)); }
    }
}
