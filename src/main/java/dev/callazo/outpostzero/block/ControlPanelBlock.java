/*
 * Implements a wall, floor or ceiling push button that stays in place only while the face it is
 * mounted on is sturdy. A right-click or a left-click sets POWERED, schedules a block tick
 * PRESS_TICKS later and updates the surrounding blocks. That scheduled tick clears POWERED and
 * updates them again. While powered, the button outputs redstone strength 15 as both weak and
 * strong power on every side. Placement, rotate and mirror give ORIENTATION meaning only for floor
 * and ceiling buttons and keep wall buttons pinned to NORTH.
 */
package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.registry.OpzSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Face-mounted push-button block.
 *
 * <p>{@code facing} is the face that was clicked at placement; the supporting
 * block lives at {@code pos.relative(facing.getOpposite())}.
 *
 * <p>{@code orientation} stores the horizontal direction toward which the
 * button's "top" points. For floor/ceiling buttons it's the opposite of the
 * direction the player faced at placement time. For wall buttons it is always
 * {@link Direction#NORTH}.
 *
 * <p>A press powers the block for {@code PRESS_TICKS} ticks.
 */
public final class ControlPanelBlock extends Block {

    /**
     * The face this block was placed against; the support block lies opposite.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    /**
     * Horizontal direction the button's "top" points. For wall-mounted
     * buttons this is always {@link Direction#NORTH}.
     * For floor/ceiling buttons it locks to the player's horizontal at placement.
     */
    public static final EnumProperty<Direction> ORIENTATION = EnumProperty.create(
            "orientation", Direction.class, Direction.Plane.HORIZONTAL);

    /** True while the button is pressed. */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    // One thin 8x8 plate per facing, flush against the support block.
    private static final VoxelShape NORTH = Block.box(4.0, 4.0, 15.0, 12.0, 12.0, 16.0);
    /**
     * Each plate hugs the face opposite its facing. For example, SOUTH means the support lies to
     * the north (z−), so the plate sits at z 0..1.
     */
    private static final VoxelShape SOUTH = Block.box(4.0, 4.0, 0.0,  12.0, 12.0, 1.0);
    private static final VoxelShape WEST  = Block.box(15.0, 4.0, 4.0, 16.0,  12.0, 12.0);
    private static final VoxelShape EAST  = Block.box(0.0,  4.0, 4.0, 1.0,  12.0, 12.0);
    /**
     * UP means the top of the block below was clicked, so the plate lies on the floor of the cell
     * at y 0..1.
     */
    private static final VoxelShape UP    = Block.box(4.0, 0.0, 4.0, 12.0, 1.0, 12.0);
    private static final VoxelShape DOWN  = Block.box(4.0, 15.0, 4.0, 12.0, 16.0, 12.0);

    /** Ticks the button stays pressed. */
    private static final int PRESS_TICKS = 80;

    /**
     * The default state is only a fallback; getStateForPlacement sets all three properties when a
     * player places the button.
     */
    public ControlPanelBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(ORIENTATION, Direction.NORTH)
                .setValue(POWERED, Boolean.FALSE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        // All three properties must be registered here, or the setValue calls in the constructor
        // and in getStateForPlacement would throw.
        b.add(FACING, ORIENTATION, POWERED);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        Direction face = ctx.getClickedFace();
        // For example, a player looking north who clicks the top of a block gets ORIENTATION
        // SOUTH, so the button's top points back toward them.
        Direction orient = (face == Direction.UP || face == Direction.DOWN)
                ? ctx.getHorizontalDirection().getOpposite()
                : Direction.NORTH;
        BlockState st = defaultBlockState()
                .setValue(FACING, face)
                .setValue(ORIENTATION, orient)
                .setValue(POWERED, Boolean.FALSE);
        // Returning null cancels the placement when the clicked face cannot hold the button.
        return st.canSurvive(ctx.getLevel(), ctx.getClickedPos()) ? st : null;
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Need the face of the neighbour we're attached to.
        Direction facing = state.getValue(FACING);
        BlockPos supportPos = pos.relative(facing.getOpposite());
        BlockState support = level.getBlockState(supportPos);
        // This checks the support's face that touches the button. For example, with FACING UP the
        // support is pos.below() and its UP face must be sturdy.
        return support.isFaceSturdy(level, supportPos, facing);
    }

    @Override
    public @NotNull BlockState updateShape(
            BlockState state, @NotNull LevelReader level,
            @NotNull ScheduledTickAccess scheduledTickAccess,
            @NotNull BlockPos pos,
            @NotNull Direction dir,
            @NotNull BlockPos neighbourPos,
            @NotNull BlockState neighbour,
            @NotNull RandomSource random) {
        // Only a change on the support side can detach the button. It then becomes air, and
        // changes on other sides are ignored.
        if (dir == state.getValue(FACING).getOpposite() && !state.canSurvive(level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, scheduledTickAccess, pos, dir, neighbourPos, neighbour, random);
    }

    @Override
    public @NotNull VoxelShape getShape(
            BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos,
            @NotNull CollisionContext ctx) {
        // The switch covers all six Direction values, so it needs no default branch.
        return switch (state.getValue(FACING)) {
            case NORTH -> NORTH;
            case SOUTH -> SOUTH;
            case WEST  -> WEST;
            case EAST  -> EAST;
            case UP    -> UP;
            case DOWN  -> DOWN;
        };
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(
            @NotNull BlockState state, @NotNull Level level,
            @NotNull BlockPos pos, @NotNull Player player,
            @NotNull BlockHitResult hit) {
        // Right-clicking and left-clicking share the same press logic.
        return press(state, level, pos);
    }

    @Override
    public void attack(
            @NotNull BlockState state, @NotNull Level level,
            @NotNull BlockPos pos, @NotNull Player player) {
        // The result of a left-click press is not used.
        press(state, level, pos);
    }

    private InteractionResult press(BlockState state, Level level, BlockPos pos) {
        // A press on an already powered button does not re-schedule the release, so extra clicks
        // never extend the 80-tick window.
        if (state.getValue(POWERED)) {
            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
        }
        if (!level.isClientSide()) {
            // POWERED must be written before the neighbour updates, so that neighbours reading
            // getSignal see 15.
            level.setBlock(pos, state.setValue(POWERED, Boolean.TRUE), Block.UPDATE_ALL);
            // At 20 ticks per second, 80 ticks keeps the button down for about four seconds.
            level.scheduleTick(pos, this, PRESS_TICKS);
            notifyAllNeighbours(level, pos);
            // Button-click sound.
            level.playSound(null, pos, OpzSounds.CONTROL_PANEL.get(), SoundSource.BLOCKS, 1.0f, 0.6f);
        }
        // The client reports SUCCESS and the server reports CONSUME. On the server, both the
        // fresh-press and the already-powered paths end with the same result.
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    @Override
    public void tick(BlockState state, @NotNull ServerLevel level,
                     @NotNull BlockPos pos, @NotNull RandomSource rnd) {
        // This guards against a tick that arrives after POWERED was already cleared, so the
        // release sound and updates do not repeat.
        if (!state.getValue(POWERED)) return;
        level.setBlock(pos, state.setValue(POWERED, Boolean.FALSE), Block.UPDATE_ALL);
        notifyAllNeighbours(level, pos);
        // The release click plays at pitch 0.5, a little lower than the 0.6 press click, so the
        // two can be told apart.
        level.playSound(null, pos, OpzSounds.CONTROL_PANEL.get(), SoundSource.BLOCKS, 1.0f, 0.5f);
    }

    private static void notifyAllNeighbours(Level level, BlockPos pos) {
        // Updating the button's own neighbours reaches blocks that read weak power directly from
        // it.
        level.updateNeighborsAt(pos, level.getBlockState(pos).getBlock());
        for (Direction d : Direction.values()) {
            // This also updates the neighbours of each adjacent cell, reaching blocks two steps
            // away such as those next to a strongly powered support.
            level.updateNeighborsAt(pos.relative(d), level.getBlockState(pos).getBlock());
        }
    }

    @Override
    public boolean isSignalSource(@NotNull BlockState state) { return true; }

    @Override
    public int getSignal(
            BlockState state, @NotNull BlockGetter level,
            @NotNull BlockPos pos, @NotNull Direction side) {
        // The side is ignored, so the output is 15 or 0 in every direction.
        return state.getValue(POWERED) ? 15 : 0;
    }

    @Override
    public int getDirectSignal(
            @NotNull BlockState state, @NotNull BlockGetter level,
            @NotNull BlockPos pos, @NotNull Direction side) {
        // Strong power mirrors weak power, so every adjacent block, not only the support, is
        // strongly powered while pressed.
        return getSignal(state, level, pos, side);
    }

    // ── Placement / rotation ─────────────────────────────────────────────

    @Override
    public @NotNull BlockState rotate(BlockState state, Rotation rot) {
        // Rotation leaves UP and DOWN unchanged, so only wall facings actually turn.
        Direction facing = state.getValue(FACING);
        BlockState out = state.setValue(FACING, rot.rotate(facing));
        if (facing == Direction.UP || facing == Direction.DOWN) {
            // For example, a floor button with ORIENTATION SOUTH under CLOCKWISE_90 ends up with
            // WEST.
            out = out.setValue(ORIENTATION, rot.rotate(state.getValue(ORIENTATION)));
        } else {
            // Wall buttons keep ORIENTATION at NORTH after any rotation.
            out = out.setValue(ORIENTATION, Direction.NORTH);
        }
        return out;
    }

    @Override
    public @NotNull BlockState mirror(BlockState state, Mirror mirror) {
        Direction facing = state.getValue(FACING);
        // A wall facing on the mirrored axis gets a 180° rotation, and other facings stay as they
        // are. This call also runs through this class's rotate.
        BlockState out = state.rotate(mirror.getRotation(facing));
        if (facing == Direction.UP || facing == Direction.DOWN) {
            // This reads the pre-mirror ORIENTATION and mirrors it, overwriting whatever rotate
            // set. For example, EAST becomes WEST when x is flipped.
            out = out.setValue(ORIENTATION, mirror.mirror(state.getValue(ORIENTATION)));
        } else {
            out = out.setValue(ORIENTATION, Direction.NORTH);
        }
        return out;
    }

}
