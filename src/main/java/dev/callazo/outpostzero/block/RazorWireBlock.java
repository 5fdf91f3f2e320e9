/*
 * Defines a wire block that can hold water and lies along one edge of its block space. On
 * placement it takes its run axis and side from a chainlink fence below or above, otherwise from
 * adjacent razor wire or the player's click and facing. Neighbour updates then keep four
 * connection flags in step with adjacent wire on the same edge. Lower outlines are built in the
 * constructor for all 128 combinations of connections, sides and run axis. Full shapes add an
 * upper part leaning inward and are cached per state in three concurrent maps: the full shape, its
 * bounding box returned as the outline, and its boxes used for entity contact. Rotation and
 * mirroring remap connections, sides and axis together so that shapes stay consistent.
 */
package dev.callazo.outpostzero.block;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * Razor wire topping for chainlink fences. The wire takes its side and run axis from a chainlink
 * fence directly below or above, otherwise from neighbouring razor wire, connects to neighbouring
 * razor wire on the same side, and bends its upper part inward.
 */
public final class RazorWireBlock extends BarbedWireBlock implements SimpleWaterloggedBlock {
    /**
     * Sizes are in pixels, sixteen to a block, as Block.box takes them; the lower wire and posts
     * rise to HEIGHT, and UPPER_HEIGHT is the number of stacked boxes that approximate the bent
     * upper part.
     */
    public static final int HEIGHT = 10;
    public static final int UPPER_HEIGHT = 6;
    public static final double BEND_ANGLE = 45.0;
    /**
     * The bent part is a further 6-pixel length tilted by BEND_ANGLE from vertical; at 45 degrees
     * the inward lean and the extra rise both come to about 4.243, so BENT_TOP is about 14.243.
     */
    public static final double INWARD_OFFSET = 6.0 * Math.sin(Math.toRadians(BEND_ANGLE));
    public static final double BENT_TOP = HEIGHT + 6.0 * Math.cos(Math.toRadians(BEND_ANGLE));

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    /**
     * ALONG_X chooses the run axis only when nothing is connected; X_EAST puts a Z-running wire at
     * x = 14 rather than 2, and Z_SOUTH puts an X-running wire at z = 14 rather than 2.
     */
    public static final BooleanProperty ALONG_X = BooleanProperty.create("along_x");
    public static final BooleanProperty X_EAST = BooleanProperty.create("x_east");
    public static final BooleanProperty Z_SOUTH = BooleanProperty.create("z_south");
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    /**
     * One lower outline per shapeIndex value: four connection bits, two side bits and the run axis
     * give 2^7 = 128 entries.
     */
    private final VoxelShape[] outlines = new VoxelShape[128];
    /**
     * These caches are filled on first use. FACING changes the lean, so they are keyed by the
     * whole state and not by shapeIndex; with four facings and eight booleans, each holds at most
     * 1024 entries.
     */
    private final Map<BlockState, VoxelShape> shapeCache = new ConcurrentHashMap<>();
    private final Map<BlockState, VoxelShape> selectionCache = new ConcurrentHashMap<>();
    private final Map<BlockState, List<AABB>> contactCache = new ConcurrentHashMap<>();

