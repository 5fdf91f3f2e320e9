// Stand-in for NeoForge: an item with its data components, without a count; remembers the component edits made through with().
package net.neoforged.neoforge.transfer.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.transfer.resource.Resource;

public final class ItemResource implements Resource {
    public static final ItemResource EMPTY = new ItemResource(ItemStack.EMPTY, Map.of());
    private final ItemStack proto;
    private final Map<DataComponentType<?>, Object> edits;

    private ItemResource(ItemStack proto, Map<DataComponentType<?>, Object> edits) {
        this.proto = proto;
        this.edits = edits;
    }

    public static ItemResource of(ItemStack stack) { return stack.isEmpty() ? EMPTY : new ItemResource(stack.copyWithCount(1), Map.of()); }
    public static ItemResource of(ItemLike item) { return of(new ItemStack(item)); }

    @Override public boolean isEmpty() { return proto.isEmpty(); }
    public Item getItem() { return proto.getItem(); }
    public boolean is(Item item) { return proto.is(item); }
    public <D> D get(DataComponentType<? extends D> type) { return proto.get(type); }
    public int getMaxStackSize() { return proto.getMaxStackSize(); }
    public ItemStack toStack() { return toStack(1); }
    public ItemStack toStack(int count) { return proto.copyWithCount(count); }
    public boolean matches(ItemStack stack) { return ItemStack.isSameItemSameComponents(proto, stack); }

    public <D> ItemResource with(DataComponentType<D> type, D value) {
        ItemStack c = proto.copy();
        if (value == null) c.remove(type); else c.set(type, value);
        Map<DataComponentType<?>, Object> e = new LinkedHashMap<>(edits);
        e.put(type, value);
        return new ItemResource(c, e);
    }

    // Applies this resource's component edits to a stack of the same item, in place.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void applyEditsTo(ItemStack stack) {
        edits.forEach((t, v) -> { if (v == null) stack.remove(t); else stack.set((DataComponentType) t, v); });
    }

    public Map<DataComponentType<?>, Object> edits() { return edits; }

    @Override public boolean equals(Object o) { return this == o || o instanceof ItemResource r && ItemStack.isSameItemSameComponents(proto, r.proto); }
    @Override public int hashCode() { return ItemStack.hashItemAndComponents(proto); }
    @Override public String toString() { return "ItemResource[" + proto + "]"; }
}
