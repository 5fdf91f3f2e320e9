/*
 * Thin floor plate block with one fixed shape and no other behaviour.
 */
package dev.callazo.outpostzero.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/** Floor drain grate: a 2 px plate lying on the floor. */
public final class IronDrainBlock extends Block {
    /**
     * Full 16x16 footprint, 2 px high, at the bottom of the cell.
     */
    private static final VoxelShape SHAPE = Block.box(0.0, 0.0, 0.0, 16.0, 2.0, 16.0);

    public IronDrainBlock(BlockBehaviour.Properties p) { super(p); }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level,
                                        @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        // The same shape is returned for every state and context.
        return SHAPE;
    }
}
