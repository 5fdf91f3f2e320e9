/*
 * Stores nine loot slots for a corpse block, saved either as a pending loot table or as the
 * stacks, and dropped into the world when the block is removed on the server. The contents are
 * shown through a CorpseMenu whose default title is the block's own name.
 */
package dev.callazo.outpostzero.block.entity;

import dev.callazo.outpostzero.menu.CorpseMenu;
import dev.callazo.outpostzero.registry.OpzBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.NotNull;

/**
 * Lootable remains: a small container filled from its loot table on first open.
 */
public final class CorpseBlockEntity extends RandomizableContainerBlockEntity {
    public static final int SLOT_COUNT = 9;

    /**
     * Replaced wholesale by loadAdditional and setItems; the size here matches getContainerSize.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

    public CorpseBlockEntity(BlockPos pos, BlockState state) {
        super(OpzBlockEntities.CORPSE.get(), pos, state);
    }

    @Override
    protected void loadAdditional(@NotNull ValueInput input) {
        super.loadAdditional(input);
        // Reset before reading so a load never mixes old stacks with stored ones.
        this.items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        // A saved loot table takes the place of item data, so stacks are only read when no table
        // is pending.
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
            // Only the server drops the contents; clearing afterwards leaves the entity empty once
            // its stacks are item entities.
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
    protected @NotNull NonNullList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    protected void setItems(@NotNull NonNullList<ItemStack> items) {
        this.items = items;
    }

    // The corpse's own block name ("Eric Havers", "Soldier" ...) titles the menu.
    @Override
    protected @NotNull Component getDefaultName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    protected @NotNull AbstractContainerMenu createMenu(int containerId, @NotNull Inventory inventory) {
        // Each opening builds a new menu bound to this entity as its container.
        return new CorpseMenu(containerId, inventory, this);
    }
}
