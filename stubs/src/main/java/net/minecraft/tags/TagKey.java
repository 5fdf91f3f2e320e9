// Stand-in for Minecraft 26.x: the key of a tag (registry + id).
package net.minecraft.tags;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<TagKey<?>, TagKey<?>> VALUES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        TagKey<T> k = new TagKey<>(registry, id);
        return (TagKey<T>) VALUES.computeIfAbsent(k, x -> x);
    }
    public static <T> Codec<TagKey<T>> codec(ResourceKey<? extends Registry<T>> registry) { return Identifier.CODEC.xmap(id -> create(registry, id), TagKey::location); }
    public boolean isFor(ResourceKey<? extends Registry<?>> other) { return registry.equals(other); }
    @SuppressWarnings("unchecked")
    public <E> Optional<TagKey<E>> cast(ResourceKey<? extends Registry<E>> other) { return isFor(other) ? Optional.of((TagKey<E>) this) : Optional.empty(); }
    @Override public String toString() { return "TagKey[" + registry.identifier() + " / " + location + "]"; }
}
