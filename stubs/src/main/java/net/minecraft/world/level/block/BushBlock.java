// Stand-in for Minecraft 26.x: a bush plant; bone meal spreads it to a free neighbouring spot.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Only the bone-meal check exists here; nothing places a copy of the bush on the free spot, which
 * Minecraft's bush does.
 */
public class BushBlock extends VegetationBlock implements BonemealableBlock {
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 13, 14);

    protected BushBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return SHAPE; }

    @Override public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
        for (Direction d : Direction.Plane.HORIZONTAL) if (canSpreadTo(level, pos.relative(d), state)) return true;
        return false;
    }
    private boolean canSpreadTo(LevelReader level, BlockPos p, BlockState state) { return level.getBlockState(p).isAir() && state.canSurvive(level, p); }
}
