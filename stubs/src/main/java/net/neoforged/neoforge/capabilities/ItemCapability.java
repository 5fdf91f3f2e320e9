// Stand-in for NeoForge: a capability of item stacks, served by per-item providers.
package net.neoforged.neoforge.capabilities;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemCapability<T, C> extends BaseCapability<T, C> {
    private static final Map<Identifier, ItemCapability<?, ?>> ALL = new ConcurrentHashMap<>();
    final Map<Item, List<ICapabilityProvider<ItemStack, C, T>>> byItem = new ConcurrentHashMap<>();

    private ItemCapability(Identifier name, Class<T> type, Class<C> context) { super(name, type, context); }

    @SuppressWarnings("unchecked")
    public static <T, C> ItemCapability<T, C> create(Identifier name, Class<T> type, Class<C> context) {
        return (ItemCapability<T, C>) ALL.computeIfAbsent(name, n -> new ItemCapability<>(n, type, context));
    }

    void register(ICapabilityProvider<ItemStack, C, T> p, Item item) { byItem.computeIfAbsent(item, i -> new ArrayList<>()).add(p); }

    public T getCapability(ItemStack stack, C context) {
        if (stack == null || stack.isEmpty()) return null;
        for (ICapabilityProvider<ItemStack, C, T> p : byItem.getOrDefault(stack.getItem(), List.of())) {
            T t = p.getCapability(stack, context);
            if (t != null) return t;
        }
        return null;
    }
}
