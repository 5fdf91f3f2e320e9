// Stand-in for NeoForge: a holder of a registry entry by key, resolved from the live registry once the entry is registered.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
        return create(ResourceKey.create(registryKey, id));
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) { return new DeferredHolder<>(key); }

    @SuppressWarnings("unchecked")
    private ResourceKey<? extends Registry<R>> registryKey() {
        return (ResourceKey<? extends Registry<R>>) (ResourceKey<?>) ResourceKey.createRegistryKey(key.registry());
    }

    private Registry<R> registry() { return NeoForgeRegistries.lookup(registryKey()); }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        // Looks up the live registry on every call instead of caching the bound holder as NeoForge
        // does.
        Registry<R> reg = registry();
        R v = reg == null ? null : reg.getValue(key);
        if (v == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) v;
    }

    @Override public R value() { return get(); }
    @Override public boolean isBound() { Registry<R> reg = registry(); return reg != null && reg.getValue(key) != null; }
    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    @Override public boolean is(Identifier id) { return key.identifier().equals(id); }
    @Override public boolean is(ResourceKey<R> k) { return key == k || key.equals(k); }
    @Override public String getRegisteredName() { return key.identifier().toString(); }
    public Identifier getId() { return key.identifier(); }

    @Override public boolean equals(Object o) { return this == o || o instanceof Holder<?> h && h.unwrapKey().map(key::equals).orElse(false); }
    @Override public int hashCode() { return key.hashCode(); }
    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
