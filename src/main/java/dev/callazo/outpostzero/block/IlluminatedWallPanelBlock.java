/*
 * Wall-mounted variant of the illuminated panel that adds FACING to the parent's state.
 * Construction passes the light and flicker settings to the parent, then adds FACING to the
 * parent's default state. Placement takes FACING from a side click, or from the placer on floor
 * and ceiling clicks. It does not check for support. getShape chooses a 2 px slab on the side
 * opposite FACING.
 */
package dev.callazo.outpostzero.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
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
 * Wall-mounted {@link IlluminatedPanelBlock}: same light levels and flicker loop, a 2 px panel on the wall
 * behind it. FACING points away from the wall.
 */
public final class IlluminatedWallPanelBlock extends IlluminatedPanelBlock {
    /**
     * The vanilla horizontal facing property, added on top of whatever properties
     * IlluminatedPanelBlock registers.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Two pixels deep, at z 14..16 for NORTH, so the panel sits against the block to its south;
     * the other shapes follow the same pattern.
     */
    private static final VoxelShape NORTH_SHAPE = Block.box(0.0, 0.0, 14.0, 16.0, 16.0, 16.0);
    private static final VoxelShape SOUTH_SHAPE = Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 2.0);
    private static final VoxelShape EAST_SHAPE = Block.box(0.0, 0.0, 0.0, 2.0, 16.0, 16.0);
    private static final VoxelShape WEST_SHAPE = Block.box(14.0, 0.0, 0.0, 16.0, 16.0, 16.0);

    public IlluminatedWallPanelBlock(BlockBehaviour.Properties props,
                                     int litLightLevel,
                                     int brownoutLightLevel,
                                     boolean startsLit,
                                     boolean flickers) {
        // The parent constructor sets up its own state and light settings first; all four
        // arguments are passed through unchanged.
        super(props, litLightLevel, brownoutLightLevel, startsLit, flickers);
        // Building on defaultBlockState() rather than stateDefinition.any() keeps the parent's
        // chosen defaults and only adds FACING.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's properties must be registered too, or the inherited state handling would
        // fail on the missing properties.
        super.createBlockStateDefinition(builder);
        builder.add(FACING);
    }

    // Mounted on the clicked wall; a click on a floor or ceiling mounts it on the wall facing the player.
    @Override
    public @Nullable BlockState getStateForPlacement(@NotNull BlockPlaceContext ctx) {
        Direction face = ctx.getClickedFace();
        // Example: clicking the top of a floor while looking south gives FACING NORTH, the same as
        // clicking the north face of a wall.
        Direction facing = face.getAxis().isHorizontal() ? face : ctx.getHorizontalDirection().getOpposite();
        // The state is returned as-is, with no canSurvive check, so the panel can be placed with
        // nothing behind it.
        return defaultBlockState().setValue(FACING, facing);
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
        // Rotates FACING along with structure rotations.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public @NotNull BlockState mirror(@NotNull BlockState state, @NotNull Mirror mirror) {
        // A mirror is applied as the rotation it implies for the current facing.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
