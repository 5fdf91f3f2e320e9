/*
 * Two-block storage cabinet built from a lower and an upper half of this same block. Placement is
 * refused without room above, and setPlacedBy then writes the upper half. canSurvive and
 * updateShape remove a half whose partner is missing, and useWithoutItem routes every use to the
 * lower half's block entity. The fullDepth flag is fixed per block instance rather than stored in
 * state, and picks between a full cube and a shallow box pushed against the back wall. Rotation
 * and mirroring change only FACING and leave HALF alone.
 */
package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.block.entity.LockerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Two-tall locker. Both halves carry a {@link LockerBlockEntity}; the lower one holds the storage, and using
 * either half opens the lower one's menu (so its loot table is rolled).
 *
 * <p>{@code fullDepth}: a full-cube cabinet (locker) or a 12 px deep one against its back wall (weapons locker).
 */
public final class LockerBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    // Shallow cabinet per facing (the front faces FACING, the back is against the opposite side).
    private static final VoxelShape SHALLOW_NORTH = Block.box(0.0, 0.0, 4.0, 16.0, 16.0, 16.0);
    /**
     * South-facing: the back wall is at the north edge (z 0), so the box spans z 0 to 12 and
     * leaves 4 px free at the front.
     */
    private static final VoxelShape SHALLOW_SOUTH = Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 12.0);
    private static final VoxelShape SHALLOW_WEST = Block.box(4.0, 0.0, 0.0, 16.0, 16.0, 16.0);
    private static final VoxelShape SHALLOW_EAST = Block.box(0.0, 0.0, 0.0, 12.0, 16.0, 16.0);

    /**
     * Applies to every state of this instance; it is not part of the block state, so rotation or
     * placement cannot change it.
     */
    private final boolean fullDepth;

    public LockerBlock(BlockBehaviour.Properties p) {
        // The single-argument form gives a full-cube locker.
        this(p, true);
    }

    public LockerBlock(BlockBehaviour.Properties p, boolean fullDepth) {
        super(p);
        this.fullDepth = fullDepth;
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HALF);
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level,
                                        @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        if (fullDepth) {
            return Shapes.block();
        }
        return switch (state.getValue(FACING)) {
            case SOUTH -> SHALLOW_SOUTH;
            case WEST -> SHALLOW_WEST;
            case EAST -> SHALLOW_EAST;
            // HORIZONTAL_FACING holds only the four horizontal directions, so this branch is
            // reached just for NORTH.
            default -> SHALLOW_NORTH;
        };
    }

    @Override
    public @Nullable BlockState getStateForPlacement(@NotNull BlockPlaceContext ctx) {
        BlockPos pos = ctx.getClickedPos();
        Level level = ctx.getLevel();
        // getMaxY is the highest buildable Y, so a lower half there has no room for its upper
        // half. Returning null cancels the placement, as it also does when the block above cannot
        // be replaced.
        if (pos.getY() >= level.getMaxY() || !level.getBlockState(pos.above()).canBeReplaced()) {
            return null;
        }
        // The front faces back at the player: one looking north places a locker facing south.
        return defaultBlockState()
                .setValue(FACING, ctx.getHorizontalDirection().getOpposite())
                .setValue(HALF, DoubleBlockHalf.LOWER);
    }

    @Override
    public void setPlacedBy(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state,
                            @Nullable LivingEntity placer, @NotNull ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The upper half copies FACING. newBlockEntity gives it its own LockerBlockEntity too,
        // though only the lower one's storage is ever opened.
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    @Override
    public boolean canSurvive(@NotNull BlockState state, @NotNull LevelReader level, @NotNull BlockPos pos) {
        if (state.getValue(HALF) == DoubleBlockHalf.LOWER) {
            return true;
        }
        BlockState below = level.getBlockState(pos.below());
        // An upper half stands only on a lower half of this same block.
        return below.is(this) && below.getValue(HALF) == DoubleBlockHalf.LOWER;
    }

    // Either half goes when its partner is gone.
    @Override
    public @NotNull BlockState updateShape(@NotNull BlockState state, @NotNull LevelReader level,
                                           @NotNull ScheduledTickAccess scheduledTickAccess, @NotNull BlockPos pos,
                                           @NotNull Direction dir, @NotNull BlockPos neighbourPos,
                                           @NotNull BlockState neighbourState, @NotNull RandomSource random) {
        DoubleBlockHalf half = state.getValue(HALF);
        Direction partner = half == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN;
        // Only the update from the partner's side matters. If that neighbour is no longer the
        // opposite half of this block, this half turns to air. Breaking the upper half, for
        // example, sends the lower half an UP update with air, and the lower half vanishes as
        // well.
        if (dir == partner && !(neighbourState.is(this) && neighbourState.getValue(HALF) != half)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, scheduledTickAccess, pos, dir, neighbourPos, neighbourState, random);
    }

    @Override
    public @NotNull BlockState rotate(@NotNull BlockState state, @NotNull Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public @NotNull BlockState mirror(@NotNull BlockState state, @NotNull Mirror mirror) {
        // Mirroring is turned into the equivalent rotation of the current facing.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level,
                                                        @NotNull BlockPos pos, @NotNull Player player,
                                                        @NotNull BlockHitResult hit) {
        if (level.isClientSide()) {
            // The client just reports success; the menu is opened on the server.
            return InteractionResult.SUCCESS;
        }
        // Both halves resolve to the lower block, which holds the storage.
        BlockPos lowerPos = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos : pos.below();
        // If the lower block entity is missing or of another type, no menu opens, but the
        // interaction is still consumed.
        if (level.getBlockEntity(lowerPos) instanceof LockerBlockEntity locker) {
            player.openMenu(locker);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new LockerBlockEntity(pos, state);
    }
}
