/*
 * Provides a menu that shows the cardboard box's single row of slots above the player's 36
 * inventory slots. Box slots come first (indices 0 up to SLOT_COUNT), followed by 27
 * main-inventory slots and 9 hotbar slots, and quickMoveStack depends on that order. Cardboard box
 * items are kept out of the box both by the box slots and by the shift-click path. The constructor
 * calls startOpen on the box, and removed() later calls stopOpen.
 */
package dev.callazo.outpostzero.menu;

import dev.callazo.outpostzero.block.entity.CardboardBoxBlockEntity;
import dev.callazo.outpostzero.item.CardboardBoxItem;
import dev.callazo.outpostzero.registry.OpzMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;

public final class CardboardBoxMenu extends AbstractContainerMenu {
    private static final int BOX_SLOT_X = 44;
    private static final int BOX_SLOT_Y = 19;
    private static final int PLAYER_INV_X = 8;
    private static final int PLAYER_INV_Y = 53;
    private static final int PLAYER_HOTBAR_Y = 111;
    private static final int SLOT_SPACING = 18;
    /**
     * Equals 27 main-inventory slots plus 9 hotbar slots and must match what addPlayerInventory
     * adds.
     */
    private static final int PLAYER_SLOT_COUNT = 36;

    private final Container cardboardBox;

    /**
     * Reads a block position from the buffer and uses the cardboard box block entity at that spot,
     * throwing if a different block entity is there.
     */
    public CardboardBoxMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        this(containerId, playerInventory, getCardboardBox(playerInventory, data));
    }

    public CardboardBoxMenu(int containerId, Inventory playerInventory, Container cardboardBox) {
        super(OpzMenus.CARDBOARD_BOX.get(), containerId);
        // The library throws if the container has fewer than SLOT_COUNT slots, so the slot loop
        // below cannot index past its end.
        checkContainerSize(cardboardBox, CardboardBoxBlockEntity.SLOT_COUNT);
        this.cardboardBox = cardboardBox;

        // This is paired with stopOpen in removed(), so each opened menu gets exactly one matching
        // close.
        cardboardBox.startOpen(playerInventory.player);
        // Box slots must be added before player slots, because quickMoveStack treats indices below
        // SLOT_COUNT as box slots.
        addCardboardBoxSlots();
        addPlayerInventory(playerInventory);
    }

    @Override
    public boolean stillValid(@NotNull final Player player) {
        return cardboardBox.stillValid(player);
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull final Player player, final int index) {
        final Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        final ItemStack source = slot.getItem();
        final ItemStack result = source.copy();

        // Box slots cover [0, boxEnd) and player slots cover [boxEnd, playerEnd).
        final int boxEnd = CardboardBoxBlockEntity.SLOT_COUNT;
        final int playerEnd = boxEnd + PLAYER_SLOT_COUNT;

        // From the box, the stack goes into the player slots, filled from the hotbar end because
        // of the reverse flag. From the player, a cardboard box item is refused outright, and
        // anything else goes into the box slots.
        if (index < boxEnd) {
            if (!moveItemStackTo(source, boxEnd, playerEnd, true)) {
                return ItemStack.EMPTY;
            }
        } else if (source.getItem() instanceof CardboardBoxItem
                || !moveItemStackTo(source, 0, boxEnd, false)) {
            return ItemStack.EMPTY;
        }

        // moveItemStackTo has shrunk source in place, so an empty stack means everything moved and
        // the slot is cleared.
        if (source.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // An unchanged count means nothing moved, and returning EMPTY reports that no transfer
        // took place.
        if (source.getCount() == result.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, source);
        return result;
    }

    @Override
    public void removed(@NotNull final Player player) {
        super.removed(player);
        cardboardBox.stopOpen(player);
    }

    private void addCardboardBoxSlots() {
        for (int column = 0; column < CardboardBoxBlockEntity.SLOT_COUNT; column++) {
            // Lays the slots out in one row 18 pixels apart, so column 2 sits at x = 44 + 36 = 80.
            addSlot(new Slot(cardboardBox, column, BOX_SLOT_X + column * SLOT_SPACING, BOX_SLOT_Y) {
                @Override
                public boolean mayPlace(@NotNull final ItemStack stack) {
                    // Stops a cardboard box from being placed inside a box, on top of whatever the
                    // base slot allows.
                    return !(stack.getItem() instanceof CardboardBoxItem) && super.mayPlace(stack);
                }
            });
        }
    }

    private void addPlayerInventory(final Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // The +9 skips hotbar indices 0-8, so for example row 2, column 8 maps to
                // inventory index 35, drawn at x 152 and y 89.
                addSlot(new Slot(playerInventory, column + row * 9 + 9, PLAYER_INV_X + column * SLOT_SPACING,
                        PLAYER_INV_Y + row * SLOT_SPACING));
            }
        }

        for (int column = 0; column < 9; column++) {
            // The hotbar uses inventory indices 0-8 and sits on its own row at y 111.
            addSlot(new Slot(playerInventory, column, PLAYER_INV_X + column * SLOT_SPACING, PLAYER_HOTBAR_Y));
        }
    }

    private static CardboardBoxBlockEntity getCardboardBox(final Inventory playerInventory, final RegistryFriendlyByteBuf data) {
        final Level level = playerInventory.player.level();
        final BlockPos pos = data.readBlockPos();
        final BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof final CardboardBoxBlockEntity cardboardBox) {
            return cardboardBox;
        }
        throw new IllegalStateException("Expected Cardboard Box block entity at " + pos);
    }
}
