/*
 * Floor, ceiling or wall blood decal whose blockstate carries both the mounting and a random look.
 * getStateForPlacement turns the clicked face into FACE and FACING, rolls VARIANT and ROT, and
 * then asks the inherited canSurvive whether the support holds. getShape uses FACE, and for walls
 * FACING, to pick one of six 1 px slabs. VARIANT and ROT only change the look, never the shape.
 */
package dev.callazo.outpostzero.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Blood decal on a floor, ceiling or wall (FACE / FACING, like a button). Each placement picks one of six
 * VARIANTs and one of four in-plane ROTations. It drops off when its support goes.
 */
public final class BloodStainBlock extends FaceAttachedHorizontalDirectionalBlock {
    /**
     * Built by simpleCodec from the properties constructor and handed out by codec(), which the
     * attached-block base class requires.
     */
    public static final MapCodec<BloodStainBlock> CODEC = simpleCodec(BloodStainBlock::new);
    /**
     * Range 0..5 matches the nextInt(6) roll in getStateForPlacement, so every rolled value is a
     * legal state.
     */
    public static final IntegerProperty VARIANT = IntegerProperty.create("variant", 0, 5);
    /**
     * Range 0..3 matches the nextInt(4) roll, giving quarter turns within the surface.
     */
    public static final IntegerProperty ROT = IntegerProperty.create("rot", 0, 3);

    /**
     * Block.box works in 1/16-block pixels, so each shape here is a full 16x16 face only 1 px
     * thick.
     */
    private static final VoxelShape FLOOR_SHAPE = Block.box(0.0, 0.0, 0.0, 16.0, 1.0, 16.0);
    private static final VoxelShape CEILING_SHAPE = Block.box(0.0, 15.0, 0.0, 16.0, 16.0, 16.0);
    /**
     * A NORTH-facing wall stain hangs on the block to its south, so the slab sits at z 15..16
     * against that side.
     */
    private static final VoxelShape NORTH_SHAPE = Block.box(0.0, 0.0, 15.0, 16.0, 16.0, 16.0);
    private static final VoxelShape SOUTH_SHAPE = Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 1.0);
    private static final VoxelShape EAST_SHAPE = Block.box(0.0, 0.0, 0.0, 1.0, 16.0, 16.0);
    private static final VoxelShape WEST_SHAPE = Block.box(15.0, 0.0, 0.0, 16.0, 16.0, 16.0);

    public BloodStainBlock(BlockBehaviour.Properties p) {
        super(p);
        // Placement overrides every one of these values, so the defaults only matter for states
        // created without a placement context.
        registerDefaultState(stateDefinition.any()
                .setValue(FACE, AttachFace.FLOOR)
                .setValue(FACING, Direction.NORTH)
                .setValue(VARIANT, 0)
                .setValue(ROT, 0));
    }

    @Override
    protected @NotNull MapCodec<BloodStainBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All four properties must be registered here, or the setValue calls in the constructor
        // and placement would throw.
        builder.add(FACE, FACING, VARIANT, ROT);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(@NotNull BlockPlaceContext ctx) {
        // Clicking the top of a block (UP) gives a floor stain, clicking the bottom (DOWN) gives a
        // ceiling stain, and any side gives a wall stain.
        Direction face = ctx.getClickedFace();
        BlockState state = defaultBlockState()
                .setValue(VARIANT, ctx.getLevel().getRandom().nextInt(6))
                .setValue(ROT, ctx.getLevel().getRandom().nextInt(4));
        if (face == Direction.UP) {
            // On floors and ceilings FACING only orients the decal, so it takes the placer's
            // horizontal look direction.
            state = state.setValue(FACE, AttachFace.FLOOR).setValue(FACING, ctx.getHorizontalDirection());
        } else if (face == Direction.DOWN) {
            state = state.setValue(FACE, AttachFace.CEILING).setValue(FACING, ctx.getHorizontalDirection());
        } else {
            // For walls FACING is the clicked face, pointing away from the supporting block; for
            // example, clicking a wall's east face gives FACING EAST with the support to the west.
            state = state.setValue(FACE, AttachFace.WALL).setValue(FACING, face);
        }
        // A null result cancels the placement, so a stain is never placed without sturdy support.
        return state.canSurvive(ctx.getLevel(), ctx.getClickedPos()) ? state : null;
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level,
                                        @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        // Example: FACE WALL with FACING EAST falls into the inner switch and gives EAST_SHAPE, a
        // slab at x 0..1 against the block to the west.
        return switch (state.getValue(FACE)) {
            case FLOOR -> FLOOR_SHAPE;
            case CEILING -> CEILING_SHAPE;
            default -> switch (state.getValue(FACING)) {
                case SOUTH -> SOUTH_SHAPE;
                case EAST -> EAST_SHAPE;
                case WEST -> WEST_SHAPE;
                // FACING only holds horizontal values, so this default covers NORTH alone.
                default -> NORTH_SHAPE;
            };
        };
    }
}
