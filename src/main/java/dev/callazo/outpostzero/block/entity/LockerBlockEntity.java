/*
 * Provides the nine-slot inventory of a two-block-tall locker or weapons locker. Only the lower
 * half stores items: in the upper half, getItems and setItems forward through getStorage to the
 * locker entity directly below, so either half opens the same inventory. Only the lower half
 * saves, loads or uses a loot table, and only it drops the contents when removed. On the server,
 * openCount tracks viewers so that the open sound plays for the first viewer and the close sound
 * for the last. The title and sounds depend on whether the block is the weapons locker.
 */
package dev.callazo.outpostzero.block.entity;

import dev.callazo.outpostzero.menu.LockerMenu;
import dev.callazo.outpostzero.registry.OpzBlockEntities;
import dev.callazo.outpostzero.registry.OpzBlocks;
import dev.callazo.outpostzero.registry.OpzSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.NotNull;

public final class LockerBlockEntity extends RandomizableContainerBlockEntity {
    public static final int SLOT_COUNT = 9;

    private static final Component LOCKER_TITLE = Component.translatable("container.outpostzero.locker");
    private static final Component WEAPONS_LOCKER_TITLE = Component.translatable("container.outpostzero.weapons_locker");

    /**
     * Replaced on every load; in the upper half it is used only when no locker entity sits below.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    /**
     * Viewer count, kept only on the server and never saved.
     */
    private int openCount;

    public LockerBlockEntity(BlockPos pos, BlockState state) {
        super(OpzBlockEntities.LOCKER.get(), pos, state);
    }

    @Override
    protected void loadAdditional(@NotNull ValueInput input) {
        super.loadAdditional(input);
        // Reset before reading so that slots absent from the data come back empty.
        this.items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        // When tryLoadLootTable finds a loot table, the items are not read.
        if (!isUpperHalf() && !this.tryLoadLootTable(input)) {
            ContainerHelper.loadAllItems(input, this.items);
        }
    }

    @Override
    protected void saveAdditional(@NotNull ValueOutput output) {
        super.saveAdditional(output);
        if (!isUpperHalf() && !this.trySaveLootTable(output)) {
            ContainerHelper.saveAllItems(output, this.items);
        }
    }

    @Override
    public void preRemoveSideEffects(@NotNull BlockPos pos, @NotNull BlockState state) {
        // Only the lower half drops the items, because the upper half forwards to the same list
        // and would drop them a second time. Clearing afterwards ensures nothing is dropped twice.
        if (!isUpperHalf() && this.level != null && !this.level.isClientSide()) {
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
        // getStorage falls back to this entity when there is no level or the block below holds no
        // locker entity.
        LockerBlockEntity storage = getStorage();
        return storage == this ? this.items : storage.getItems();
    }

    @Override
    protected void setItems(@NotNull NonNullList<ItemStack> items) {
        LockerBlockEntity storage = getStorage();
        if (storage == this) {
            this.items = items;
        } else {
            storage.setItems(items);
        }
    }

    @Override
    protected @NotNull Component getDefaultName() {
        return getBlockState().is(OpzBlocks.WEAPONS_LOCKER.get()) ? WEAPONS_LOCKER_TITLE : LOCKER_TITLE;
    }

    @Override
    protected @NotNull AbstractContainerMenu createMenu(int containerId, @NotNull Inventory inventory) {
        return new LockerMenu(containerId, inventory, this);
    }

    @Override
    public void startOpen(@NotNull ContainerUser user) {
        super.startOpen(user);
        if (this.level == null || this.level.isClientSide()) {
            return;
        }
        // The post-increment means the sound plays only when the count goes from 0 to 1.
        if (this.openCount++ == 0) {
            playOpenCloseSound(true);
        }
    }

    @Override
    public void stopOpen(@NotNull ContainerUser user) {
        super.stopOpen(user);
        // The guard keeps the count from going negative when stopOpen has no matching startOpen.
        if (this.level == null || this.level.isClientSide() || this.openCount <= 0) {
            return;
        }
        if (--this.openCount == 0) {
            playOpenCloseSound(false);
        }
    }

    /**
     * For the upper half, returns the locker entity directly below if there is one; otherwise
     * returns this entity.
     */
    public LockerBlockEntity getStorage() {
        if (isUpperHalf() && this.level != null) {
            BlockEntity blockEntity = this.level.getBlockEntity(this.worldPosition.below());
            return blockEntity instanceof LockerBlockEntity locker ? locker : this;
        }
        return this;
    }

    private void playOpenCloseSound(boolean opening) {
        if (this.level == null) {
            return;
        }

        boolean weaponsLocker = getBlockState().is(OpzBlocks.WEAPONS_LOCKER.get());
        SoundEvent sound = weaponsLocker
                ? (opening ? OpzSounds.WEAPONS_LOCKER_OPENING.get() : OpzSounds.WEAPONS_LOCKER_CLOSING.get())
                : (opening ? OpzSounds.LOCKER_OPENING.get() : OpzSounds.LOCKER_CLOSING.get());
        // A null player means every nearby player hears the sound, including the one who opened
        // the locker; volume is 0.5 and pitch is 1.
        this.level.playSound(null, this.worldPosition, sound, SoundSource.BLOCKS, 0.5F, 1.0F);
    }

    /**
     * A state without DOUBLE_BLOCK_HALF counts as the lower half, so it keeps its own storage.
     */
    private boolean isUpperHalf() {
        return getBlockState().hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                && getBlockState().getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER;
    }
}
