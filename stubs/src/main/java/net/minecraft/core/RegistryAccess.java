// Stand-in for Minecraft 26.x: access to the registries of a server/client (data-driven ones plus the built-in ones).
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import java.util.*;
import java.util.stream.Stream;

public interface RegistryAccess extends HolderLookup.Provider {
    @Override <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key);
    @Override default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }
    Stream<Registry<?>> registries();
    @Override default Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() { return registries().map(Registry::key); }

    Frozen EMPTY = new ImmutableRegistryAccess(List.of());

    interface Frozen extends RegistryAccess {}

    /** Holds the given registries; keys it lacks fall back to BuiltInRegistries. */
    class ImmutableRegistryAccess implements Frozen {
        private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();
        public ImmutableRegistryAccess(Collection<? extends Registry<?>> regs) { for (Registry<?> r : regs) registries.put(r.key(), r); }
        @SuppressWarnings("unchecked")
        @Override public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> r = registries.get(key);
            // Minecraft's version answers empty for keys it was not given and lists only its own
            // registries, so EMPTY finds the built-in registries only in this stub.
            if (r == null) r = BuiltInRegistries.REGISTRY.getValue((ResourceKey) key);
            return Optional.ofNullable((Registry<E>) r);
        }
        @Override public Stream<Registry<?>> registries() {
            List<Registry<?>> all = new ArrayList<>(registries.values());
            BuiltInRegistries.REGISTRY.stream().filter(r -> !registries.containsKey(r.key())).forEach(all::add);
            return all.stream();
        }
    }
}
