// Stand-in for Minecraft 26.x: the player inventory: 36 main slots, then armor (36-39, feet..head) and off hand (40).
package net.minecraft.world.entity.player;

import java.util.Map;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36, SELECTION_SIZE = 9, SLOT_OFFHAND = 40, NOT_FOUND_INDEX = -1, SLOT_BODY_ARMOR = 41, SLOT_SADDLE = 42;
    public static final Map<Integer, EquipmentSlot> EQUIPMENT_SLOT_MAPPING = Map.of(
            EquipmentSlot.FEET.getIndex(INVENTORY_SIZE), EquipmentSlot.FEET, EquipmentSlot.LEGS.getIndex(INVENTORY_SIZE), EquipmentSlot.LEGS,
            EquipmentSlot.CHEST.getIndex(INVENTORY_SIZE), EquipmentSlot.CHEST, EquipmentSlot.HEAD.getIndex(INVENTORY_SIZE), EquipmentSlot.HEAD,
            SLOT_OFFHAND, EquipmentSlot.OFFHAND);
    private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    private int selected;
    public final Player player;
    private final EntityEquipment equipment;
    private int timesChanged;

    public Inventory(Player player, EntityEquipment equipment) { this.player = player; this.equipment = equipment; }

    public int getSelectedSlot() { return selected; }
    /**
     * An index outside the hotbar is silently ignored here, whereas the game throws an
     * IllegalArgumentException.
     */
    public void setSelectedSlot(int s) { if (isHotbarSlot(s)) selected = s; }
    public static boolean isHotbarSlot(int s) { return s >= 0 && s < SELECTION_SIZE; }
    public ItemStack getSelectedItem() { return items.get(selected); }
    public ItemStack setSelectedItem(ItemStack s) { return items.set(selected, s); }
    public NonNullList<ItemStack> getNonEquipmentItems() { return items; }

    public int getFreeSlot() { for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i; return NOT_FOUND_INDEX; }
    private boolean hasRemainingSpaceForItem(ItemStack dest, ItemStack s) {
        return !dest.isEmpty() && ItemStack.isSameItemSameComponents(dest, s) && dest.isStackable() && dest.getCount() < dest.getMaxStackSize();
    }
    public int getSlotWithRemainingSpace(ItemStack s) {
        if (hasRemainingSpaceForItem(getItem(selected), s)) return selected;
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), s)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), s)) return i;
        return NOT_FOUND_INDEX;
    }

    // Adds as much as fits; the stack shrinks by what went in. Creative players keep everything (like the game).
    public boolean add(ItemStack stack) { return add(-1, stack); }
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.isDamaged() || !stack.isStackable()) {
            if (slot == -1) slot = getFreeSlot();
            if (slot >= 0) { items.set(slot, stack.copyAndClear()); items.get(slot).setPopTime(5); setChanged(); return true; }
            if (player.getAbilities().instabuild) { stack.setCount(0); return true; }
            return false;
        }
        int c;
        do { c = stack.getCount(); if (slot == -1) stack.setCount(addResource(stack)); else stack.setCount(addResource(slot, stack)); }
        while (!stack.isEmpty() && stack.getCount() < c);
        if (stack.getCount() == c && player.getAbilities().instabuild) { stack.setCount(0); return true; }
        return stack.getCount() < c;
    }
    private int addResource(ItemStack s) {
        int slot = getSlotWithRemainingSpace(s);
        if (slot == -1) slot = getFreeSlot();
        return slot == -1 ? s.getCount() : addResource(slot, s);
    }
    private int addResource(int slot, ItemStack s) {
        int count = s.getCount();
        ItemStack dest = getItem(slot);
        if (dest.isEmpty()) { dest = s.copyWithCount(0); setItem(slot, dest); }
        int room = Math.min(dest.getMaxStackSize(), getMaxStackSize()) - dest.getCount();
        int moved = Math.min(count, room);
        if (moved == 0) return count;
        dest.grow(moved);
        dest.setPopTime(5);
        setChanged();
        return count - moved;
    }
    public int countItem(net.minecraft.world.item.Item item) { int n = 0; for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(item)) n += getItem(i).getCount(); return n; }
    public boolean contains(ItemStack stack) { for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty() && ItemStack.isSameItemSameComponents(getItem(i), stack)) return true; return false; }
    public void dropAll() {
        for (int i = 0; i < getContainerSize(); i++) { ItemStack s = getItem(i); if (!s.isEmpty()) { player.drop(s, true, false); setItem(i, ItemStack.EMPTY); } }
    }
    public void tick() {
        for (int i = 0; i < items.size(); i++) { ItemStack s = items.get(i); if (!s.isEmpty()) s.inventoryTick(player.level(), player, i == selected ? EquipmentSlot.MAINHAND : null); }
    }
    public void replaceWith(Inventory other) { for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i)); selected = other.selected; }

    // --- Container ---
    @Override public int getContainerSize() { return items.size() + 5; }
    @Override public boolean isEmpty() { for (ItemStack s : items) if (!s.isEmpty()) return false; for (EquipmentSlot s : EQUIPMENT_SLOT_MAPPING.values()) if (!equipment.get(s).isEmpty()) return false; return true; }
    @Override public ItemStack getItem(int slot) {
        if (slot >= 0 && slot < items.size()) return items.get(slot);
        EquipmentSlot e = EQUIPMENT_SLOT_MAPPING.get(slot);
        return e != null ? equipment.get(e) : ItemStack.EMPTY;
    }
    @Override public ItemStack removeItem(int slot, int count) {
        ItemStack s = getItem(slot);
        if (s.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack r = s.split(count);
        setChanged();
        return r;
    }
    /**
     * Going through setItem bumps the change counter here, which the game's no-update removal does
     * not do.
     */
    @Override public ItemStack removeItemNoUpdate(int slot) { ItemStack s = getItem(slot); setItem(slot, ItemStack.EMPTY); return s; }
    @Override public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < items.size()) items.set(slot, stack);
        else { EquipmentSlot e = EQUIPMENT_SLOT_MAPPING.get(slot); if (e != null) equipment.set(e, stack); }
        setChanged();
    }
    @Override public void setChanged() { timesChanged++; }
    /**
     * The argument is ignored here and only the owner's being alive counts, whereas the game
     * checks the given player's reach to the owner.
     */
    @Override public boolean stillValid(Player p) { return player.isAlive(); }
    @Override public void clearContent() { for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY); equipment.clear(); }
}
