/*
 * Defines a chain-link fence block whose post sits at one of four offset positions inside the
 * block and whose arms join neighbouring fences that share the same post line. Placement picks the
 * post offsets and line axis from the click point, the player's facing, adjoining fences and
 * gates, or a fence stacked above or below. It then hands the state to refresh, which updateShape
 * also calls whenever a neighbour changes. Refresh derives the arm, lintel, step-corner and offset
 * flags from the surrounding blocks, taking the changed neighbour from its passed-in state.
 * Outline and collision shapes come from two 256-entry tables built once per block and indexed by
 * the arm mask plus four flags.
 */
package dev.callazo.outpostzero.block;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * permanentPost is fixed at construction; when set, the post is always drawn, and the block never
 * becomes a flexible end, a step corner or a span panel.
 */
public final class ChainlinkFenceBlock extends Block implements SimpleWaterloggedBlock
{
    /**
     * NONE means the arm is not joined and the other four mean it is; TOP, BOTTOM and MIDDLE
     * record whether a joined arm is left uncovered only at the top, only at the bottom, or at
     * neither end, as railState works out.
     */
    public enum ArmSection implements StringRepresentable
    {
        NONE("false", false),
        BOTH("true", true),
        TOP("top", true),
        BOTTOM("bottom", true),
        MIDDLE("middle", true);

        private final String name;
        private final boolean connected;

        ArmSection(final String name, final boolean connected)
        {
            this.name = name;
            this.connected = connected;
        }

        @Override
        public @NotNull String getSerializedName()
        {
            return this.name;
        }

        public boolean connected()
        {
            return this.connected;
        }
    }

    // Only NONE and BOTH are stored; the other section names are read back as BOTH.
    public static final class ArmProperty extends Property<ArmSection>
    {
        /**
         * Only these two values are offered, so a block state holds NONE or BOTH for each arm,
         * which keeps every arm property at two possible values.
         */
        private static final List<ArmSection> VALUES = List.of(ArmSection.NONE, ArmSection.BOTH);

        private ArmProperty(final String name)
        {
            super(name, ArmSection.class);
        }

        @Override
        public @NotNull List<ArmSection> getPossibleValues()
        {
            return VALUES;
        }

        @Override
        public @NotNull String getName(final ArmSection value)
        {
            return value.getSerializedName();
        }

        @Override
        public @NotNull Optional<ArmSection> getValue(final String value)
        {
            // Parses stored names: "false" gives NONE, any joined section name gives BOTH, and an
            // unknown name gives an empty result.
            return switch (value)
            {
                case "false" -> Optional.of(ArmSection.NONE);
                case "true", "top", "bottom", "middle" -> Optional.of(ArmSection.BOTH);
                default -> Optional.empty();
            };
        }

        @Override
        public int getInternalIndex(final ArmSection value)
        {
            // Each index matches the value's position in VALUES; the other three sections are
            // never possible values, so they get -1.
            return switch (value)
            {
                case NONE -> 0;
                case BOTH -> 1;
                default -> -1;
            };
        }
    }

    /**
     * Arm properties hold NONE or BOTH; X_EAST and Z_SOUTH move the post centre from 2 to 14
     * sixteenths on their axis.
     */
    public static final ArmProperty NORTH = new ArmProperty("north");
    public static final ArmProperty EAST = new ArmProperty("east");
    public static final ArmProperty SOUTH = new ArmProperty("south");
    public static final ArmProperty WEST = new ArmProperty("west");
    public static final BooleanProperty X_EAST = BooleanProperty.create("x_east");
    public static final BooleanProperty Z_SOUTH = BooleanProperty.create("z_south");
    /**
     * True when the fence line runs east-west; it picks which span panel createShape draws and
     * which two sides the lintel flags look at.
     */
    public static final BooleanProperty ALONG_X = BooleanProperty.create("along_x");
    /**
     * Set on a fence with no arms of its own that sits under an L-shaped fence, so it carries that
     * corner's arms down.
     */
    public static final BooleanProperty STEP_CORNER = BooleanProperty.create("step_corner");
    /**
     * LINTEL is set when a door is below; the negative and positive flags say whether the fence on
     * the west or north side, respectively the east or south side along the line, is itself an
     * aligned lintel.
     */
    public static final BooleanProperty LINTEL = BooleanProperty.create("lintel");
    public static final BooleanProperty LINTEL_NEGATIVE = BooleanProperty.create("lintel_negative");
    public static final BooleanProperty LINTEL_POSITIVE = BooleanProperty.create("lintel_positive");
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    private final boolean permanentPost;
    /**
     * Both tables are indexed by shapeIndex; 256 entries cover every combination of its eight
     * bits, so a lookup cannot go out of range.
     */
    private final VoxelShape[] outlines = new VoxelShape[256];
    private final VoxelShape[] collisions = new VoxelShape[256];

