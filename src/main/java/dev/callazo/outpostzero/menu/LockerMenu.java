/*
 * Builds a container menu with the storage slots first, then 27 main-inventory slots and 9 hotbar
 * slots, so the player's slots follow the storage ones. Both public constructors lead to the
 * protected one, which checks the size, tells the container it was opened and lays out the slots.
 * removed tells it the menu closed, pairing each startOpen with one stopOpen. Shift-click moves
 * stacks between storage and player slots. Subclasses pass their own menu type and slot count.
 */
package dev.callazo.outpostzero.menu;

import dev.callazo.outpostzero.block.entity.LockerBlockEntity;
import dev.callazo.outpostzero.registry.OpzMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Menu of a locker or weapons locker ({@link LockerBlockEntity}, the lower half's storage), and of a corpse.
 * One row of 9 slots over the player inventory (vanilla one-row chest layout).
 */
public class LockerMenu extends AbstractContainerMenu {
    /**
     * Pixel offsets on the screen: slots are 18 apart, and the storage row starts at x 8, y 18.
     */
    private static final int SLOT_X = 8;
    private static final int SLOT_Y = 18;
    /**
     * Main inventory rows sit at y 49, 67 and 85 (49 plus 18 per row). The hotbar at 107 leaves a
     * 4-pixel gap after the last row (85 + 18 = 103).
     */
    private static final int PLAYER_INV_Y = 49;
    private static final int PLAYER_HOTBAR_Y = 107;
    private static final int SLOT_SPACING = 18;

    private final Container container;

    // Client side: the slots are filled by the menu sync.
    public LockerMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        // The client container has the server's slot count, so slot indices line up; the extra
        // data buffer is not read.
        this(containerId, playerInventory, new SimpleContainer(LockerBlockEntity.SLOT_COUNT));
    }

    public LockerMenu(int containerId, Inventory playerInventory, Container container) {
        this(OpzMenus.LOCKER.get(), containerId, playerInventory, container, LockerBlockEntity.SLOT_COUNT);
    }

    protected LockerMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int slotCount) {
        super(type, containerId);
        // Throws if the container has fewer slots than slotCount.
        checkContainerSize(container, slotCount);
        this.container = container;

        // Paired with the stopOpen in removed.
        container.startOpen(playerInventory.player);
        for (int column = 0; column < slotCount; column++) {
            addSlot(new Slot(container, column, SLOT_X + column * SLOT_SPACING, SLOT_Y));
        }
        addPlayerInventory(playerInventory);
    }

    @Override
    public boolean stillValid(@NotNull final Player player) {
        return container.stillValid(player);
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull final Player player, final int index) {
        final Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        final ItemStack source = slot.getItem();
        final ItemStack result = source.copy();
        // The container's size marks the boundary between storage slots and the player's slots.
        final int containerEnd = container.getContainerSize();

        if (index < containerEnd) {
            // Storage to player: the reverse fill (true) tries the last slots, the hotbar, first.
            if (!moveItemStackTo(source, containerEnd, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(source, 0, containerEnd, false)) {
            // Player to storage fills from the first storage slot. If nothing moved, EMPTY ends
            // the vanilla shift-click loop.
            return ItemStack.EMPTY;
        }

        // moveItemStackTo shrinks source in place; an emptied slot is reset, and a partly moved
        // one is marked changed.
        if (source.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returning the pre-move copy tells the caller that something moved.
        return result;
    }

    @Override
    public void removed(@NotNull final Player player) {
        super.removed(player);
        container.stopOpen(player);
    }

    private void addPlayerInventory(final Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Inventory indices 9 to 35 are the main rows, found as column + row * 9 + 9 (row
                // 1, column 0 is 18); indices 0 to 8 are the hotbar.
                addSlot(new Slot(playerInventory, column + row * 9 + 9, SLOT_X + column * SLOT_SPACING,
                        PLAYER_INV_Y + row * SLOT_SPACING));
            }
        }

        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(playerInventory, column, SLOT_X + column * SLOT_SPACING, PLAYER_HOTBAR_Y));
        }
    }
}
