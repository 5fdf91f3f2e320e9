/*
 * Static table block whose single combined shape, used for every state, gives a top slab and four
 * legs.
 */
package dev.callazo.outpostzero.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/** Metal table: a 3 px top on four legs. */
public final class IndustrialTableBlock extends Block {
    /**
     * The top spans y 13..16 across the whole cell. Each leg is 2x2 px, set 1 px in from a corner
     * and 13 px tall, so it reaches the underside of the top.
     */
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(0.0, 13.0, 0.0, 16.0, 16.0, 16.0),
            Block.box(1.0, 0.0, 1.0, 3.0, 13.0, 3.0),
            Block.box(13.0, 0.0, 1.0, 15.0, 13.0, 3.0),
            Block.box(1.0, 0.0, 13.0, 3.0, 13.0, 15.0),
            Block.box(13.0, 0.0, 13.0, 15.0, 13.0, 15.0));

    public IndustrialTableBlock(BlockBehaviour.Properties p) { super(p); }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level,
                                        @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        // The combined shape is built once and shared by all states.
        return SHAPE;
    }
}
