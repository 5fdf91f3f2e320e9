// Stand-in for Minecraft 26.x: a reference to a registry value (direct or by key).
package net.minecraft.core;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import java.util.Optional;

public interface Holder<T> {
    T value();
    Optional<ResourceKey<T>> unwrapKey();
    default boolean isBound() { return true; }
    default boolean is(Identifier id) { return unwrapKey().map(k -> k.identifier().equals(id)).orElse(false); }
    default boolean is(ResourceKey<T> key) { return unwrapKey().map(k -> k == key).orElse(false); }
    /**
     * Tag membership is looked up by value in the live registry, so a direct holder of a tagged
     * value answers true here, where in Minecraft a direct holder is in no tag.
     */
    default boolean is(TagKey<T> tag) { return MappedRegistry.inTag(tag, value()); }
    default String getRegisteredName() { return unwrapKey().map(k -> k.identifier().toString()).orElse("[unregistered]"); }
    default T get() { return value(); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    enum Kind { REFERENCE, DIRECT }

    record Direct<T>(T value) implements Holder<T> {
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
        @Override public String toString() { return "Direct{" + value + "}"; }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;
        private final HolderOwner<T> owner;

        protected Reference(HolderOwner<T> owner, ResourceKey<T> key, T value) { this.owner = owner; this.key = key; this.value = value; }
        public static <T> Reference<T> createStandAlone(ResourceKey<T> key, T value) { return new Reference<>(null, key, value); }
        public ResourceKey<T> key() { return key; }
        public T value() { if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'"); return value; }
        public boolean isBound() { return value != null; }
        public void bindValue(T v) { this.value = v; }
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public boolean is(ResourceKey<T> k) { return key == k; }
        @Override public boolean is(Identifier id) { return key.identifier().equals(id); }
        @Override public String getRegisteredName() { return key.identifier().toString(); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
