// Stand-in for Minecraft 26.x: the key of a tag (registry + id).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    /**
     * This stub holds interned keys strongly and never frees them, while the game interns them
     * weakly.
     */
    private static final Map<TagKey<?>, TagKey<?>> VALUES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        TagKey<T> k = new TagKey<>(registry, id);
        return (TagKey<T>) VALUES.computeIfAbsent(k, x -> x);
    }
    @Override public String toString() { return "TagKey[" + registry.identifier() + " / " + location + "]"; }
}
