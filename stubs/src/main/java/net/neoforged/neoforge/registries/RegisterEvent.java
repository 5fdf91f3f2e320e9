// Stand-in for NeoForge: fired on the mod bus once per registry, in the game's order; listeners add their entries.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, Identifier name, Supplier<T> valueSupplier) {
        if (!key.equals(registryKey)) return;
        Registry<T> reg = (Registry<T>) registry;
        Registry.registerForHolder(reg, ResourceKey.create(key, name), valueSupplier.get());
    }

    /**
     * This stub declares RegisterHelper but has no register overload that takes a Consumer of it,
     * unlike NeoForge, whose RegisterEvent offers one.
     */
    @FunctionalInterface
    public interface RegisterHelper<T> {
        void register(Identifier name, T value);
    }
}
