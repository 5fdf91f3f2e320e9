/*
 * Makes a two-block door that slides sideways instead of swinging, driven by redstone on the
 * server and animated on the client. The server keeps OPEN and POWERED equal on both halves,
 * working from the lower half and updating the upper half alongside it. Only the lower half holds
 * a block entity, and that entity ticks only on the client. Its slide progress moves the
 * closed-door shape sideways for outline and collision. On the server, collision depends only on
 * OPEN: an open door counts as fully slid.
 */
package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.block.entity.AirlockDoorBlockEntity;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzBlockEntities;
import dev.callazo.outpostzero.registry.OpzBlockSetTypes;
import dev.callazo.outpostzero.registry.OpzSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AirlockDoorBlock extends DoorBlock implements EntityBlock {
    public AirlockDoorBlock(Properties props) {
        super(OpzBlockSetTypes.AIRLOCK, props);
    }

    @Override
    public int getLightEmission(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos) {
        return 0;
    }

    /**
     * Invisible means the normal block model is never drawn for either half.
     */
    @Override
    public @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        return RenderShape.INVISIBLE;
    }

    /**
     * Runs the redstone check once on placement, so a door placed next to a live signal opens at
     * once.
     */
    @Override
    public void onPlace(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState oldState, boolean isMoving) {
        super.onPlace(state, level, pos, oldState, isMoving);

        if (level.isClientSide())
            return;

        // Both halves map to the lower position, so whichever half fires, the same state pair is
        // read and written.
        BlockPos lowerPos = normaliseLowerPos(state, pos);
        BlockState lower = level.getBlockState(lowerPos);
        if (!(lower.getBlock() instanceof AirlockDoorBlock))
            return;

        final BlockPos upperPos = lowerPos.above();

        // A signal next to either half powers the whole door.
        boolean powered = level.hasNeighborSignal(lowerPos) || level.hasNeighborSignal(upperPos);

        final boolean wasPowered = lower.getValue(BlockStateProperties.POWERED);
        final boolean wasOpen = lower.getValue(BlockStateProperties.OPEN);

        if (powered != wasPowered)
            setAirlockPowered(level, lowerPos, powered);

        if (powered && !wasOpen)
            setAirlockOpen(level, lowerPos, true, null, false);
    }

    /**
     * Replaces vanilla door handling without calling super, and reacts only when the combined
     * power level changes. For example, a rise from unpowered to powered sets POWERED and opens a
     * closed door. A fall closes a door that was open.
     */
    @Override
    protected void neighborChanged(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                                   @NotNull Block neighborBlock, @Nullable Orientation orientation, boolean isMoving) {
        if (level.isClientSide())
            return;

        final BlockPos lowerPos = normaliseLowerPos(state, pos);
        final BlockState lower = level.getBlockState(lowerPos);
        if (!(lower.getBlock() instanceof AirlockDoorBlock))
            return;

        final BlockPos upperPos = lowerPos.above();
        final boolean powered = level.hasNeighborSignal(lowerPos) || level.hasNeighborSignal(upperPos);
        final boolean wasPowered = lower.getValue(BlockStateProperties.POWERED);
        final boolean wasOpen = lower.getValue(BlockStateProperties.OPEN);

        // When the power is unchanged, nothing is touched, so a door already open or closed with
        // steady power keeps its state.
        if (powered == wasPowered)
            return;

        setAirlockPowered(level, lowerPos, powered);

        if (powered) {
            if (!wasOpen)
                setAirlockOpen(level, lowerPos, true, null, false);
        } else if (wasOpen && wasPowered)
            setAirlockOpen(level, lowerPos, false, null, false);
    }

    /**
     * Expects a state of this block, which has HALF. Upper-half positions map one block down.
     */
    private static BlockPos normaliseLowerPos(BlockState state, BlockPos pos) {
        return state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER ? pos : pos.below();
    }

    /**
     * Writes only POWERED, and only when both halves are airlock blocks and at least one disagrees
     * with the target. This skips redundant block updates.
     */
    private static void setAirlockPowered(Level level, BlockPos lowerPos, boolean powered) {
        BlockPos upperPos = lowerPos.above();
        BlockState lower = level.getBlockState(lowerPos);
        BlockState upper = level.getBlockState(upperPos);

        if (!(lower.getBlock() instanceof AirlockDoorBlock) || !(upper.getBlock() instanceof AirlockDoorBlock))
            return;

        if (lower.getValue(BlockStateProperties.POWERED) == powered
                && upper.getValue(BlockStateProperties.POWERED) == powered)
            return;

        level.setBlock(lowerPos, lower.setValue(BlockStateProperties.POWERED, powered), Block.UPDATE_ALL);
        level.setBlock(upperPos, upper.setValue(BlockStateProperties.POWERED, powered), Block.UPDATE_ALL);
    }

    /**
     * Used by the redstone paths here and open to outside callers with an acting entity. It
     * returns early if the lower half is already in the target OPEN state. When keepPowered is
     * false, POWERED is set equal to open. When it is true, POWERED is taken from the live
     * neighbour signal, so an opening done by a player can leave POWERED false. Both halves are
     * written before the game event and sound fire.
     */
    public static void setAirlockOpen(@NotNull Level level, @NotNull BlockPos lowerPos, boolean open,
                                      @Nullable Entity actor, boolean keepPowered) {
        BlockPos upperPos = lowerPos.above();
        BlockState lower = level.getBlockState(lowerPos);
        BlockState upper = level.getBlockState(upperPos);

        if (!(lower.getBlock() instanceof AirlockDoorBlock) || !(upper.getBlock() instanceof AirlockDoorBlock))
            return;

        if (lower.getValue(BlockStateProperties.OPEN) == open)
            return;

        lower = lower.setValue(BlockStateProperties.OPEN, open);
        upper = upper.setValue(BlockStateProperties.OPEN, open);

        if (!keepPowered) {
            lower = lower.setValue(BlockStateProperties.POWERED, open);
            upper = upper.setValue(BlockStateProperties.POWERED, open);
        } else {
            boolean actualPowered = level.hasNeighborSignal(lowerPos) || level.hasNeighborSignal(upperPos);
            lower = lower.setValue(BlockStateProperties.POWERED, actualPowered);
            upper = upper.setValue(BlockStateProperties.POWERED, actualPowered);
        }

        level.setBlock(lowerPos, lower, Block.UPDATE_ALL);
        level.setBlock(upperPos, upper, Block.UPDATE_ALL);

        level.gameEvent(actor, open ? GameEvent.BLOCK_OPEN : GameEvent.BLOCK_CLOSE, lowerPos);
        // Only a Player actor is passed to playSound. Any other entity, or none, passes null.
        level.playSound(actor instanceof Player p ? p : null, lowerPos,
                OpzSounds.AIRLOCK_DOOR.get(), SoundSource.BLOCKS, OpzDefaults.OPZ_AIRLOCK_SOUND_VOLUME, 1.0f);
    }

    /**
     * Only the lower half gets a block entity. The shape code therefore looks one block down when
     * asked about the upper half.
     */
    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        if (state.getValue(DoorBlock.HALF) != DoubleBlockHalf.LOWER)
            return null;
        return new AirlockDoorBlockEntity(pos, state);
    }

    /**
     * A ticker exists only for the lower half, on the client, and for the airlock entity type. The
     * server does no per-tick work.
     */
    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        if (state.getValue(DoorBlock.HALF) != DoubleBlockHalf.LOWER)
            return null;
        if (type != OpzBlockEntities.AIRLOCK_DOOR.get())
            return null;
        if (level.isClientSide())
            return (lvl, pos, st, be) -> AirlockDoorBlockEntity.tickClient(lvl, pos, st, (AirlockDoorBlockEntity) be);
        return null;
    }

    private static float slideDist() {
        return OpzDefaults.getAirlockDoorSlideDist();
    }

    /**
     * On the client, the outline is the closed panel shifted by slide × slideDist() toward the
     * side away from the hinge. For example, with a distance of 0.8, a slide of 0.5 moves it 0.4
     * blocks. The server returns the plain door shape.
     */
    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        if (level instanceof Level lvl && lvl.isClientSide()) {
            float slide = getClientSlide(level, pos, state);
            // A slide at or below 0.0001 counts as closed, which avoids a near-zero move.
            if (slide <= 0.0001f)
                return super.getShape(forceClosed(state), level, pos, ctx);
            Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
            DoorHingeSide hinge = state.getValue(BlockStateProperties.DOOR_HINGE);
            // A left hinge slides counter-clockwise from facing and a right hinge slides
            // clockwise. For example, facing north with a left hinge slides west, so the X step is
            // -1.
            Direction slideDir = hinge == DoorHingeSide.LEFT ? facing.getCounterClockWise() : facing.getClockWise();
            double off = slide * slideDist();
            // The shape is forced closed because vanilla's open shape swings the panel, while this
            // door keeps the panel flat and only moves it.
            return super.getShape(forceClosed(state), level, pos, ctx).move(off * slideDir.getStepX(), 0, off * slideDir.getStepZ());
        }
        return super.getShape(state, level, pos, ctx);
    }

    @Override
    public @NotNull VoxelShape getCollisionShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        // On the server this is 1 when the door is open and 0 otherwise. On the client it follows
        // the animated progress.
        float slide = getSlideForShape(level, pos, state);
        VoxelShape base = super.getCollisionShape(forceClosed(state), level, pos, ctx);
        if (slide <= 0.0001f)
            return base;
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        DoorHingeSide hinge = state.getValue(BlockStateProperties.DOOR_HINGE);
        Direction slideDir = hinge == DoorHingeSide.LEFT ? facing.getCounterClockWise() : facing.getClockWise();
        double off = slide * slideDist();
        VoxelShape moved = base.move(off * slideDir.getStepX(), 0, off * slideDir.getStepZ());
        // Intersecting with a full cube cuts off whatever slid past the cell edge, so collision
        // never reaches into the neighbouring block.
        return Shapes.joinUnoptimized(moved, Shapes.block(), BooleanOp.AND).optimize();
    }

    @Override
    public @NotNull VoxelShape getInteractionShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos) {
        // An empty collision context is passed, so interaction hits use the same slid outline as
        // getShape.
        return getShape(state, level, pos, CollisionContext.empty());
    }

    /**
     * The OPEN property is checked first, so states without it pass through unchanged.
     */
    private static BlockState forceClosed(BlockState state) {
        return state.hasProperty(BlockStateProperties.OPEN)
                ? state.setValue(BlockStateProperties.OPEN, false) : state;
    }

    /**
     * Returns 0 when the lower half has no airlock block entity, which makes the door behave as
     * closed.
     */
    private static float getClientSlide(BlockGetter level, BlockPos pos, BlockState state) {
        BlockPos bePos = state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER ? pos : pos.below();
        BlockEntity be = level.getBlockEntity(bePos);
        if (be instanceof AirlockDoorBlockEntity doorBe)
            return doorBe.getSlideNoPartial();
        return 0f;
    }

    private static float getSlideForShape(BlockGetter level, BlockPos pos, BlockState state) {
        if (level instanceof Level lvl && lvl.isClientSide())
            return getClientSlide(level, pos, state);
        return (state.hasProperty(BlockStateProperties.OPEN) && state.getValue(BlockStateProperties.OPEN)) ? 1f : 0f;
    }
}
