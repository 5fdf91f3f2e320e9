/*
 * An iron-type trapdoor with no drawn block model whose open state follows player clicks and
 * redstone, backed by a block entity that ticks on both client and server. Clicks, placement and
 * neighbor updates all go through setAirlockOpen and setAirlockPowered, which re-read the world
 * state and write OPEN and POWERED. Opening or closing also sends a game event and plays the
 * airlock sound. Every shape is built from the closed trapdoor shape and then shifted along
 * HORIZONTAL_FACING by a slide fraction. On the client that fraction comes from the block entity;
 * elsewhere OPEN gives 0 or 1.
 */
package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.block.entity.AirlockTrapdoorBlockEntity;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzBlockEntities;
import dev.callazo.outpostzero.registry.OpzSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AirlockTrapdoorBlock extends TrapDoorBlock implements EntityBlock {
    public AirlockTrapdoorBlock(BlockBehaviour.Properties props) {
        super(BlockSetType.IRON, props);
    }

    @Override
    public int getLightEmission(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos) {
        return 0;
    }

    @Override
    public @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        // No block model is drawn for any state of this block.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state,
                                                        @NotNull Level level,
                                                        @NotNull BlockPos pos,
                                                        @NotNull Player player,
                                                        @NotNull BlockHitResult hit) {
        // Manual toggle; POWERED keeps following the actual redstone signal.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // keepPowered is true here, so POWERED is re-read from the real signal instead of copied
        // from the new OPEN value; opening by hand with no signal leaves POWERED false.
        boolean open = state.getValue(BlockStateProperties.OPEN);
        setAirlockOpen(level, pos, !open, player, true);
        // The server returns CONSUME after toggling; the client already returned SUCCESS above.
        return InteractionResult.CONSUME;
    }

    @Override
    public void onPlace(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState oldState, boolean isMoving) {
        // Vanilla placement logic runs first, and the state is then re-read from the level rather
        // than taken from the parameter.
        super.onPlace(state, level, pos, oldState, isMoving);

        if (level.isClientSide()) return;
        BlockState s = level.getBlockState(pos);
        // Stops if the position no longer holds an airlock trapdoor.
        if (!(s.getBlock() instanceof AirlockTrapdoorBlock)) return;

        boolean powered = level.hasNeighborSignal(pos);
        boolean wasPowered = s.getValue(BlockStateProperties.POWERED);
        boolean wasOpen = s.getValue(BlockStateProperties.OPEN);

        // POWERED is synced to the actual signal before any opening, and setAirlockOpen re-reads
        // the state, so it sees this write.
        if (powered != wasPowered) {
            setAirlockPowered(level, pos, powered);
        }
        // Opening with keepPowered false writes POWERED = true, which agrees with the signal just
        // read.
        if (powered && !wasOpen) {
            // Open right away when placed next to a powered source.
            setAirlockOpen(level, pos, true, null, false);
        }
    }

    @Override
    protected void neighborChanged(@NotNull BlockState state,
                                   @NotNull Level level,
                                   @NotNull BlockPos pos,
                                   @NotNull Block neighborBlock,
                                   @Nullable Orientation orientation,
                                   boolean isMoving) {
        if (level.isClientSide()) return;

        // Re-read state after neighbor updates
        BlockState current = level.getBlockState(pos);
        // Neighbor updates may already have replaced this block; if so, nothing is done.
        if (!(current.getBlock() instanceof AirlockTrapdoorBlock)) return;

        boolean powered = level.hasNeighborSignal(pos);
        boolean wasPowered = current.getValue(BlockStateProperties.POWERED);
        boolean wasOpen = current.getValue(BlockStateProperties.OPEN);
        // Only a change in the signal acts; any other neighbor update leaves the door as it is.
        if (powered == wasPowered) return;

        // Example: the signal rises while closed, so POWERED becomes true here, and setAirlockOpen
        // then writes OPEN true and POWERED true.
        setAirlockPowered(level, pos, powered);

        if (powered) {
            // When power appears: make sure it's open.
            if (!wasOpen) {
                setAirlockOpen(level, pos, true, null, false);
            }
        } else {
            // When power disappears: only close if we were the ones opening it.
            if (wasOpen && wasPowered) {
                setAirlockOpen(level, pos, false, null, false);
            }
        }
    }

    /**
     * Opens or closes the trapdoor at {@code pos}. With {@code keepPowered}, POWERED follows the
     * redstone signal; otherwise it mirrors the new open state.
     */
    public static void setAirlockOpen(@NotNull Level level,
                                      @NotNull BlockPos pos,
                                      boolean open,
                                      @Nullable Entity actor,
                                      boolean keepPowered) {
        BlockState state = level.getBlockState(pos);
        // Works from the live level state, so callers can pass only a position; positions holding
        // other blocks are ignored.
        if (!(state.getBlock() instanceof AirlockTrapdoorBlock)) return;

        boolean wasOpen = state.getValue(BlockStateProperties.OPEN);
        // No change means no block update, game event or sound, so repeated calls stay silent.
        if (wasOpen == open) return;

        state = state.setValue(BlockStateProperties.OPEN, open);
        if (!keepPowered) {
            // Example: closing writes POWERED false and opening writes POWERED true, whatever the
            // signal is.
            state = state.setValue(BlockStateProperties.POWERED, open);
        } else {
            boolean redstone = level.hasNeighborSignal(pos);
            state = state.setValue(BlockStateProperties.POWERED, redstone);
        }

        // UPDATE_ALL notifies neighbors and sends the new state to clients.
        level.setBlock(pos, state, Block.UPDATE_ALL);
        level.gameEvent(actor, open ? GameEvent.BLOCK_OPEN : GameEvent.BLOCK_CLOSE, pos);
        // A null player means every nearby listener hears the sound, including the actor.
        level.playSound(null, pos, OpzSounds.AIRLOCK_DOOR.get(), SoundSource.BLOCKS, OpzDefaults.OPZ_AIRLOCK_SOUND_VOLUME, 1.0F);
    }

    /**
     * Writes only POWERED, with no sound or game event, and skips the write when the value already
     * matches.
     */
    private static void setAirlockPowered(@NotNull Level level, @NotNull BlockPos pos, boolean powered) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof AirlockTrapdoorBlock)) return;

        boolean wasPowered = state.getValue(BlockStateProperties.POWERED);
        if (wasPowered == powered) return;

        level.setBlock(pos, state.setValue(BlockStateProperties.POWERED, powered), Block.UPDATE_ALL);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new AirlockTrapdoorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(@NotNull Level level,
                                                                            @NotNull BlockState state,
                                                                            @NotNull BlockEntityType<T> type) {
        // Other block entity types get no ticker.
        if (type != OpzBlockEntities.AIRLOCK_TRAPDOOR.get()) return null;

        if (level.isClientSide()) {
            // The casts rely on the type check above.
            return (lvl, p, s, be) -> AirlockTrapdoorBlockEntity.tickClient(lvl, p, s, (AirlockTrapdoorBlockEntity) be);
        }

        return (lvl, p, s, be) -> AirlockTrapdoorBlockEntity.tickServer(lvl, p, s, (AirlockTrapdoorBlockEntity) be);
    }

    /**
     * The slide distance in blocks comes from config defaults; a slide fraction of 1 moves the
     * shape by exactly this distance.
     */
    private static float slideDist() {
        return OpzDefaults.getAirlockTrapdoorSlideDist();
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state,
                                        @NotNull BlockGetter level,
                                        @NotNull BlockPos pos,
                                        @NotNull CollisionContext ctx) {
        // Client: closed shape shifted by the animated slide from the block entity.
        if (level instanceof Level lvl && lvl.isClientSide()) {
            float slide = getClientSlide(level, pos);
            // The closed shape is used even when OPEN is true, so only the slide moves the panel
            // and the vanilla swung-open shape never appears.
            VoxelShape base = super.getShape(forceClosed(state), level, pos, ctx);
            // Fractions up to 1e-4 count as fully closed and return the unmoved shape.
            if (slide <= 1.0e-4F) return base;

            Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
            double off = slide * slideDist();
            // The offset follows the facing step; facing EAST moves the shape toward +X by slide ×
            // distance, and facing NORTH moves it toward −Z.
            return base.move(off * facing.getStepX(), 0.0D, off * facing.getStepZ());
        }
        // Non-client getters get the vanilla trapdoor shape for the actual OPEN value.
        return super.getShape(state, level, pos, ctx);
    }

    @Override
    public @NotNull VoxelShape getCollisionShape(@NotNull BlockState state,
                                                 @NotNull BlockGetter level,
                                                 @NotNull BlockPos pos,
                                                 @NotNull CollisionContext ctx) {
        float slide = getSlideForShape(level, pos, state);
        VoxelShape base = super.getCollisionShape(forceClosed(state), level, pos, ctx);
        if (slide <= 1.0e-4F) return base;

        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        double off = slide * slideDist();
        VoxelShape moved = base.move(off * facing.getStepX(), 0.0D, off * facing.getStepZ());
        // Intersecting with the full cube clips the moved panel to its own cell, so only the part
        // still inside the block collides.
        return Shapes.joinUnoptimized(moved, Shapes.block(), BooleanOp.AND).optimize();
    }

    @Override
    public @NotNull VoxelShape getInteractionShape(@NotNull BlockState state,
                                                   @NotNull BlockGetter level,
                                                   @NotNull BlockPos pos) {
        // Clicks use the same slid outline as getShape, with an empty collision context.
        return getShape(state, level, pos, CollisionContext.empty());
    }

    /** Returns the state with OPEN forced to false, if the property exists. */
    private static BlockState forceClosed(BlockState state) {
        if (state.hasProperty(BlockStateProperties.OPEN)) {
            return state.setValue(BlockStateProperties.OPEN, false);
        }
        return state;
    }

    /** Slide progress from the block entity, or 0 if there is none. */
    private static float getClientSlide(BlockGetter level, BlockPos pos) {
        // Returns 0 when there is no airlock block entity, so the shape stays closed.
        if (!(level.getBlockEntity(pos) instanceof AirlockTrapdoorBlockEntity hatchBe)) return 0.0F;
        return hatchBe.getSlideNoPartial();
    }

    /** Client uses the animated slide; elsewhere the OPEN property decides (fully slid or not). */
    private static float getSlideForShape(BlockGetter level, BlockPos pos, BlockState state) {
        if (level instanceof Level lvl && lvl.isClientSide()) return getClientSlide(level, pos);

        // On the server an open door counts as fully slid, so its collision box is the closed
        // shape moved by the full slide distance and clipped to the cell.
        if (state.hasProperty(BlockStateProperties.OPEN) && state.getValue(BlockStateProperties.OPEN)) return 1.0F;
        return 0.0F;
    }
}
