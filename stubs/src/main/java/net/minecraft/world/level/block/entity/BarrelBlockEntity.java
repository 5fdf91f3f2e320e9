// Stand-in for Minecraft 26.x: the barrel's 27-slot container; opening/closing sets OPEN and plays its sound.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class BarrelBlockEntity extends RandomizableContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
    private int openCount;

    public BarrelBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityTypes.BARREL, pos, state); }

    @Override protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (!trySaveLootTable(output)) ContainerHelper.saveAllItems(output, items);
    }
    @Override protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        if (!tryLoadLootTable(input)) ContainerHelper.loadAllItems(input, items);
    }

    @Override public int getContainerSize() { return 27; }
    @Override protected NonNullList<ItemStack> getItems() { return items; }
    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }
    @Override protected Component getDefaultName() { return Component.translatable("container.barrel"); }
    @Override protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) { return ChestMenu.threeRows(containerId, inventory, this); }

    /**
     * A plain counter is used here and spectators count as openers; the game tracks openers with a
     * counter that skips spectators and periodically rechecks who still has the barrel open.
     */
    @Override public void startOpen(ContainerUser user) {
        if (remove || level == null) return;
        if (openCount++ == 0) {
            BlockState state = getBlockState();
            playSound(state, SoundEvents.BARREL_OPEN);
            updateBlockState(state, true);
            level.gameEvent(null, GameEvent.CONTAINER_OPEN, worldPosition);
        }
    }

    @Override public void stopOpen(ContainerUser user) {
        if (remove || level == null || openCount <= 0) return;
        if (--openCount == 0) {
            BlockState state = getBlockState();
            playSound(state, SoundEvents.BARREL_CLOSE);
            updateBlockState(state, false);
            level.gameEvent(null, GameEvent.CONTAINER_CLOSE, worldPosition);
        }
    }

    private void updateBlockState(BlockState state, boolean open) {
        if (state.hasProperty(BarrelBlock.OPEN)) level.setBlock(worldPosition, state.setValue(BarrelBlock.OPEN, open), Block.UPDATE_ALL);
    }

    private void playSound(BlockState state, SoundEvent sound) {
        Direction d = state.hasProperty(BarrelBlock.FACING) ? state.getValue(BarrelBlock.FACING) : Direction.UP;
        double x = worldPosition.getX() + 0.5 + d.getStepX() / 2.0;
        double y = worldPosition.getY() + 0.5 + d.getStepY() / 2.0;
        double z = worldPosition.getZ() + 0.5 + d.getStepZ() / 2.0;
        level.playSound(null, x, y, z, sound, SoundSource.BLOCKS, 0.5F, level.random.nextFloat() * 0.1F + 0.9F);
    }
}
