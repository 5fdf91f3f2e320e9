// Stand-in for Minecraft 26.x: the player's own inventory menu (2x2 crafting, armour, inventory, off hand).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public static final int CONTAINER_ID = 0, RESULT_SLOT = 0, CRAFT_SLOT_START = 1, CRAFT_SLOT_END = 5, ARMOR_SLOT_START = 5, ARMOR_SLOT_END = 9,
            INV_SLOT_START = 9, INV_SLOT_END = 36, USE_ROW_SLOT_START = 36, USE_ROW_SLOT_END = 45, SHIELD_SLOT = 45;
    private static final EquipmentSlot[] EQUIPMENT = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.OFFHAND};
    public final boolean active;
    private final Player owner;
    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
    private final ResultContainer resultSlots = new ResultContainer();

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, CONTAINER_ID);
        this.active = active;
        this.owner = owner;
        addSlot(new ResultSlot(owner, craftSlots, resultSlots, 0, 154, 28));
        for (int r = 0; r < 2; r++) for (int c = 0; c < 2; c++) addSlot(new Slot(craftSlots, c + r * 2, 98 + c * 18, 18 + r * 18));
        Container equipment = new EquipmentContainer(owner);
        // These are plain slots that accept any item at any count. In Minecraft the armour slots
        // accept only items that can be equipped in that slot, and they hold one.
        for (int i = 0; i < 4; i++) addSlot(new Slot(equipment, i, 8, 8 + i * 18));
        addStandardInventorySlots(inventory, 8, 84);
        addSlot(new Slot(equipment, 4, 77, 62));
    }

    @Override public boolean stillValid(Player player) { return true; }
    @Override public void removed(Player player) { super.removed(player); resultSlots.clearContent(); if (!player.level().isClientSide()) clearContainer(player, craftSlots); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack s = slot.getItem(), copy = s.copy();
        if (index < INV_SLOT_START || index == SHIELD_SLOT) {
            if (!moveItemStackTo(s, INV_SLOT_START, USE_ROW_SLOT_END, false)) return ItemStack.EMPTY;
        } else if (index < USE_ROW_SLOT_START) {
            if (!moveItemStackTo(s, USE_ROW_SLOT_START, USE_ROW_SLOT_END, false)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(s, INV_SLOT_START, INV_SLOT_END, false)) return ItemStack.EMPTY;
        if (s.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        if (s.getCount() == copy.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, s);
        return copy;
    }

    // the worn equipment of the player as a 5-slot container (head, chest, legs, feet, off hand)
    private record EquipmentContainer(Player player) implements Container {
        public int getContainerSize() { return EQUIPMENT.length; }
        public boolean isEmpty() { for (EquipmentSlot s : EQUIPMENT) if (!player.getItemBySlot(s).isEmpty()) return false; return true; }
        public ItemStack getItem(int i) { return player.getItemBySlot(EQUIPMENT[i]); }
        public ItemStack removeItem(int i, int n) { ItemStack cur = getItem(i); ItemStack r = cur.split(n); player.setItemSlot(EQUIPMENT[i], cur); return r; }
        public ItemStack removeItemNoUpdate(int i) { ItemStack cur = getItem(i); player.setItemSlot(EQUIPMENT[i], ItemStack.EMPTY); return cur; }
        public void setItem(int i, ItemStack s) { player.setItemSlot(EQUIPMENT[i], s); }
        public void setChanged() {}
        public boolean stillValid(Player p) { return true; }
        public void clearContent() { for (EquipmentSlot s : EQUIPMENT) player.setItemSlot(s, ItemStack.EMPTY); }
    }
}
