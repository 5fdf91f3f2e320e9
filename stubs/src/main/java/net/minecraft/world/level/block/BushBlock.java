// Stand-in for Minecraft 26.x: a bush plant; bone meal spreads it to a free neighbouring spot.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BushBlock extends VegetationBlock implements BonemealableBlock {
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 13, 14);

    protected BushBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return SHAPE; }

    @Override public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
        for (Direction d : Direction.Plane.HORIZONTAL) if (canSpreadTo(level, pos.relative(d), state)) return true;
        return false;
    }
    @Override public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }
    @Override public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        java.util.List<Direction> dirs = new java.util.ArrayList<>();
        for (Direction d : Direction.Plane.HORIZONTAL) if (canSpreadTo(level, pos.relative(d), state)) dirs.add(d);
        if (!dirs.isEmpty()) level.setBlock(pos.relative(dirs.get(random.nextInt(dirs.size()))), defaultBlockState(), Block.UPDATE_ALL);
    }
    private boolean canSpreadTo(LevelReader level, BlockPos p, BlockState state) { return level.getBlockState(p).isAir() && state.canSurvive(level, p); }
}
