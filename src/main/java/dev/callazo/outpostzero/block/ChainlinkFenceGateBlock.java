/*
 * A door-based gate drawn as a thin 3-pixel panel on one of two parallel lines in its cell, at
 * pixel 2 or 14, chosen by LINE_HIGH. Placement picks the line from the click point, or copies the
 * flag from an adjacent chainlink fence on the panel's axis. Rotate and mirror flip the flag when
 * the transform moves the line to the opposite side. All 16 shapes are built once, keyed by four
 * state bits, and serve as both outline and collision.
 */
package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.registry.OpzBlockSetTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChainlinkFenceGateBlock extends DoorBlock {
    /**
     * True puts the panel at pixel 14 instead of 2, measured across the panel's thickness.
     */
    public static final BooleanProperty LINE_HIGH = BooleanProperty.create("line_high");

    /** Precomputed shapes, indexed by {@link #shapeIndex(BlockState)}. */
    private final VoxelShape[] shapes = new VoxelShape[16];

    public ChainlinkFenceGateBlock(BlockBehaviour.Properties properties) {
        super(OpzBlockSetTypes.CHAINLINK, properties);
        // New gates default to the low line at pixel 2.
        registerDefaultState(defaultBlockState().setValue(LINE_HIGH, false));
        // Every combination of the four index bits is built here, so shape queries are only an
        // array lookup.
        for (int index = 0; index < shapes.length; index++) shapes[index] = createShape(index);
    }

    /**
     * True when the door faces north or south, meaning the closed panel runs along the X axis.
     */
    public static boolean alongX(BlockState state) {
        return state.getValue(FACING).getAxis() == Direction.Axis.Z;
    }

    public static int line(BlockState state) {
        // Pixel coordinate of the panel's centre line.
        return state.getValue(LINE_HIGH) ? 14 : 2;
    }

    public static boolean joinsFrom(BlockState state, Direction side) {
        // Example: a gate facing north, on the Z axis, joins from east and west but not from north
        // or south.
        return side.getAxis() != state.getValue(FACING).getAxis();
    }

    public static float hingeCoordinate(BlockState state) {
        Direction facing = state.getValue(FACING);
        // A left hinge lies counterclockwise of facing and a right hinge clockwise; facing NORTH
        // with a LEFT hinge gives WEST, a negative direction, so the result is 1.5.
        Direction hingeDirection = state.getValue(HINGE) == DoorHingeSide.LEFT
                ? facing.getCounterClockWise()
                : facing.getClockWise();
        return hingeDirection.getAxisDirection() == Direction.AxisDirection.POSITIVE ? 14.5F : 1.5F;
    }

    private static VoxelShape createShape(int index) {
        // Bit 1 is alongX, bit 2 the high line, bit 4 open, and bit 8 a hinge at 14.5.
        boolean alongX = (index & 1) != 0;
        boolean high = (index & 2) != 0;
        boolean open = (index & 4) != 0;
        boolean hingeHigh = (index & 8) != 0;
        double line = high ? 14.0D : 2.0D;
        double hinge = hingeHigh ? 14.5D : 1.5D;

        if (alongX) {
            // Closed, the panel is 3 pixels thick around the line, so a high line gives z
            // 12.5–15.5; open, it becomes a 3-pixel slab around the hinge coordinate on the other
            // axis.
            return open
                    ? Block.box(hinge - 1.5D, 0.0D, 0.0D, hinge + 1.5D, 16.0D, 16.0D)
                    : Block.box(0.0D, 0.0D, line - 1.5D, 16.0D, 16.0D, line + 1.5D);
        }
        return open
                ? Block.box(0.0D, 0.0D, hinge - 1.5D, 16.0D, 16.0D, hinge + 1.5D)
                : Block.box(line - 1.5D, 0.0D, 0.0D, line + 1.5D, 16.0D, 16.0D);
    }

    private static int shapeIndex(BlockState state) {
        // Must set the same bits that createShape decodes; hinge > 8 holds only for 14.5.
        return (alongX(state) ? 1 : 0)
                | (state.getValue(LINE_HIGH) ? 2 : 0)
                | (state.getValue(OPEN) ? 4 : 0)
                | (hingeCoordinate(state) > 8.0F ? 8 : 0);
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state,
                                        @NotNull BlockGetter level,
                                        @NotNull BlockPos pos,
                                        @NotNull CollisionContext context) {
        return shapes[shapeIndex(state)];
    }

    @Override
    public @NotNull VoxelShape getCollisionShape(@NotNull BlockState state,
                                                 @NotNull BlockGetter level,
                                                 @NotNull BlockPos pos,
                                                 @NotNull CollisionContext context) {
        return shapes[shapeIndex(state)];
    }

    @Override
    public @Nullable BlockState getStateForPlacement(@NotNull BlockPlaceContext context) {
        BlockState vanilla = super.getStateForPlacement(context);
        // When vanilla door placement returns null, the gate is not placed.
        if (vanilla == null) return null;

        BlockPos pos = context.getClickedPos();
        boolean xAxis = alongX(vanilla);
        // The default line comes from where the click lands across the panel's thickness; along X,
        // a click 0.7 into the cell in Z picks the high line.
        boolean high = xAxis
                ? context.getClickLocation().z - pos.getZ() >= 0.5D
                : context.getClickLocation().x - pos.getX() >= 0.5D;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            // Only neighbors on the panel's own axis count, east and west when alongX.
            if (side.getAxis() != (xAxis ? Direction.Axis.X : Direction.Axis.Z)) continue;
            BlockState other = context.getLevel().getBlockState(pos.relative(side));
            if (other.getBlock() instanceof ChainlinkFenceBlock) {
                // An adjacent chainlink fence overrides the click choice with its own line flag so
                // the two meet; the first fence found in horizontal order wins.
                high = xAxis
                        ? other.getValue(ChainlinkFenceBlock.Z_SOUTH)
                        : other.getValue(ChainlinkFenceBlock.X_EAST);
                break;
            }
        }
        return vanilla.setValue(LINE_HIGH, high);
    }

    @Override
    public @NotNull BlockState rotate(@NotNull BlockState state, @NotNull Rotation rotation) {
        BlockState result = super.rotate(state, rotation);
        // A 180° turn always moves the line to the opposite pixel; a clockwise 90° turn maps z =
        // 14 to x = 2, so it flips alongX gates, and counterclockwise flips the others.
        boolean flip = switch (rotation) {
            case CLOCKWISE_90 -> alongX(state);
            case CLOCKWISE_180 -> true;
            case COUNTERCLOCKWISE_90 -> !alongX(state);
            default -> false;
        };
        return flip ? result.setValue(LINE_HIGH, !state.getValue(LINE_HIGH)) : result;
    }

    @Override
    public @NotNull BlockState mirror(@NotNull BlockState state, @NotNull Mirror mirror) {
        BlockState mirrored = super.mirror(state, mirror);
        boolean flip = switch (mirror) {
            // LEFT_RIGHT reflects z, which moves the line of alongX panels; FRONT_BACK reflects x,
            // which moves the others.
            case LEFT_RIGHT -> alongX(state);
            case FRONT_BACK -> !alongX(state);
            default -> false;
        };
        // Both branches set LINE_HIGH from the original state.
        return flip
                ? mirrored.setValue(LINE_HIGH, !state.getValue(LINE_HIGH))
                : mirrored.setValue(LINE_HIGH, state.getValue(LINE_HIGH));
    }

    @Override
    protected void createBlockStateDefinition(@NotNull StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // LINE_HIGH is added to the door's own properties, so every door state exists at both
        // lines.
        builder.add(LINE_HIGH);
    }
}
