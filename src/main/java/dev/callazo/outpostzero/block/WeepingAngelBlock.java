/*
 * Two-block statue whose facing is one of eight 45 degree steps instead of the four horizontal
 * directions, so placement, rotation and mirroring all work on AngelFacing ordinals. Placement
 * needs room above, and setPlacedBy then writes the upper half. updateShape removes either half
 * once its partner is gone. Only the lower half gets a block entity, and both halves use the same
 * thin column shape and draw no model of their own.
 */
package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.block.entity.WeepingAngelBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.LivingEntity;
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
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Two-tall statue facing one of 8 directions. The lower half carries the {@link WeepingAngelBlockEntity},
 * whose renderer draws the whole statue.
 */
public final class WeepingAngelBlock extends Block implements EntityBlock {
    /**
     * Custom enum property, so states can hold the four diagonal facings as well as the four
     * straight ones.
     */
    public static final EnumProperty<AngelFacing> FACING = EnumProperty.create("facing", AngelFacing.class);
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    /**
     * A 10 px wide column centred in the block at full height, used by both halves.
     */
    private static final VoxelShape SHAPE = Block.box(3.0, 0.0, 3.0, 13.0, 16.0, 13.0);

    /** Eight facings, clockwise from north in 45 degree steps. */
    public enum AngelFacing implements StringRepresentable {
        NORTH("north"),
        NORTH_EAST("north_east"),
        EAST("east"),
        SOUTH_EAST("south_east"),
        SOUTH("south"),
        SOUTH_WEST("south_west"),
        WEST("west"),
        NORTH_WEST("north_west");

        /**
         * Cached once. The index into this array equals the ordinal, which runs clockwise from
         * north.
         */
        private static final AngelFacing[] VALUES = values();

        private final String name;

        AngelFacing(String name) {
            this.name = name;
        }

        /** Nearest facing for a yaw in the game's convention (0 = south, 90 = west, 180 = north). */
        public static AngelFacing fromYaw(float yaw) {
            // Subtracting 180 makes north step 0. For example, yaw 0 gives -4 steps, which wraps
            // to 4 (SOUTH). Yaw 100 gives -1.78, which rounds to -2 and wraps to 6 (WEST).
            int steps = Math.round((yaw - 180.0F) / 45.0F);
            // floorMod keeps the index in 0..7 for negative steps and for yaws outside one turn.
            return VALUES[Math.floorMod(steps, 8)];
        }

        /** Turns clockwise by {@code steps} eighths of a turn (7 = one step counter-clockwise). */
        public AngelFacing rotate(int steps) {
            // Negative steps wrap the same way, so rotate(-1) equals rotate(7).
            return VALUES[Math.floorMod(ordinal() + steps, 8)];
        }

        /** Yaw of this facing in the game's convention (south 0, west 90, north 180, east 270). */
        public float getYRot() {
            // Inverse of fromYaw: EAST (ordinal 2) gives 270, and NORTH_WEST (7) gives 495 mod 360
            // = 135.
            return (180.0F + ordinal() * 45.0F) % 360.0F;
        }

        @Override
        public @NotNull String getSerializedName() {
            // This lowercase name is what the state stores and what blockstate files match on.
            return name;
        }
    }

    public WeepingAngelBlock(BlockBehaviour.Properties p) {
        super(p);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, AngelFacing.NORTH)
                .setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HALF);
    }

    @Override
    public @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level,
                                        @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        return SHAPE;
    }

    // Faces the placer; needs room for the upper half.
    @Override
    public @Nullable BlockState getStateForPlacement(@NotNull BlockPlaceContext ctx) {
        BlockPos pos = ctx.getClickedPos();
        Level level = ctx.getLevel();
        // At the highest buildable Y, or with an unreplaceable block above, there is no room for
        // the upper half, and null cancels the placement.
        if (pos.getY() >= level.getMaxY() || !level.getBlockState(pos.above()).canBeReplaced()) {
            return null;
        }
        // getRotation is the placer's yaw, and the extra 180 turns the statue to look back at
        // them. A player looking north (yaw 180) gives 360, which fromYaw maps to SOUTH.
        return defaultBlockState()
                .setValue(FACING, AngelFacing.fromYaw(ctx.getRotation() + 180.0F))
                .setValue(HALF, DoubleBlockHalf.LOWER);
    }

    @Override
    public void setPlacedBy(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state,
                            @Nullable LivingEntity placer, @NotNull ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The upper half copies FACING. newBlockEntity returns null for it, so it has no block
        // entity.
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    @Override
    public @NotNull BlockState updateShape(@NotNull BlockState state, @NotNull LevelReader level,
                                           @NotNull ScheduledTickAccess scheduledTickAccess, @NotNull BlockPos pos,
                                           @NotNull Direction dir, @NotNull BlockPos neighbourPos,
                                           @NotNull BlockState neighbourState, @NotNull RandomSource random) {
        DoubleBlockHalf half = state.getValue(HALF);
        Direction partner = half == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN;
        // Reacts only to the partner's side. If the block there is not the opposite half of this
        // statue, this half becomes air, so breaking either half removes the other.
        if (dir == partner && !(neighbourState.is(this) && neighbourState.getValue(HALF) != half)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, scheduledTickAccess, pos, dir, neighbourPos, neighbourState, random);
    }

    @Override
    public @NotNull BlockState rotate(@NotNull BlockState state, @NotNull Rotation rotation) {
        // A quarter turn is two eighth-steps; NONE keeps the facing.
        int steps = switch (rotation) {
            case CLOCKWISE_90 -> 2;
            case CLOCKWISE_180 -> 4;
            case COUNTERCLOCKWISE_90 -> 6;
            default -> 0;
        };
        return state.setValue(FACING, state.getValue(FACING).rotate(steps));
    }

    // LEFT_RIGHT swaps north and south, FRONT_BACK swaps east and west.
    @Override
    public @NotNull BlockState mirror(@NotNull BlockState state, @NotNull Mirror mirror) {
        int index = state.getValue(FACING).ordinal();
        return switch (mirror) {
            // 4 - index reflects across the east-west line: NORTH (0) becomes SOUTH (4),
            // NORTH_EAST (1) becomes SOUTH_EAST (3), and EAST (2) stays.
            case LEFT_RIGHT -> state.setValue(FACING, AngelFacing.NORTH.rotate(4 - index));
            // 8 - index reflects across the north-south line: EAST (2) becomes WEST (6),
            // NORTH_EAST (1) becomes NORTH_WEST (7), and NORTH (8 wraps to 0) stays.
            case FRONT_BACK -> state.setValue(FACING, AngelFacing.NORTH.rotate(8 - index));
            default -> state;
        };
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        // Upper states get no block entity, so code looking for the statue's entity must go to the
        // lower half.
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? new WeepingAngelBlockEntity(pos, state) : null;
    }
}
