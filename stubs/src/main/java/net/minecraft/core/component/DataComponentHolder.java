// Stand-in for Minecraft 26.x: an object carrying a component map (ItemStack).
package net.minecraft.core.component;

public interface DataComponentHolder extends DataComponentGetter {
    DataComponentMap getComponents();
    @Override default <T> T get(DataComponentType<? extends T> type) { return getComponents().get(type); }
    @Override default <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { return getComponents().getOrDefault(type, fallback); }
    default boolean has(DataComponentType<?> type) { return getComponents().has(type); }
}