    public ChainlinkFenceBlock(final BlockBehaviour.Properties properties, final boolean permanentPost)
    {
        super(properties);
        this.permanentPost = permanentPost;
        // The default is an unjoined, dry fence running along X with its post at the north-west
        // offset (x 2, z 2).
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(NORTH, ArmSection.NONE)
                .setValue(EAST, ArmSection.NONE)
                .setValue(SOUTH, ArmSection.NONE)
                .setValue(WEST, ArmSection.NONE)
                .setValue(X_EAST, false)
                .setValue(Z_SOUTH, false)
                .setValue(ALONG_X, true)
                .setValue(STEP_CORNER, false)
                .setValue(LINTEL, false)
                .setValue(LINTEL_NEGATIVE, false)
                .setValue(LINTEL_POSITIVE, false)
                .setValue(WATERLOGGED, false));

        // Outlines are one block tall (16) while collision shapes reach 24 sixteenths, half a
        // block above the top.
        for (int index = 0; index < this.outlines.length; index++)
        {
            this.outlines[index] = this.createShape(index, 16);
            this.collisions[index] = this.createShape(index, 24);
        }
    }

    /**
     * Packs joined arms into bits north 1, east 2, south 4, west 8; with only north and south
     * joined the mask is 5.
     */
    private static int connectionMask(final BlockState state)
    {
        int mask = 0;
        if (state.getValue(NORTH).connected()) mask |= 1;
        if (state.getValue(EAST).connected()) mask |= 2;
        if (state.getValue(SOUTH).connected()) mask |= 4;
        if (state.getValue(WEST).connected()) mask |= 8;
        return mask;
    }

    /**
     * True when the block above is one of these fences forming an L, with exactly one of
     * north/south and exactly one of east/west joined; for north and east joined, n != s and e !=
     * w both hold. The fence check comes first because the arm properties exist only on these
     * blocks.
     */
    private static boolean isUpperCorner(final BlockState above)
    {
        if (!fence(above)) return false;

        final boolean n = above.getValue(NORTH).connected();
        final boolean e = above.getValue(EAST).connected();
        final boolean s = above.getValue(SOUTH).connected();
        final boolean w = above.getValue(WEST).connected();
        return n != s && e != w;
    }

    /**
     * Masks 5 (north plus south) and 10 (east plus west) are the two straight runs.
     */
    private static boolean isStraight(final int mask)
    {
        return mask == 5 || mask == 10;
    }

    /**
     * A straight run has no post unless the block keeps one permanently; every other mask, ends
     * and corners included, gets a post.
     */
    private static boolean hasPost(final int mask, final boolean permanentPost)
    {
        return permanentPost || !isStraight(mask);
    }

    private static VoxelShape add(final VoxelShape base, final double x1, final double y1, final double z1, final double x2, final double y2, final double z2)
    {
        return Shapes.or(base, Block.box(x1, y1, z1, x2, y2, z2));
    }

    // Index bits: 0-3 arm mask (N, E, S, W), 4 x_east, 5 z_south, 6 along_x, 7 step_corner.
    private VoxelShape createShape(final int index, final int height)
    {
        // The post centre sits at 2 or 14 sixteenths on each axis. For index 5 (north and south
        // arms, all flags clear) without a permanent post, neither span applies: the north arm
        // covers x 1-3, z 0-2, the south arm x 1-3, z 2-16, and there is no post because the mask
        // is straight.
        final int mask = index & 15;
        final boolean east = (index & 16) != 0;
        final boolean south = (index & 32) != 0;
        final boolean alongX = (index & 64) != 0;
        final boolean stepCorner = (index & 128) != 0;
        final int x = east ? 14 : 2;
        final int z = south ? 14 : 2;
        VoxelShape result = Shapes.empty();
        // An unjoined block with a permanent post is only the 4 by 4 post.
        if (mask == 0 && this.permanentPost)
            return add(result, x - 2, 0.0D, z - 2, x + 2, height, z + 2);

        // A span is a panel across the block between half posts at both edges, drawn along the
        // line axis only when no arm lies on that axis, e.g. along X with just a north arm. For an
        // unjoined block without a permanent post exactly one of the two holds, so its shape is
        // never empty.
        final boolean spanX = !this.permanentPost && alongX && (mask & 10) == 0;
        final boolean spanZ = !this.permanentPost && !alongX && (mask & 5) == 0;

        if (spanX)
        {
            result = add(result, 2.0D, 0.0D, z - 1, 14.0D, height, z + 1);
            result = add(result, 0.0D, 0.0D, z - 2, 4.0D, height, z + 2);
            result = add(result, 12.0D, 0.0D, z - 2, 16.0D, height, z + 2);
        }
        if (spanZ)
        {
            result = add(result, x - 1, 0.0D, 2.0D, x + 1, height, 14.0D);
            result = add(result, x - 2, 0.0D, 0.0D, x + 2, height, 4.0D);
            result = add(result, x - 2, 0.0D, 12.0D, x + 2, height, 16.0D);
        }
        // With no arms, the span is the whole shape.
        if (mask == 0) return result;
        // Each arm is a strip two sixteenths wide running from the post centre to its block edge.
        if ((mask & 1) != 0) result = add(result, x - 1, 0.0D, 0.0D, x + 1, height, z);
        if ((mask & 2) != 0) result = add(result, x, 0.0D, z - 1, 16.0D, height, z + 1);
        if ((mask & 4) != 0) result = add(result, x - 1, 0.0D, z, x + 1, height, 16.0D);
        if ((mask & 8) != 0) result = add(result, 0.0D, 0.0D, z - 1, x, height, z + 1);
        // A span already has posts at its edges, so the centre post is left out when either span
        // is drawn.
        if (hasPost(mask, this.permanentPost) && !spanX && !spanZ)
            result = add(result, x - 2, 0.0D, z - 2, x + 2, height, z + 2);
        // A step corner adds a 4 by 4 post at the block edge where each arm ends.
        if (stepCorner)
        {
            if ((mask & 1) != 0) result = add(result, x - 2, 0.0D, 0.0D, x + 2, height, 4.0D);
            if ((mask & 2) != 0) result = add(result, 12.0D, 0.0D, z - 2, 16.0D, height, z + 2);
            if ((mask & 4) != 0) result = add(result, x - 2, 0.0D, 12.0D, x + 2, height, 16.0D);
            if ((mask & 8) != 0) result = add(result, 0.0D, 0.0D, z - 2, 4.0D, height, z + 2);
        }
        return result;
    }

    public boolean hasPermanentPost()
    {
        return this.permanentPost;
    }

    private static boolean fence(final BlockState other)
    {
        return other.getBlock() instanceof ChainlinkFenceBlock;
    }

    /**
     * A block counts as a door either by the doors tag or by being a DoorBlock.
     */
    private static boolean door(final BlockState state)
    {
        return state.is(BlockTags.DOORS) || state.getBlock() instanceof DoorBlock;
    }

    /**
     * Up and down give null; callers check for it or, when looping only over horizontal
     * directions, guard with requireNonNull.
     */
    private static ArmProperty arm(final Direction direction)
    {
        return switch (direction)
        {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            default -> null;
        };
    }

    /**
     * A fence may take a neighbour's post line toward direction when it has no permanent post,
     * runs across that axis, has no arm on it, and has both or neither of its other two arms.
     * Asked about east, a fence along Z with north and south arms qualifies; one with only a north
     * arm does not.
     */
    private static boolean flexibleEnd(final BlockState state, final Direction direction)
    {
        if (!fence(state) || ((ChainlinkFenceBlock) state.getBlock()).permanentPost) return false;
        if (direction.getAxis() == Direction.Axis.X)
            return !state.getValue(ALONG_X)
                    && !state.getValue(EAST).connected()
                    && !state.getValue(WEST).connected()
                    && state.getValue(NORTH).connected() == state.getValue(SOUTH).connected();
        if (direction.getAxis() == Direction.Axis.Z)
            return state.getValue(ALONG_X)
                    && !state.getValue(NORTH).connected()
                    && !state.getValue(SOUTH).connected()
                    && state.getValue(EAST).connected() == state.getValue(WEST).connected();
        return false;
    }

    /**
     * Two fences join along an axis when their posts share the same offset across it, or when one
     * is a flexible end and the other runs along that axis. Gates are excluded before the fence
     * check, and fence values are read only after both checks pass.
     */
    private static boolean aligned(final BlockState state, final BlockState other, final Direction direction)
    {
        if (other.getBlock() instanceof ChainlinkFenceGateBlock) return false;
        if (!fence(other)) return false;

        if (direction.getAxis() == Direction.Axis.X)
            return state.getValue(Z_SOUTH).equals(other.getValue(Z_SOUTH))
                    || (flexibleEnd(state, direction) && other.getValue(ALONG_X))
                    || (flexibleEnd(other, direction) && state.getValue(ALONG_X));
        if (direction.getAxis() == Direction.Axis.Z)
            return state.getValue(X_EAST).equals(other.getValue(X_EAST))
                    || (flexibleEnd(state, direction) && !other.getValue(ALONG_X))
                    || (flexibleEnd(other, direction) && !state.getValue(ALONG_X));
        return false;
    }

    /**
     * Tells whether other, the fence above or below, has an arm on the same side that is at least
     * as long as this block's arm. A through arm, with both sides joined, always covers. Otherwise
     * the post offsets decide: a north arm runs from z 0 to its post, so other's arm covers this
     * one when its post is at z 14 or this post is at z 2.
     */
    private static boolean fullyCovered(final BlockState state, final BlockState other, final ArmProperty property, final Direction direction)
    {
        if (!fence(other) || !aligned(state, other, direction)) return false;
        final ArmProperty opposite = arm(direction.getOpposite());
        if (opposite == null) return false;
        if (other.getValue(property).connected() && other.getValue(opposite).connected()) return true;
        if (!other.getValue(property).connected()) return false;
        return switch (direction)
        {
            case NORTH -> other.getValue(Z_SOUTH) || !state.getValue(Z_SOUTH);
            case EAST -> !other.getValue(X_EAST) || state.getValue(X_EAST);
            case SOUTH -> !other.getValue(Z_SOUTH) || state.getValue(Z_SOUTH);
            case WEST -> other.getValue(X_EAST) || !state.getValue(X_EAST);
            default -> false;
        };
    }

    /**
     * BOTH when neither vertical neighbour covers the arm, TOP when only the one below does,
     * BOTTOM when only the one above does, MIDDLE when both do.
     */
    private static ArmSection railState(final boolean connected, final BlockState state, final BlockState above, final BlockState below, final ArmProperty property, final Direction direction)
    {
        if (!connected) return ArmSection.NONE;
        final boolean top = !fullyCovered(state, above, property, direction);
        final boolean bottom = !fullyCovered(state, below, property, direction);
        if (top && bottom) return ArmSection.BOTH;
        if (top) return ArmSection.TOP;
        if (bottom) return ArmSection.BOTTOM;
        return ArmSection.MIDDLE;
    }

    /**
     * changedDirection and changedState identify the neighbour whose update triggered this call;
     * that side is taken from changedState rather than the level. Placement passes null for both,
     * so every side is read from the level. The steps must run in this order because later ones
     * read flags set by earlier ones.
     */
    private BlockState refresh(BlockState state, final BlockGetter level, final BlockPos pos, final Direction changedDirection, final BlockState changedState)
    {
        final BlockState above = changedDirection == Direction.UP ? changedState : level.getBlockState(pos.above());
        final BlockState below = changedDirection == Direction.DOWN ? changedState : level.getBlockState(pos.below());
        final boolean lintel = door(below);
        state = state.setValue(LINTEL, lintel);

        // A step corner's arms were copied from the block above; clearing them first stops the
        // flexibleEnd checks below from treating those copies as real arms.
        if (state.getValue(STEP_CORNER))
            state = state.setValue(NORTH, ArmSection.NONE)
                    .setValue(EAST, ArmSection.NONE)
                    .setValue(SOUTH, ArmSection.NONE)
                    .setValue(WEST, ArmSection.NONE)
                    .setValue(STEP_CORNER, false);

        // Over a door, the line runs across the door's facing: a door facing north or south gives
        // a line along X.
        if (lintel && below.hasProperty(BlockStateProperties.HORIZONTAL_FACING))
        {
            final boolean alongX = below.getValue(BlockStateProperties.HORIZONTAL_FACING).getAxis() == Direction.Axis.Z;
            state = state.setValue(ALONG_X, alongX);
            // For a plain door, the offset is copied from the first side fence that runs the same
            // way, checking west before east or north before south; a gate below supplies its
            // LINE_HIGH directly.
            if (!(below.getBlock() instanceof ChainlinkFenceGateBlock))
            {
                final Direction[] sides = alongX ? new Direction[] {Direction.WEST, Direction.EAST}
                        : new Direction[] {Direction.NORTH, Direction.SOUTH};
                for (final Direction side : sides)
                {
                    final BlockState neighbour = level.getBlockState(pos.relative(side));
                    if (fence(neighbour) && neighbour.getValue(ALONG_X) == alongX)
                    {
                        state = alongX ? state.setValue(Z_SOUTH, neighbour.getValue(Z_SOUTH))
                                : state.setValue(X_EAST, neighbour.getValue(X_EAST));
                        break;
                    }
                }
            }
            else if (alongX) state = state.setValue(Z_SOUTH, below.getValue(ChainlinkFenceGateBlock.LINE_HIGH));
            else state = state.setValue(X_EAST, below.getValue(ChainlinkFenceGateBlock.LINE_HIGH));
        }

        // A flexible end takes its offset from a joining gate or from a fence running along that
        // axis; when several sides match, the last one in north, east, south, west order wins.
        for (final Direction direction : Direction.Plane.HORIZONTAL)
        {
            final BlockState other = direction == changedDirection ? changedState : level.getBlockState(pos.relative(direction));
            if (!flexibleEnd(state, direction)) continue;
            if (other.getBlock() instanceof ChainlinkFenceGateBlock && ChainlinkFenceGateBlock.joinsFrom(other, direction))
            {
                if (direction.getAxis() == Direction.Axis.X)
                    state = state.setValue(Z_SOUTH, other.getValue(ChainlinkFenceGateBlock.LINE_HIGH));
                else state = state.setValue(X_EAST, other.getValue(ChainlinkFenceGateBlock.LINE_HIGH));
            }
            else if (fence(other))
            {
                if (direction.getAxis() == Direction.Axis.X && other.getValue(ALONG_X))
                    state = state.setValue(Z_SOUTH, other.getValue(Z_SOUTH));
                else if (direction.getAxis() == Direction.Axis.Z && !other.getValue(ALONG_X))
                    state = state.setValue(X_EAST, other.getValue(X_EAST));
            }
        }

        // Any joined section returned by railState is stored as BOTH, since the arm property holds
        // only NONE and BOTH.
        for (final Direction direction : Direction.Plane.HORIZONTAL)
        {
            final ArmProperty property = Objects.requireNonNull(arm(direction));
            final BlockState other = direction == changedDirection ? changedState : level.getBlockState(pos.relative(direction));
            final boolean connected = aligned(state, other, direction);
            final ArmSection section = railState(connected, state, above, below, property, direction);
            state = state.setValue(property, section.connected() ? ArmSection.BOTH : ArmSection.NONE);
        }

        // An end with a single arm on one axis and a joining gate to one side on the other axis
        // turns its line toward the gate and takes the gate's offset; the arms set above are left
        // unchanged.
        if (!this.permanentPost && !lintel)
        {
            final boolean north = state.getValue(NORTH).connected();
            final boolean east = state.getValue(EAST).connected();
            final boolean south = state.getValue(SOUTH).connected();
            final boolean west = state.getValue(WEST).connected();
            if (north != south && !east && !west)
            {
                for (final Direction direction : new Direction[] {Direction.WEST, Direction.EAST})
                {
                    final BlockState other = direction == changedDirection ? changedState : level.getBlockState(pos.relative(direction));
                    if (other.getBlock() instanceof ChainlinkFenceGateBlock && ChainlinkFenceGateBlock.joinsFrom(other, direction))
                    {
                        state = state.setValue(ALONG_X, true)
                                .setValue(Z_SOUTH, other.getValue(ChainlinkFenceGateBlock.LINE_HIGH));
                        break;
                    }
                }
            }
            else if (east != west && !north && !south)
            {
                for (final Direction direction : new Direction[] {Direction.NORTH, Direction.SOUTH})
                {
                    final BlockState other = direction == changedDirection ? changedState : level.getBlockState(pos.relative(direction));
                    if (other.getBlock() instanceof ChainlinkFenceGateBlock && ChainlinkFenceGateBlock.joinsFrom(other, direction))
                    {
                        state = state.setValue(ALONG_X, false)
                                .setValue(X_EAST, other.getValue(ChainlinkFenceGateBlock.LINE_HIGH));
                        break;
                    }
                }
            }
        }

        boolean sameLevelArm = false;
        for (final Direction direction : Direction.Plane.HORIZONTAL)
        {
            if (state.getValue(Objects.requireNonNull(arm(direction))).connected())
            {
                sameLevelArm = true;
                break;
            }
        }
        // A lone fence under an L-shaped corner becomes a step corner and copies that corner's
        // offsets and joined arms. railState called with connected true never yields NONE, so each
        // copied arm becomes BOTH.
        final boolean stepCorner = !this.permanentPost && !lintel && !sameLevelArm && isUpperCorner(above);
        state = state.setValue(STEP_CORNER, stepCorner);
        if (stepCorner)
        {
            state = state.setValue(X_EAST, above.getValue(X_EAST)).setValue(Z_SOUTH, above.getValue(Z_SOUTH));
            for (final Direction direction : Direction.Plane.HORIZONTAL)
            {
                final ArmProperty property = Objects.requireNonNull(arm(direction));
                if (!above.getValue(property).connected()) continue;
                final ArmSection section = railState(true, state, above, below, property, direction);
                state = state.setValue(property, section.connected() ? ArmSection.BOTH : ArmSection.NONE);
            }
        }

        // The lintel flags look along the line axis: west and east for a line along X, north and
        // south otherwise.
        final Direction negative = state.getValue(ALONG_X) ? Direction.WEST : Direction.NORTH;
        final Direction positive = negative.getOpposite();
        state = state.setValue(LINTEL_NEGATIVE, adjoiningLintel(state, level, pos, negative, changedDirection, changedState))
                .setValue(LINTEL_POSITIVE, adjoiningLintel(state, level, pos, positive, changedDirection, changedState));

        // An end whose single arm points away from a joining gate moves its post to the gate side;
        // along X with only a west arm and a gate to the east, X_EAST becomes true.
        if (!this.permanentPost)
        {
            final boolean north = state.getValue(NORTH).connected();
            final boolean east = state.getValue(EAST).connected();
            final boolean south = state.getValue(SOUTH).connected();
            final boolean west = state.getValue(WEST).connected();
            if (state.getValue(ALONG_X) && !north && !south)
            {
                if (west && !east && doorAt(level, pos, Direction.EAST, changedDirection, changedState))
                    state = state.setValue(X_EAST, true);
                else if (east && !west && doorAt(level, pos, Direction.WEST, changedDirection, changedState))
                    state = state.setValue(X_EAST, false);
            }
            else if (!state.getValue(ALONG_X) && !east && !west)
            {
                if (north && !south && doorAt(level, pos, Direction.SOUTH, changedDirection, changedState))
                    state = state.setValue(Z_SOUTH, true);
                else if (south && !north && doorAt(level, pos, Direction.NORTH, changedDirection, changedState))
                    state = state.setValue(Z_SOUTH, false);
            }
        }
        return state;
    }

    /**
     * True when the fence on side is itself a lintel, runs the same way, and aligns with this
     * block.
     */
    private static boolean adjoiningLintel(final BlockState state, final BlockGetter level, final BlockPos pos, final Direction side, final Direction changedDirection, final BlockState changedState)
    {
        final BlockState neighbour = side == changedDirection ? changedState : level.getBlockState(pos.relative(side));
        return fence(neighbour) && neighbour.getValue(LINTEL)
                && neighbour.getValue(ALONG_X).equals(state.getValue(ALONG_X))
                && aligned(state, neighbour, side);
    }

    /**
     * Only a ChainlinkFenceGateBlock that joins from direction counts here, not other doors.
     */
    private static boolean doorAt(final BlockGetter level, final BlockPos pos, final Direction direction, final Direction changedDirection, final BlockState changedState)
    {
        final BlockState other = direction == changedDirection ? changedState : level.getBlockState(pos.relative(direction));
        return other.getBlock() instanceof ChainlinkFenceGateBlock
                && ChainlinkFenceGateBlock.joinsFrom(other, direction);
    }

    /**
     * Click position and facing give the first guess, adjoining gates and fences or a stacked
     * fence override it, and refresh fills in the remaining flags.
     */
    @Override
    public BlockState getStateForPlacement(final @NotNull BlockPlaceContext context)
    {
        final Level level = context.getLevel();
        final BlockPos pos = context.getClickedPos();
        // These are click offsets inside the block, so a click at x 0.7 selects the east offset.
        final double hitX = context.getClickLocation().x - pos.getX();
        final double hitZ = context.getClickLocation().z - pos.getZ();
        // Facing north or south lays the line along X, across the player's view.
        boolean alongX = context.getHorizontalDirection().getAxis() == Direction.Axis.Z;
        boolean east = hitX >= 0.5D;
        boolean south = hitZ >= 0.5D;
        boolean joinsOnX = false;
        boolean joinsOnZ = false;
        for (final Direction direction : Direction.Plane.HORIZONTAL)
        {
            final BlockState other = level.getBlockState(pos.relative(direction));
            if (other.getBlock() instanceof ChainlinkFenceGateBlock && ChainlinkFenceGateBlock.joinsFrom(other, direction))
            {
                if (direction.getAxis() == Direction.Axis.X)
                {
                    joinsOnX = true;
                    south = other.getValue(ChainlinkFenceGateBlock.LINE_HIGH);
                }
                else
                {
                    joinsOnZ = true;
                    east = other.getValue(ChainlinkFenceGateBlock.LINE_HIGH);
                }
            }
            else if (fence(other))
                if (direction.getAxis() == Direction.Axis.X)
                {
                    joinsOnX = true;
                    final boolean terminal = other.getValue(NORTH).connected() != other.getValue(SOUTH).connected();
                    if (other.getValue(ALONG_X) || other.getValue(EAST).connected()
                            || other.getValue(WEST).connected() || terminal
                            || ((ChainlinkFenceBlock) other.getBlock()).permanentPost)
                        south = other.getValue(Z_SOUTH);
                } else
                {
                    joinsOnZ = true;
                    final boolean terminal = other.getValue(EAST).connected() != other.getValue(WEST).connected();
                    if (!other.getValue(ALONG_X) || other.getValue(NORTH).connected()
                            || other.getValue(SOUTH).connected() || terminal
                            || ((ChainlinkFenceBlock) other.getBlock()).permanentPost)
                        east = other.getValue(X_EAST);
                }
        }
        // When joined on one axis only, the line follows that axis, and if exactly one side has a
        // fence or gate the post goes to the far side; a neighbour only to the west gives east
        // true. Joins on both axes keep the values gathered above.
        if (joinsOnX && !joinsOnZ)
        {
            alongX = true;
            final boolean fenceWest = fence(level.getBlockState(pos.west()))
                    || level.getBlockState(pos.west()).getBlock() instanceof ChainlinkFenceGateBlock;
            final boolean fenceEast = fence(level.getBlockState(pos.east()))
                    || level.getBlockState(pos.east()).getBlock() instanceof ChainlinkFenceGateBlock;
            if (fenceWest != fenceEast) east = fenceWest;
        } else if (joinsOnZ && !joinsOnX)
        {
            alongX = false;
            final boolean fenceNorth = fence(level.getBlockState(pos.north()))
                    || level.getBlockState(pos.north()).getBlock() instanceof ChainlinkFenceGateBlock;
            final boolean fenceSouth = fence(level.getBlockState(pos.south()))
                    || level.getBlockState(pos.south()).getBlock() instanceof ChainlinkFenceGateBlock;
            if (fenceNorth != fenceSouth) south = fenceNorth;
        } else if (!joinsOnX)
        {
            // Reached only with no joins on either axis; a fence below is used before one above.
            BlockState stacked = level.getBlockState(pos.below());
            if (!fence(stacked)) stacked = level.getBlockState(pos.above());
            if (fence(stacked))
            {
                east = stacked.getValue(X_EAST);
                south = stacked.getValue(Z_SOUTH);
                alongX = stacked.getValue(ALONG_X);
            }
        }
        // Only a water source counts, since the type is compared with still water.
        final BlockState state = this.defaultBlockState()
                .setValue(X_EAST, east)
                .setValue(Z_SOUTH, south)
                .setValue(ALONG_X, alongX)
                .setValue(WATERLOGGED, level.getFluidState(pos).getType() == Fluids.WATER);
        // Null change arguments make refresh read every neighbour from the level.
        return this.refresh(state, level, pos, null, null);
    }

    @Override
    public @NotNull BlockState updateShape(final @NotNull BlockState state, final @NotNull LevelReader level, final @NotNull ScheduledTickAccess scheduledTickAccess, final @NotNull BlockPos pos, final @NotNull Direction facing, final @NotNull BlockPos neighbourPos, final @NotNull BlockState neighbour, final @NotNull RandomSource random)
    {
        // A waterlogged block schedules a water tick on each neighbour update so the held water
        // keeps flowing.
        if (state.getValue(WATERLOGGED))
            scheduledTickAccess.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        // facing and neighbour tell refresh which side changed and what its new state is.
        return this.refresh(state, level, pos, facing, neighbour);
    }

    @Override
    public @NotNull FluidState getFluidState(final @NotNull BlockState state)
    {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    /**
     * Uses the bit layout that createShape decodes; lintel and water flags do not change the
     * shape. North and east arms, post at east, line along X gives 1 | 2 | 16 | 64 = 83.
     */
    private int shapeIndex(final BlockState state)
    {
        return connectionMask(state)
                | (state.getValue(X_EAST) ? 16 : 0)
                | (state.getValue(Z_SOUTH) ? 32 : 0)
                | (state.getValue(ALONG_X) ? 64 : 0)
                | (state.getValue(STEP_CORNER) ? 128 : 0);
    }

    @Override
    public @NotNull VoxelShape getShape(final @NotNull BlockState state, final @NotNull BlockGetter level, final @NotNull BlockPos pos, final @NotNull CollisionContext context)
    {
        return this.outlines[this.shapeIndex(state)];
    }

    @Override
    public @NotNull VoxelShape getCollisionShape(final @NotNull BlockState state, final @NotNull BlockGetter level, final @NotNull BlockPos pos, final @NotNull CollisionContext context)
    {
        return this.collisions[this.shapeIndex(state)];
    }

    /**
     * Arms turn with the compass, and the offsets are remapped so the post keeps its place
     * relative to the arms: turning clockwise, a post at the south (z 14) moves to the west, so
     * X_EAST becomes !Z_SOUTH.
     */
    @Override
    public @NotNull BlockState rotate(final @NotNull BlockState state, final @NotNull Rotation rotation)
    {
        final ArmSection n = state.getValue(NORTH);
        final ArmSection e = state.getValue(EAST);
        final ArmSection s = state.getValue(SOUTH);
        final ArmSection w = state.getValue(WEST);
        final boolean x = state.getValue(X_EAST);
        final boolean z = state.getValue(Z_SOUTH);
        final boolean along = state.getValue(ALONG_X);
        final boolean ln = state.getValue(LINTEL_NEGATIVE);
        final boolean lp = state.getValue(LINTEL_POSITIVE);
        return switch (rotation)
        {
            // Quarter turns swap the line axis, which changes which side counts as negative. A
            // west lintel of an X line turns clockwise to the north and stays negative, while a
            // north lintel of a Z line turns to the east and becomes positive.
            case CLOCKWISE_90 -> state.setValue(NORTH, w).setValue(EAST, n).setValue(SOUTH, e).setValue(WEST, s)
                    .setValue(X_EAST, !z).setValue(Z_SOUTH, x).setValue(ALONG_X, !state.getValue(ALONG_X))
                    .setValue(LINTEL_NEGATIVE, along ? ln : lp).setValue(LINTEL_POSITIVE, along ? lp : ln);
            case CLOCKWISE_180 -> state.setValue(NORTH, s).setValue(EAST, w).setValue(SOUTH, n).setValue(WEST, e)
                    .setValue(X_EAST, !x).setValue(Z_SOUTH, !z).setValue(LINTEL_NEGATIVE, lp).setValue(LINTEL_POSITIVE, ln);
            case COUNTERCLOCKWISE_90 -> state.setValue(NORTH, e).setValue(EAST, s).setValue(SOUTH, w).setValue(WEST, n)
                    .setValue(X_EAST, z).setValue(Z_SOUTH, !x).setValue(ALONG_X, !state.getValue(ALONG_X))
                    .setValue(LINTEL_NEGATIVE, along ? lp : ln).setValue(LINTEL_POSITIVE, along ? ln : lp);
            default -> state;
        };
    }

    @Override
    public @NotNull BlockState mirror(final @NotNull BlockState state, final @NotNull Mirror mirror)
    {
        // LEFT_RIGHT swaps north and south and FRONT_BACK swaps east and west, each inverting the
        // matching offset so the post moves with the arms.
        return switch (mirror)
        {
            case LEFT_RIGHT -> state.setValue(NORTH, state.getValue(SOUTH)).setValue(SOUTH, state.getValue(NORTH))
                    .setValue(Z_SOUTH, !state.getValue(Z_SOUTH));
            case FRONT_BACK -> state.setValue(EAST, state.getValue(WEST)).setValue(WEST, state.getValue(EAST))
                    .setValue(X_EAST, !state.getValue(X_EAST));
            default -> state;
        };
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.@NotNull Builder<Block, BlockState> builder)
    {
        // Every property read or set on this block's states must be registered here, all twelve in
        // one definition.
        builder.add(new Property<?>[] {NORTH, EAST, SOUTH, WEST, X_EAST, Z_SOUTH, ALONG_X, STEP_CORNER, LINTEL, LINTEL_NEGATIVE, LINTEL_POSITIVE, WATERLOGGED});
    }
}
