/*
 * Decorative hood block whose shape is the same for every facing. FACING is set toward the placer
 * and follows structure rotation and mirroring, so it only affects how the block is drawn.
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
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Extractor hood over a furnace: a wide canopy narrowing into a flue. FACING is its front (towards the placer). */
public final class FurnaceHoodBlock extends Block {
    /**
     * Uses the vanilla horizontal facing property, so FACING is never UP or DOWN.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * A full 16x6x16 canopy at the bottom, joined to a 10x10 px flue from y 6 to 16 centred at
     * 3..13, forming one shape.
     */
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(0.0, 0.0, 0.0, 16.0, 6.0, 16.0),
            Block.box(3.0, 6.0, 3.0, 13.0, 16.0, 13.0));

    public FurnaceHoodBlock(BlockBehaviour.Properties p) {
        super(p);
        // Only a fallback; placement always sets FACING.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(@NotNull BlockPlaceContext ctx) {
        // Example: a player looking south places a hood with FACING NORTH, so its front faces the
        // player.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level,
                                        @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        // FACING is ignored here, so rotating the hood never changes its outline or collision.
        return SHAPE;
    }

    @Override
    public @NotNull BlockState rotate(@NotNull BlockState state, @NotNull Rotation rotation) {
        // Keeps the front direction consistent when structures are rotated.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public @NotNull BlockState mirror(@NotNull BlockState state, @NotNull Mirror mirror) {
        // Mirroring is applied as the equivalent rotation of the current facing.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
