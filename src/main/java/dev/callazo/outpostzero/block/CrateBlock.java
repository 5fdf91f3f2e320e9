package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.block.entity.CrateBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * Barrel-like container (facing, open state, menu and loot from the vanilla barrel) with its own block entity.
 */
public final class CrateBlock extends BarrelBlock {
    public CrateBlock(BlockBehaviour.Properties p) { super(p); }

    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new CrateBlockEntity(pos, state);
    }
}
