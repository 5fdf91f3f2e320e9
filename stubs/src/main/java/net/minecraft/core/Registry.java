// Stand-in for Minecraft 26.x: a registry of values by id, with holders and tags.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public interface Registry<T> extends HolderLookup.RegistryLookup<T>, IdMap<T> {
    Identifier ROOT_REGISTRY_NAME = Identifier.withDefaultNamespace("root");

    @Override ResourceKey<? extends Registry<T>> key();
    Identifier getKey(T value);
    Optional<ResourceKey<T>> getResourceKey(T value);
    T getValue(Identifier id);
    T getValue(ResourceKey<T> key);
    boolean containsKey(Identifier id);
    Optional<Holder.Reference<T>> get(Identifier id);
    Holder<T> wrapAsHolder(T value);
    Set<Identifier> keySet();
    Stream<T> stream();
    default Holder.Reference<T> getOrThrow(ResourceKey<T> key) { return get(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key)); }
    default Codec<T> byNameCodec() {
        return Identifier.CODEC.comapFlatMap(id -> { T v = containsKey(id) ? getValue(id) : null; return v != null ? DataResult.success(v) : DataResult.error(() -> "Unknown registry key in " + key() + ": " + id); }, this::getKey);
    }
    default Codec<Holder<T>> holderByNameCodec() {
        return Identifier.CODEC.comapFlatMap(id -> get(id).<DataResult<Holder<T>>>map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key() + ": " + id)),
                h -> h.unwrapKey().map(ResourceKey::identifier).orElseThrow());
    }

    static <V, T extends V> T register(Registry<V> registry, String name, T value) { return register(registry, Identifier.parse(name), value); }
    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) { return register(registry, ResourceKey.create(registry.key(), id), value); }
    /**
     * Because of this cast, only a MappedRegistry can take values here, where Minecraft casts to
     * its writable registry interface.
     */
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) { ((MappedRegistry<V>) registry).register(key, value); return value; }
    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) { return ((MappedRegistry<T>) registry).register(key, value); }
    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) { return registerForHolder(registry, ResourceKey.create(registry.key(), id), value); }
}