    public RazorWireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(NORTH, false)
                .setValue(EAST, false)
                .setValue(SOUTH, false)
                .setValue(WEST, false)
                .setValue(ALONG_X, true)
                .setValue(X_EAST, false)
                .setValue(Z_SOUTH, false)
                .setValue(WATERLOGGED, false));
        // The array position equals shapeIndex, so createShape decodes the same bit layout.
        for (int index = 0; index < outlines.length; index++) {
            outlines[index] = createShape(index);
        }
    }

    /**
     * An east or west neighbour continues a run along X, so both must share Z_SOUTH; a north or
     * south neighbour continues a run along Z, so both must share X_EAST. A fence or any other
     * block never joins.
     */
    private static boolean joins(BlockState state, BlockState neighbour, Direction direction) {
        if (!(neighbour.getBlock() instanceof RazorWireBlock)) {
            return false;
        }
        return direction.getAxis() == Direction.Axis.X
                ? state.getValue(Z_SOUTH).equals(neighbour.getValue(Z_SOUTH))
                : state.getValue(X_EAST).equals(neighbour.getValue(X_EAST));
    }

    /**
     * Recomputes the four connection properties. The neighbour in the changed direction is taken
     * from the supplied state; every other neighbour is read from the level.
     */
    private static BlockState refresh(BlockState state, BlockGetter level, BlockPos position,
                                      Direction changedDirection, BlockState changedState) {
        // When changedDirection is null, as at placement, no direction matches, so all four
        // neighbours come from the level.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockState neighbour = direction == changedDirection
                    ? changedState
                    : level.getBlockState(position.relative(direction));
            BooleanProperty property = switch (direction) {
                case NORTH -> NORTH;
                case EAST -> EAST;
                case SOUTH -> SOUTH;
                case WEST -> WEST;
                // Unreachable for the horizontal plane; the switch needs it because Direction also
                // has UP and DOWN.
                default -> throw new IllegalArgumentException("Horizontal direction required");
            };
            // joins reads only X_EAST and Z_SOUTH, which this loop never changes, so the order of
            // directions does not affect the result.
            state = state.setValue(property, joins(state, neighbour, direction));
        }
        return state;
    }

    @Override
    public BlockState getStateForPlacement(@NotNull BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos position = context.getClickedPos();
        // Click position inside the block, in block units from 0 to 1; the clicked half picks the
        // side when nothing else decides it. For example, clicking at x = 0.8 puts the wire on the
        // east side.
        double localX = context.getClickLocation().x - position.getX();
        double localZ = context.getClickLocation().z - position.getZ();
        // A player looking along Z gets a run along X, across the line of view.
        boolean alongX = context.getHorizontalDirection().getAxis() == Direction.Axis.Z;
        boolean eastSide = localX >= 0.5;
        boolean southSide = localZ >= 0.5;

        // The block below takes priority; the block above is read only when the block below is not
        // a chainlink fence.
        BlockState support = level.getBlockState(position.below());
        if (!(support.getBlock() instanceof ChainlinkFenceBlock)) {
            support = level.getBlockState(position.above());
        }
        // A fence sets the axis and both sides outright, overriding the click.
        if (support.getBlock() instanceof ChainlinkFenceBlock) {
            alongX = support.getValue(ChainlinkFenceBlock.ALONG_X);
            eastSide = support.getValue(ChainlinkFenceBlock.X_EAST);
            southSide = support.getValue(ChainlinkFenceBlock.Z_SOUTH);
        } else {
            boolean alongZ = false;
            boolean alongXRun = false;
            // Without a fence, adjacent razor wire lends its side: an east or west neighbour gives
            // its Z_SOUTH, and a north or south neighbour gives its X_EAST. If two neighbours on
            // one axis disagree, the one visited later wins.
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                BlockState neighbour = level.getBlockState(position.relative(direction));
                if (!(neighbour.getBlock() instanceof RazorWireBlock)) {
                    continue;
                }
                if (direction.getAxis() == Direction.Axis.X) {
                    southSide = neighbour.getValue(Z_SOUTH);
                    alongZ = true;
                } else {
                    eastSide = neighbour.getValue(X_EAST);
                    alongXRun = true;
                }
            }
            // Wire only to the east or west makes a run along X, and wire only to the north or
            // south makes a run along Z; wire on both axes or on neither keeps the axis from the
            // player's facing.
            if (alongZ && !alongXRun) {
                alongX = true;
            }
            if (alongXRun && !alongZ) {
                alongX = false;
            }
        }

        // FACING keeps the player's direction even when a fence set the axis, because it later
        // decides which way the upper part leans. Waterlogging starts only when the fluid at the
        // spot has type Fluids.WATER.
        BlockState state = defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection())
                .setValue(ALONG_X, alongX)
                .setValue(X_EAST, eastSide)
                .setValue(Z_SOUTH, southSide)
                .setValue(WATERLOGGED, level.getFluidState(position).getType() == Fluids.WATER);
        // Connections are computed last, because joins compares the sides just chosen.
        return refresh(state, level, position, null, null);
    }

    @Override
    public @NotNull BlockState updateShape(@NotNull BlockState state, @NotNull LevelReader level,
                                           @NotNull ScheduledTickAccess tickAccess, @NotNull BlockPos position,
                                           @NotNull Direction direction, @NotNull BlockPos neighbourPosition,
                                           @NotNull BlockState neighbour, @NotNull RandomSource random) {
        // Scheduling a water tick on each neighbour change lets the contained water keep
        // spreading.
        if (state.getValue(WATERLOGGED)) {
            tickAccess.scheduleTick(position, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        // Only horizontal neighbours affect the connection flags. A change above or below,
        // including to the supporting fence, leaves the axis and sides as they were placed.
        if (direction.getAxis().isHorizontal()) {
            return refresh(state, level, position, direction, neighbour);
        }
        return state;
    }

    @Override
    public @NotNull FluidState getFluidState(@NotNull BlockState state) {
        // Waterlogged wire reports a still water source, not a falling one.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    private static VoxelShape add(VoxelShape shape, double minX, double minY, double minZ,
                                  double maxX, double maxY, double maxZ) {
        // Block.box takes coordinates in pixels, so every shape built here is in pixel units.
        return Shapes.or(shape, Block.box(minX, minY, minZ, maxX, maxY, maxZ));
    }

    /**
     * Decodes the shapeIndex bits into the lower part, from y = 0 to HEIGHT. Wires are 0.25-pixel
     * boxes centred on the side line at 2 or 14, and posts are 2 by 2 pixel boxes.
     */
    private static VoxelShape createShape(int index) {
        int directions = index & 0b1111;
        int x = (index & 0b1_0000) != 0 ? 14 : 2;
        int z = (index & 0b10_0000) != 0 ? 14 : 2;
        boolean along = (index & 0b100_0000) != 0;
        VoxelShape shape = Shapes.empty();
        // An unconnected block holds one span from 2 to 14 with a post at each end, on the axis
        // that ALONG_X chooses.
        if (directions == 0) {
            if (along) {
                shape = add(shape, 2, 0, z - 0.125, 14, HEIGHT, z + 0.125);
                shape = add(shape, 1, 0, z - 1, 3, HEIGHT, z + 1);
                shape = add(shape, 13, 0, z - 1, 15, HEIGHT, z + 1);
            } else {
                shape = add(shape, x - 0.125, 0, 2, x + 0.125, HEIGHT, 14);
                shape = add(shape, x - 1, 0, 1, x + 1, HEIGHT, 3);
                shape = add(shape, x - 1, 0, 13, x + 1, HEIGHT, 15);
            }
            return shape;
        }
        // Post position: an east arm alone puts the post at x = 2 and runs the wire to x = 16, and
        // a west arm alone puts it at 14; likewise north alone puts it at z = 14 and south alone
        // at z = 2. Otherwise the post sits on the side lines. For example, north alone with x = 2
        // gives a wire from z = 0 to 14 and a post centred at (2, 14).
        int towardEast = directions == 0b0010 ? 2 : directions == 0b1000 ? 14 : x;
        int towardSouth = directions == 0b0001 ? 14 : directions == 0b0100 ? 2 : z;
        if ((directions & 0b0001) != 0) {
            shape = add(shape, x - 0.125, 0, 0, x + 0.125, HEIGHT, towardSouth);
        }
        if ((directions & 0b0010) != 0) {
            shape = add(shape, towardEast, 0, z - 0.125, 16, HEIGHT, z + 0.125);
        }
        if ((directions & 0b0100) != 0) {
            shape = add(shape, x - 0.125, 0, towardSouth, x + 0.125, HEIGHT, 16);
        }
        if ((directions & 0b1000) != 0) {
            shape = add(shape, 0, 0, z - 0.125, towardEast, HEIGHT, z + 0.125);
        }
        // A straight run, north with south or east with west, needs no post; bends, T-junctions,
        // crossings and dead ends each get one.
        if (directions != 0b0101 && directions != 0b1010) {
            shape = add(shape, towardEast - 1, 0, towardSouth - 1, towardEast + 1, HEIGHT, towardSouth + 1);
        }
        return shape;
    }

    /**
     * True only when exactly one of north and south and exactly one of east and west are
     * connected, an L bend; T-junctions and crossings do not count.
     */
    public static boolean isCorner(BlockState state) {
        boolean onNorthSouth = state.getValue(NORTH) || state.getValue(SOUTH);
        boolean onEastWest = state.getValue(EAST) || state.getValue(WEST);
        return onNorthSouth && onEastWest
                && state.getValue(NORTH) != state.getValue(SOUTH)
                && state.getValue(EAST) != state.getValue(WEST);
    }

    /**
     * Returns -1 or 1, the X direction of the lean. At a corner the lean points toward the
     * connected east or west arm when the facing steps along either connected arm, and away from
     * it otherwise; with east and south arms, facing east gives 1 and facing west gives -1. Away
     * from corners, facing along X leans the way it faces, and facing along Z leans from the
     * wire's side toward the centre, so X_EAST gives -1.
     */
    public static int inwardX(BlockState state) {
        Direction facing = state.getValue(FACING);
        if (isCorner(state)) {
            int xRun = state.getValue(EAST) ? 1 : -1;
            int zRun = state.getValue(SOUTH) ? 1 : -1;
            boolean inside = facing.getStepX() == xRun || facing.getStepZ() == zRun;
            return inside ? xRun : -xRun;
        }
        if (facing.getAxis() == Direction.Axis.X) {
            return facing.getStepX();
        }
        return state.getValue(X_EAST) ? -1 : 1;
    }

    /**
     * The same rule on Z: at a corner toward or away from the connected north or south arm;
     * otherwise the facing step when facing along Z, else from the wire's side toward the centre.
     */
    public static int inwardZ(BlockState state) {
        Direction facing = state.getValue(FACING);
        if (isCorner(state)) {
            int xRun = state.getValue(EAST) ? 1 : -1;
            int zRun = state.getValue(SOUTH) ? 1 : -1;
            boolean inside = facing.getStepX() == xRun || facing.getStepZ() == zRun;
            return inside ? zRun : -zRun;
        }
        if (facing.getAxis() == Direction.Axis.Z) {
            return facing.getStepZ();
        }
        return state.getValue(Z_SOUTH) ? -1 : 1;
    }

    /**
     * Weight of the corner shift at a coordinate: 1 at the anchor, falling linearly to 0 at the
     * far end of the span. Without an anchor (NaN) the full weight applies.
     */
    private static double cornerFactor(double offset, double anchor, double min, double max) {
        if (Double.isNaN(anchor)) {
            return 1;
        }
        // The span is the longer distance from the anchor to either end, floored at 1 to avoid
        // dividing by zero. For example, anchor 14 on a run from 0 to 14 gives span 14, so offset
        // 7 weighs 0.5 and offset 0 weighs 0.
        double span = Math.max(Math.abs(anchor - min), Math.abs(max - anchor));
        return 1 - Math.min(1, Math.abs(offset - anchor) / Math.max(1, span));
    }

    /**
     * Adds the bent upper part of a wire run along X, in 2-pixel segments and UPPER_HEIGHT layers.
     * Each layer leans further inward along Z and, near a corner, along X as well.
     */
    private static VoxelShape upperMeshX(VoxelShape shape, double min, double max, double z,
                                         double inward, double inwardX, double anchor) {
        // Segments advance 2 pixels at a time and the last one is clipped to max, so a run from 2
        // to 14 has six segments and one from 0 to 16 has eight.
        for (double segmentMin = min; segmentMin < max; segmentMin += 2) {
            double segmentMax = Math.min(max, segmentMin + 2);
            // Shift along the run at each end of the segment: full at the anchor and fading away
            // from it, so the far end of a corner arm is not shifted.
            double startInward = inwardX * cornerFactor(segmentMin, anchor, min, max);
            double endInward = inwardX * cornerFactor(segmentMax, anchor, min, max);
            for (int step = 0; step < UPPER_HEIGHT; step++) {
                // lower and upper are the fractions of the bent length at the bottom and top of
                // this layer. With INWARD_OFFSET as the lean, the first layer spans y 10 to about
                // 10.707 and leans 0 to about 0.707 pixel; the last spans about 13.536 to 14.243
                // and leans 3.536 to 4.243.
                double lower = step / (double) UPPER_HEIGHT;
                double upper = (step + 1) / (double) UPPER_HEIGHT;
                // Taking the minimum and maximum of the four shifted ends keeps each box ordered
                // and covering the slanted segment, whatever the sign of the shifts.
                double deltaMin = Math.min(Math.min(segmentMin + startInward * lower, segmentMin + startInward * upper),
                        Math.min(segmentMax + endInward * lower, segmentMax + endInward * upper));
                double deltaMax = Math.max(Math.max(segmentMin + startInward * lower, segmentMin + startInward * upper),
                        Math.max(segmentMax + endInward * lower, segmentMax + endInward * upper));
                // Across the run, the 0.25-pixel wire widens by the lean gained within this layer;
                // min and max keep the box ordered when inward is negative.
                shape = add(shape, deltaMin, HEIGHT + (BENT_TOP - HEIGHT) * lower,
                        z - 0.125 + Math.min(inward * lower, inward * upper),
                        deltaMax, HEIGHT + (BENT_TOP - HEIGHT) * upper,
                        z + 0.125 + Math.max(inward * lower, inward * upper));
            }
        }
        return shape;
    }

    private static VoxelShape upperMeshZ(VoxelShape shape, double min, double max, double x,
                                         double inward, double inwardZ, double anchor) {
        // The run lies along Z and the lean across it along X; segments, layers and corner
        // weighting follow the rules of upperMeshX.
        for (double segmentMin = min; segmentMin < max; segmentMin += 2) {
            double segmentMax = Math.min(max, segmentMin + 2);
            double startInward = inwardZ * cornerFactor(segmentMin, anchor, min, max);
            double endInward = inwardZ * cornerFactor(segmentMax, anchor, min, max);
            for (int step = 0; step < UPPER_HEIGHT; step++) {
                double lower = step / (double) UPPER_HEIGHT;
                double upper = (step + 1) / (double) UPPER_HEIGHT;
                double deltaMin = Math.min(Math.min(segmentMin + startInward * lower, segmentMin + startInward * upper),
                        Math.min(segmentMax + endInward * lower, segmentMax + endInward * upper));
                double deltaMax = Math.max(Math.max(segmentMin + startInward * lower, segmentMin + startInward * upper),
                        Math.max(segmentMax + endInward * lower, segmentMax + endInward * upper));
                shape = add(shape, x - 0.125 + Math.min(inward * lower, inward * upper),
                        HEIGHT + (BENT_TOP - HEIGHT) * lower, deltaMin,
                        x + 0.125 + Math.max(inward * lower, inward * upper),
                        HEIGHT + (BENT_TOP - HEIGHT) * upper, deltaMax);
            }
        }
        return shape;
    }

    /**
     * Stacks UPPER_HEIGHT boxes of 2 by 2 pixels above a post centred at (x, z), each shifted by
     * the lean reached at its height, so the post tilts with the wire it carries.
     */
    private static VoxelShape upperPost(VoxelShape shape, double x, double z, double inwardX, double inwardZ) {
        for (int step = 0; step < UPPER_HEIGHT; step++) {
            double lower = step / (double) UPPER_HEIGHT;
            double upper = (step + 1) / (double) UPPER_HEIGHT;
            shape = add(shape,
                    x - 1 + Math.min(inwardX * lower, inwardX * upper),
                    HEIGHT + (BENT_TOP - HEIGHT) * lower,
                    z - 1 + Math.min(inwardZ * lower, inwardZ * upper),
                    x + 1 + Math.max(inwardX * lower, inwardX * upper),
                    HEIGHT + (BENT_TOP - HEIGHT) * upper,
                    z + 1 + Math.max(inwardZ * lower, inwardZ * upper));
        }
        return shape;
    }

    /**
     * Full wire shape: the straight lower outline plus the inward-bent upper wire and post.
     */
    private static VoxelShape fullOutline(BlockState state, VoxelShape outline) {
        // The outline passed in must be the entry of outlines at this state's shapeIndex, because
        // the connections and sides are read from the state again here.
        VoxelShape shape = outline;
        boolean north = state.getValue(NORTH);
        boolean east = state.getValue(EAST);
        boolean south = state.getValue(SOUTH);
        boolean west = state.getValue(WEST);
        // Same connection bits as shapeIndex.
        int directions = (north ? 1 : 0) | (east ? 2 : 0) | (south ? 4 : 0) | (west ? 8 : 0);
        int x = state.getValue(X_EAST) ? 14 : 2;
        int z = state.getValue(Z_SOUTH) ? 14 : 2;
        // Leans scaled to pixels, about plus or minus 4.243.
        double inwardX = inwardX(state) * INWARD_OFFSET;
        double inwardZ = inwardZ(state) * INWARD_OFFSET;

        // Unconnected: the span from 2 to 14 leans across its run with no shift along it, and a
        // leaning post tops each of the two lower posts.
        if (directions == 0) {
            if (state.getValue(ALONG_X)) {
                shape = upperMeshX(shape, 2, 14, z, inwardZ, 0, Double.NaN);
                return upperPost(upperPost(shape, 2, z, 0, inwardZ), 14, z, 0, inwardZ);
            }
            shape = upperMeshZ(shape, 2, 14, x, inwardX, 0, Double.NaN);
            return upperPost(upperPost(shape, x, 2, inwardX, 0), x, 14, inwardX, 0);
        }
        // A straight run spans the whole block with no post, matching the lower outline.
        if (directions == 0b0101) {
            return upperMeshZ(shape, 0, 16, x, inwardX, 0, Double.NaN);
        }
        if (directions == 0b1010) {
            return upperMeshX(shape, 0, 16, z, inwardZ, 0, Double.NaN);
        }

        // Post position, computed as in createShape.
        int minX = directions == 0b0010 ? 2 : directions == 0b1000 ? 14 : x;
        int minZ = directions == 0b0001 ? 14 : directions == 0b0100 ? 2 : z;
        boolean corner = isCorner(state);
        // Only an L bend shifts its arms along their own run, anchored at the post so that the
        // shift fades to zero at the block edge; T-junctions and dead ends keep straight arms.
        double endInwardX = corner ? inwardX : 0;
        double endInwardZ = corner ? inwardZ : 0;
        double anchorX = corner ? minX : Double.NaN;
        double anchorZ = corner ? minZ : Double.NaN;
        // Arms along Z lean across on X by inwardX and, at a corner, along Z by inwardZ; arms
        // along X swap the two.
        if (north) { shape = upperMeshZ(shape, 0, minZ, x, inwardX, endInwardZ, anchorZ); }
        if (south) { shape = upperMeshZ(shape, minZ, 16, x, inwardX, endInwardZ, anchorZ); }
        if (east) { shape = upperMeshX(shape, minX, 16, z, inwardZ, endInwardX, anchorX); }
        if (west) { shape = upperMeshX(shape, 0, minX, z, inwardZ, endInwardX, anchorX); }
        // The post leans on X when there is a corner or an arm along Z, and on Z when there is a
        // corner or an arm along X. For example, a dead end with only a north arm tilts its post
        // on X alone, like its wire.
        return upperPost(shape, minX, minZ, corner || north || south ? inwardX : 0,
                corner || east || west ? inwardZ : 0);
    }

    /**
     * Bits 0 to 3 are north, east, south and west, bit 4 is X_EAST, bit 5 is Z_SOUTH and bit 6 is
     * ALONG_X, giving 0 to 127. For example, north and east with X_EAST set give 1 + 2 + 16 = 19.
     * FACING and WATERLOGGED are left out because the lower outline does not depend on them.
     */
    private static int shapeIndex(BlockState state) {
        return (state.getValue(NORTH) ? 1 : 0) | (state.getValue(EAST) ? 2 : 0)
                | (state.getValue(SOUTH) ? 4 : 0) | (state.getValue(WEST) ? 8 : 0)
                | (state.getValue(X_EAST) ? 16 : 0) | (state.getValue(Z_SOUTH) ? 32 : 0)
                | (state.getValue(ALONG_X) ? 64 : 0);
    }

    /**
     * The outline is reduced to the bounding box of the full shape: one box instead of the many
     * stacked layers.
     */
    private VoxelShape selectionOutline(BlockState state) {
        VoxelShape shape = shapeCache.computeIfAbsent(state,
                key -> fullOutline(key, outlines[shapeIndex(key)]));
        return Shapes.create(shape.bounds());
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level,
                                        @NotNull BlockPos position, @NotNull CollisionContext context) {
        // The same box is returned for every position and collision context.
        return selectionCache.computeIfAbsent(state, this::selectionOutline);
    }

    /**
     * Tests the box against the individual parts of the full wire shape rather than against the
     * single bounding box used for selection.
     */
    public boolean intersectsWire(BlockState state, BlockPos position, AABB contact) {
        // Moves the box into the block's local space, in block units like the boxes of the shape.
        AABB local = contact.move(-position.getX(), -position.getY(), -position.getZ());
        // The boxes are listed once per state, reusing the full shape from shapeCache when
        // getShape has already built it.
        for (AABB wire : contactCache.computeIfAbsent(state,
                key -> shapeCache.computeIfAbsent(key, k -> fullOutline(k, outlines[shapeIndex(k)])).toAabbs())) {
            // Stops at the first part touched; if none is touched, the result is false.
            if (local.intersects(wire)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void entityInside(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos position,
                                @NotNull Entity entity, @NotNull InsideBlockEffectApplier applier, boolean slowed) {
        // The parent's effect applies only when the entity's bounding box touches a wire part, not
        // merely the selection box.
        if (intersectsWire(state, position, entity.getBoundingBox())) {
            super.entityInside(state, level, position, entity, applier, slowed);
        }
    }

    @Override
    public @NotNull BlockState rotate(@NotNull BlockState state, @NotNull Rotation rotation) {
        boolean north = state.getValue(NORTH);
        boolean east = state.getValue(EAST);
        boolean south = state.getValue(SOUTH);
        boolean west = state.getValue(WEST);
        boolean xEast = state.getValue(X_EAST);
        boolean zSouth = state.getValue(Z_SOUTH);
        // Connections turn with the world: a clockwise quarter turn moves north to east, so the
        // new east flag is the old north. Sides follow, so wire on the south side, with Z_SOUTH
        // set, moves to the west side with X_EAST cleared. Quarter turns also swap the run axis.
        // NONE falls to the default.
        BlockState rotated = switch (rotation) {
            case CLOCKWISE_90 -> state.setValue(NORTH, west).setValue(EAST, north)
                    .setValue(SOUTH, east).setValue(WEST, south)
                    .setValue(X_EAST, !zSouth).setValue(Z_SOUTH, xEast)
                    .setValue(ALONG_X, !state.getValue(ALONG_X));
            case CLOCKWISE_180 -> state.setValue(NORTH, south).setValue(EAST, west)
                    .setValue(SOUTH, north).setValue(WEST, east)
                    .setValue(X_EAST, !xEast).setValue(Z_SOUTH, !zSouth);
            case COUNTERCLOCKWISE_90 -> state.setValue(NORTH, east).setValue(EAST, south)
                    .setValue(SOUTH, west).setValue(WEST, north)
                    .setValue(X_EAST, zSouth).setValue(Z_SOUTH, !xEast)
                    .setValue(ALONG_X, !state.getValue(ALONG_X));
            default -> state;
        };
        // FACING is rotated in every case, so the lean stays consistent with the new sides.
        return rotated.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public @NotNull BlockState mirror(@NotNull BlockState state, @NotNull Mirror mirror) {
        // LEFT_RIGHT swaps north with south and flips the Z side; FRONT_BACK swaps east with west
        // and flips the X side. Mirroring never changes the run axis.
        BlockState mirrored = switch (mirror) {
            case LEFT_RIGHT -> state.setValue(NORTH, state.getValue(SOUTH))
                    .setValue(SOUTH, state.getValue(NORTH))
                    .setValue(Z_SOUTH, !state.getValue(Z_SOUTH));
            case FRONT_BACK -> state.setValue(EAST, state.getValue(WEST))
                    .setValue(WEST, state.getValue(EAST))
                    .setValue(X_EAST, !state.getValue(X_EAST));
            default -> state;
        };
        return mirrored.setValue(FACING, mirror.mirror(state.getValue(FACING)));
    }

    @Override
    protected void createBlockStateDefinition(@NotNull StateDefinition.Builder<Block, BlockState> builder) {
        // Every property set in the default state must be registered here; four facings and eight
        // booleans give 1024 states.
        builder.add(FACING, NORTH, EAST, SOUTH, WEST, ALONG_X, X_EAST, Z_SOUTH, WATERLOGGED);
    }
}
