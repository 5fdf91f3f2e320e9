/*
 * Thin decal that can only be placed on a block's side face and must stay attached to a sturdy
 * wall behind it. Placement refuses floor and ceiling clicks and sets FACING to the clicked face.
 * canSurvive then checks the face of the block at pos minus FACING that points back toward this
 * decal. updateShape re-runs that check only when that block changes and replaces the decal with
 * air when it fails. getShape picks a 1 px slab against the wall.
 */
package dev.callazo.outpostzero.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Flat wall decal (hub ID plaques, wall art, tallies). FACING points away from the wall that holds it;
 * it drops off when that wall goes.
 */
public final class HubIdPlaqueBlock extends Block {
    /**
     * Uses the vanilla horizontal facing property, so the wall behind is always one of four
     * neighbours.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * FACING NORTH means the wall is to the south, so the slab sits at z 15..16; the other three
     * shapes mirror this.
     */
    private static final VoxelShape NORTH_SHAPE = Block.box(0.0, 0.0, 15.0, 16.0, 16.0, 16.0);
    private static final VoxelShape SOUTH_SHAPE = Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 1.0);
    private static final VoxelShape EAST_SHAPE = Block.box(0.0, 0.0, 0.0, 1.0, 16.0, 16.0);
    private static final VoxelShape WEST_SHAPE = Block.box(15.0, 0.0, 0.0, 16.0, 16.0, 16.0);

    public HubIdPlaqueBlock(BlockBehaviour.Properties p) {
        super(p);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(@NotNull BlockPlaceContext ctx) {
        Direction face = ctx.getClickedFace();
        // Clicks on the top or bottom of a block have a vertical axis and cancel placement by
        // returning null.
        if (!face.getAxis().isHorizontal()) {
            return null;
        }
        // Example: clicking the east face of a wall gives FACING EAST, with the wall at
        // pos.west().
        BlockState state = defaultBlockState().setValue(FACING, face);
        // Placement is also refused when the clicked block does not offer a sturdy face.
        return state.canSurvive(ctx.getLevel(), ctx.getClickedPos()) ? state : null;
    }

    @Override
    public boolean canSurvive(@NotNull BlockState state, @NotNull LevelReader level, @NotNull BlockPos pos) {
        Direction facing = state.getValue(FACING);
        // The supporting wall is one block behind the decal, the opposite way from FACING.
        BlockPos wall = pos.relative(facing.getOpposite());
        // The face checked is the wall's side pointing toward the decal; for FACING EAST that is
        // the west neighbour's EAST face.
        return level.getBlockState(wall).isFaceSturdy(level, wall, facing);
    }

    @Override
    public @NotNull BlockState updateShape(@NotNull BlockState state, @NotNull LevelReader level,
                                           @NotNull ScheduledTickAccess scheduledTickAccess, @NotNull BlockPos pos,
                                           @NotNull Direction dir, @NotNull BlockPos neighbourPos,
                                           @NotNull BlockState neighbourState, @NotNull RandomSource random) {
        // Only a change to the supporting neighbour can detach the decal; returning air removes
        // it.
        if (dir == state.getValue(FACING).getOpposite() && !canSurvive(state, level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        // For changes from any other direction the inherited behaviour is kept.
        return super.updateShape(state, level, scheduledTickAccess, pos, dir, neighbourPos, neighbourState, random);
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level,
                                        @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        // FACING holds only horizontal values, so the default branch covers NORTH alone.
        return switch (state.getValue(FACING)) {
            case SOUTH -> SOUTH_SHAPE;
            case EAST -> EAST_SHAPE;
            case WEST -> WEST_SHAPE;
            default -> NORTH_SHAPE;
        };
    }

    @Override
    public @NotNull BlockState rotate(@NotNull BlockState state, @NotNull Rotation rotation) {
        // Keeps the decal on the correct wall when structures are rotated.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public @NotNull BlockState mirror(@NotNull BlockState state, @NotNull Mirror mirror) {
        // A mirror is applied as the rotation it implies for the current facing.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
