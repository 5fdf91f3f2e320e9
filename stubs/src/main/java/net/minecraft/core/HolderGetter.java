// Stand-in for Minecraft 26.x: gets holders and tags by key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import java.util.Optional;

public interface HolderGetter<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);
    default Holder.Reference<T> getOrThrow(ResourceKey<T> key) { return get(key).orElseThrow(() -> new IllegalStateException("Missing element " + key)); }

    interface Provider {
        <T> Optional<? extends HolderGetter<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);
        default <T> HolderGetter<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Registry " + key.identifier() + " not found"));
        }
        default <T> Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
            ResourceKey<Registry<T>> reg = ResourceKey.createRegistryKey(key.registry());
            return this.<T>lookup(reg).flatMap(g -> g.get(key));
        }
    }
}
