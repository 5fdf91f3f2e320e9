/*
 * Holds a five-slot box inventory that is saved either as a pending loot table or as its stacks,
 * spills the stacks on server-side removal and rejects cardboard box items. Viewers are counted on
 * the server, so the opening sound plays only for the first viewer and the closing sound only when
 * the last one leaves. This relies on each startOpen being paired with a stopOpen.
 */
package dev.callazo.outpostzero.block.entity;

import dev.callazo.outpostzero.item.CardboardBoxItem;
import dev.callazo.outpostzero.menu.CardboardBoxMenu;
import dev.callazo.outpostzero.registry.OpzBlockEntities;
import dev.callazo.outpostzero.registry.OpzSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.NotNull;

/**
 * Five-slot cardboard box (closed and open variants share this entity).
 * Plays the box sounds on the first open and the last close.
 */
public final class CardboardBoxBlockEntity extends RandomizableContainerBlockEntity {
    public static final int SLOT_COUNT = 5;

    private static final Component TITLE = Component.translatable("container.outpostzero.cardboard_box");

    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    /**
     * Number of viewers with the box open, counted on the server only. saveAdditional does not
     * write it, so a reloaded entity starts from zero.
     */
    private int openCount;

    public CardboardBoxBlockEntity(BlockPos pos, BlockState state) {
        super(OpzBlockEntities.CARDBOARD_BOX.get(), pos, state);
    }

    @Override
    protected void loadAdditional(@NotNull ValueInput input) {
        super.loadAdditional(input);
        // A fresh empty list before reading means slots absent from the input end up empty instead
        // of keeping earlier stacks.
        this.items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        // When a loot table is pending the stored stacks are skipped and the list stays empty.
        if (!this.tryLoadLootTable(input)) {
            ContainerHelper.loadAllItems(input, this.items);
        }
    }

    @Override
    protected void saveAdditional(@NotNull ValueOutput output) {
        super.saveAdditional(output);
        if (!this.trySaveLootTable(output)) {
            ContainerHelper.saveAllItems(output, this.items);
        }
    }

    @Override
    public void preRemoveSideEffects(@NotNull BlockPos pos, @NotNull BlockState state) {
        if (this.level != null && !this.level.isClientSide()) {
            // Dropping and then clearing on the server leaves no stacks in the entity once they
            // exist as item entities.
            Containers.dropContents(this.level, pos, this);
            this.clearContent();
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    public boolean canPlaceItem(int slot, @NotNull ItemStack stack) {
        // Ignores the slot: any stack whose item is a CardboardBoxItem is refused by insertions
        // that check canPlaceItem.
        return !(stack.getItem() instanceof CardboardBoxItem);
    }

    @Override
    protected @NotNull NonNullList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    protected void setItems(@NotNull NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected @NotNull Component getDefaultName() {
        return TITLE;
    }

    @Override
    protected @NotNull AbstractContainerMenu createMenu(int containerId, @NotNull Inventory inventory) {
        return new CardboardBoxMenu(containerId, inventory, this);
    }

    @Override
    public void startOpen(@NotNull ContainerUser user) {
        super.startOpen(user);
        if (this.level == null || this.level.isClientSide()) {
            return;
        }
        // Post-increment compares the old count. The first viewer moves it from 0 to 1 and plays
        // the sound; a second moves it from 1 to 2 silently.
        if (this.openCount++ == 0) {
            this.level.playSound(null, this.worldPosition, OpzSounds.CARDBOARD_BOX_OPENING.get(),
                    SoundSource.BLOCKS, 0.5F, 1.0F);
        }
    }

    @Override
    public void stopOpen(@NotNull ContainerUser user) {
        super.stopOpen(user);
        // The non-positive check keeps a stopOpen without a matching startOpen from driving the
        // count below zero.
        if (this.level == null || this.level.isClientSide() || this.openCount <= 0) {
            return;
        }
        // Pre-decrement tests the new count. With two viewers the first close goes from 2 to 1
        // silently, and the last goes from 1 to 0 and plays the sound.
        if (--this.openCount == 0) {
            this.level.playSound(null, this.worldPosition, OpzSounds.CARDBOARD_BOX_CLOSING.get(),
                    SoundSource.BLOCKS, 0.5F, 1.0F);
        }
    }
}
