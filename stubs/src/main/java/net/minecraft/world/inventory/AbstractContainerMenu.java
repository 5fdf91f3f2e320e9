// Stand-in for Minecraft 26.x: a menu of slots and synced data over containers; clicks, shift-moves and change broadcast.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    @Nullable private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<ContainerListener> containerListeners = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); lastSlots.add(ItemStack.EMPTY); return slot; }
    protected DataSlot addDataSlot(DataSlot slot) { dataSlots.add(slot); return slot; }
    protected void addDataSlots(ContainerData data) { for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i)); }
    protected void addStandardInventorySlots(Container inv, int left, int top) {
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) addSlot(new Slot(inv, c + r * 9 + 9, left + c * 18, top + r * 18));
        for (int c = 0; c < 9; c++) addSlot(new Slot(inv, c, left + c * 18, top + 58));
    }

    public Slot getSlot(int index) { return slots.get(index); }
    public void setData(int id, int data) { dataSlots.get(id).set(data); }
    /**
     * The state id is ignored here, whereas the game stores it as the menu's current state id.
     */
    public void setItem(int slot, int stateId, ItemStack stack) { getSlot(slot).set(stack); }

    public void addSlotListener(ContainerListener l) { if (!containerListeners.contains(l)) { containerListeners.add(l); broadcastChanges(); } }
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (!ItemStack.matches(lastSlots.get(i), now)) {
                ItemStack copy = now.copy();
                lastSlots.set(i, copy);
                for (ContainerListener l : containerListeners) l.slotChanged(this, i, copy);
            }
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            DataSlot d = dataSlots.get(i);
            if (d.checkAndClearUpdateFlag()) for (ContainerListener l : containerListeners) l.dataChanged(this, i, d.get());
        }
    }

    public abstract boolean stillValid(Player player);
    public abstract ItemStack quickMoveStack(Player player, int index);
    public void slotsChanged(Container container) { broadcastChanges(); }

    public void removed(Player player) {
        if (!carried.isEmpty()) {
            if (!player.getInventory().add(carried)) player.drop(carried, false);
            carried = ItemStack.EMPTY;
        }
    }
    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack s = container.removeItemNoUpdate(i);
            if (!s.isEmpty() && !player.getInventory().add(s)) player.drop(s, false);
        }
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean backwards) {
        boolean moved = false;
        int i = backwards ? end - 1 : start;
        if (stack.isStackable()) {
            while (!stack.isEmpty() && (backwards ? i >= start : i < end)) {
                Slot slot = slots.get(i);
                ItemStack target = slot.getItem();
                if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int max = slot.getMaxStackSize(target), total = target.getCount() + stack.getCount();
                    if (total <= max) { stack.setCount(0); target.setCount(total); slot.setChanged(); moved = true; }
                    else if (target.getCount() < max) { stack.shrink(max - target.getCount()); target.setCount(max); slot.setChanged(); moved = true; }
                }
                i += backwards ? -1 : 1;
            }
        }
        if (!stack.isEmpty()) {
            i = backwards ? end - 1 : start;
            while (backwards ? i >= start : i < end) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    int max = slot.getMaxStackSize(stack);
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
                    slot.setChanged();
                    moved = true;
                    break;
                }
                i += backwards ? -1 : 1;
            }
        }
        return moved;
    }

    public static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        // A fixed radius of 8 blocks (64 squared) from the feet to the block centre is used here,
        // whereas the game measures from the eyes against the player's block interaction range
        // plus 4.
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }
    protected static void checkContainerSize(Container c, int min) {
        if (c.getContainerSize() < min) throw new IllegalArgumentException("Container size " + c.getContainerSize() + " is smaller than expected " + min);
    }
}
