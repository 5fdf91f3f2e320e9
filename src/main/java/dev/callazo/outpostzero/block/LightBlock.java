/*
 * Invisible light source that nothing collides with, that any placement may overwrite, and that
 * lets block light and skylight pass through. Its brightness is read from OpzConfigState on every
 * query instead of being stored in the block state. The only state it keeps is WATERLOGGED.
 * getFluidState turns that property into still source water, and updateShape uses it to schedule a
 * water tick, as vanilla waterlogged blocks do.
 */
package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.config.OpzConfigState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * Invisible light placed and removed by the flashlight. No shape, replaceable, waterloggable; its light level
 * follows the server config at the time it is asked.
 */
public final class LightBlock extends Block implements SimpleWaterloggedBlock {
    /**
     * The shared vanilla property, so the default SimpleWaterloggedBlock pick-up and place logic
     * reads and writes the same key as this class.
     */
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public LightBlock(BlockBehaviour.Properties p) {
        super(p);
        // Starts dry; nothing in this class sets WATERLOGGED to true, so wet states come only from
        // other callers.
        registerDefaultState(stateDefinition.any().setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // WATERLOGGED must be registered here, otherwise the setValue call in the constructor
        // throws because the state has no such property.
        builder.add(WATERLOGGED);
    }

    @Override
    public int getLightEmission(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos) {
        // Ignores state and position: every light block shares the level read from config at the
        // moment of the query.
        return OpzConfigState.getServerLightLevel();
    }

    @Override
    public @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level,
                                        @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        // Empty shape, so the block cannot be targeted by the crosshair or collided with.
        return Shapes.empty();
    }

    @Override
    public boolean canBeReplaced(@NotNull BlockState state, @NotNull BlockPlaceContext ctx) {
        // Replaceable by any placement, so a block put at this spot simply overwrites the light.
        return true;
    }

    @Override
    protected int getLightDampening(@NotNull BlockState state) {
        // No light dampening, so light passes through as it does through air.
        return 0;
    }

    @Override
    protected boolean propagatesSkylightDown(@NotNull BlockState state) {
        return true;
    }

    @Override
    public @NotNull FluidState getFluidState(@NotNull BlockState state) {
        // Waterlogged states report a source water fluid that is not falling, so the light sits
        // inside water like a still source block.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    public @NotNull BlockState updateShape(@NotNull BlockState state, @NotNull LevelReader level,
                                           @NotNull ScheduledTickAccess scheduledTickAccess, @NotNull BlockPos pos,
                                           @NotNull Direction dir, @NotNull BlockPos neighbourPos,
                                           @NotNull BlockState neighbourState, @NotNull RandomSource random) {
        if (state.getValue(WATERLOGGED)) {
            // Schedules the water tick whenever a neighbour changes, so surrounding water can flow
            // again as it does around vanilla waterlogged blocks.
            scheduledTickAccess.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        return super.updateShape(state, level, scheduledTickAccess, pos, dir, neighbourPos, neighbourState, random);
    }
}
