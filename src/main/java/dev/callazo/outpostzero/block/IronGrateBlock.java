package dev.callazo.outpostzero.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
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
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * A thin grate filling either the top or bottom 3/16 of the cell, chosen by HALF. AXIS only
 * records orientation; the shape ignores it, so both axes share one hitbox.
 */
public class IronGrateBlock extends Block {
    public static final EnumProperty<Half> HALF = BlockStateProperties.HALF;

    // Top half: 13-16 in Y (3/16ths thick)
    private static final VoxelShape SHAPE_TOP = Block.box(0, 13, 0, 16, 16, 16);
    // Bottom half: 0-3 in Y (3/16ths thick)
    private static final VoxelShape SHAPE_BOTTOM = Block.box(0, 0, 0, 16, 3, 16);

    // Horizontal axis property used to determine east/west (X) vs north/south (Z) orientation
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;

    public IronGrateBlock(BlockBehaviour.Properties props) {
        super(props);
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(HALF, Half.BOTTOM)
                .setValue(AXIS, Direction.Axis.Z));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HALF, AXIS);
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        return state.getValue(HALF) == Half.TOP ? SHAPE_TOP : SHAPE_BOTTOM;
    }

    @Override
    public BlockState getStateForPlacement(@NotNull BlockPlaceContext ctx) {
        Direction face = ctx.getClickedFace();

        Half half;
        if (face == Direction.DOWN) {
            // clicked underside of a block → top half
            half = Half.TOP;
        } else if (face == Direction.UP) {
            // clicked top of a block → bottom half
            half = Half.BOTTOM;
        } else {
            // Side click: pick by whether the click was in the upper or lower half of the face
            double yInBlock = ctx.getClickLocation().y - Mth.floor(ctx.getClickLocation().y);
            // This is the fractional height of the click within its block, e.g. y = 64.75 gives
            // 0.75, so TOP. Mth.floor keeps this right below zero: y = -3.25 floors to -4, giving
            // 0.75. A click exactly at 0.5 counts as BOTTOM.
            half = yInBlock > 0.5 ? Half.TOP : Half.BOTTOM;
        }

        // Orientation follows the axis of the player's horizontal facing.
        Direction.Axis axis = ctx.getHorizontalDirection().getAxis();

        return this.defaultBlockState().setValue(HALF, half).setValue(AXIS, axis);
    }

    @Override
    public @NotNull BlockState rotate(@NotNull BlockState state, @NotNull Rotation rotation) {
        // Swap X/Z when rotating by a quarter turn so the grate flips to the orthogonal horizontal axis.
        if (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90) {
            // Placement only ever sets X or Z. A half turn or no rotation maps an axis onto
            // itself, so those fall through to the unchanged state.
            Direction.Axis a = state.getValue(AXIS);
            if (a == Direction.Axis.X) return state.setValue(AXIS, Direction.Axis.Z);
            if (a == Direction.Axis.Z) return state.setValue(AXIS, Direction.Axis.X);
        }
        return state;
    }

    @Override
    public @NotNull BlockState mirror(@NotNull BlockState state, @NotNull Mirror mirror) {
        // No change needed for mirroring this symmetric block
        return state;
    }

    // Never cull faces against neighbouring blocks.
    @Override
    public boolean skipRendering(@NotNull BlockState state, @NotNull BlockState adjacentState, @NotNull Direction side) {
        return false;
    }

    /**
     * Light occlusion goes through getOcclusionShape below, which is empty.
     */
    @Override
    public boolean useShapeForLightOcclusion(@NotNull BlockState state) {
        return true;
    }

    @Override
    public @NotNull VoxelShape getOcclusionShape(@NotNull BlockState state) {
        // Thin block: occludes no light
        return Shapes.empty();
    }
}
