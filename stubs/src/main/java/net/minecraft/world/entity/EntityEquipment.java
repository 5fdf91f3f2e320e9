// Stand-in for Minecraft 26.x: the equipment stacks of a living entity by slot.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.item.ItemStack;

public class EntityEquipment {
    private final EnumMap<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);

    public EntityEquipment() {}
    public ItemStack set(EquipmentSlot slot, ItemStack stack) { ItemStack old = items.put(slot, stack); return old == null ? ItemStack.EMPTY : old; }
    public ItemStack get(EquipmentSlot slot) { return items.getOrDefault(slot, ItemStack.EMPTY); }
    public void tick(Entity owner) { for (Map.Entry<EquipmentSlot, ItemStack> e : items.entrySet()) if (!e.getValue().isEmpty()) e.getValue().inventoryTick(owner.level(), owner, e.getKey()); }
    public void clear() { items.replaceAll((k, v) -> ItemStack.EMPTY); }
}
