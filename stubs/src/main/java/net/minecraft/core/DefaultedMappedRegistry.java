// Stand-in for Minecraft 26.x: map-backed registry with a default value (air, empty fluid ...).
package net.minecraft.core;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final Identifier defaultKey;
    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) { super(key); this.defaultKey = Identifier.parse(defaultKey); }
    @Override public T getValue(Identifier id) { T v = super.getValue(id); return v != null ? v : super.getValue(defaultKey); }
    @Override public Identifier getKey(T value) { Identifier id = super.getKey(value); return id != null ? id : defaultKey; }
}
