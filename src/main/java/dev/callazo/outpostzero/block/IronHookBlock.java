/*
 * Hook block whose FACE and FACING come from the inherited attach-block placement and support
 * rules. Its only added logic maps those two values to one of six small post shapes.
 */
package dev.callazo.outpostzero.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * Iron hook fixed to a floor, ceiling or wall like a lever (FACE / FACING); drops off without support.
 */
public final class IronHookBlock extends FaceAttachedHorizontalDirectionalBlock {
    /**
     * Built by simpleCodec from the properties constructor and returned from codec(), as the
     * attached-block base requires.
     */
    public static final MapCodec<IronHookBlock> CODEC = simpleCodec(IronHookBlock::new);

    /**
     * A 4x4 px post centred at 6..10 that rises 8 px from the floor; CEILING_SHAPE is the same
     * post hanging from the top.
     */
    private static final VoxelShape FLOOR_SHAPE = Block.box(6.0, 0.0, 6.0, 10.0, 8.0, 10.0);
    private static final VoxelShape CEILING_SHAPE = Block.box(6.0, 8.0, 6.0, 10.0, 16.0, 10.0);
    /**
     * A NORTH-facing wall hook sticks out from the block to its south, filling z 8..16 at 4..12 px
     * height.
     */
    private static final VoxelShape NORTH_SHAPE = Block.box(6.0, 4.0, 8.0, 10.0, 12.0, 16.0);
    private static final VoxelShape SOUTH_SHAPE = Block.box(6.0, 4.0, 0.0, 10.0, 12.0, 8.0);
    private static final VoxelShape EAST_SHAPE = Block.box(0.0, 4.0, 6.0, 8.0, 12.0, 10.0);
    private static final VoxelShape WEST_SHAPE = Block.box(8.0, 4.0, 6.0, 16.0, 12.0, 10.0);

    public IronHookBlock(BlockBehaviour.Properties p) {
        super(p);
        // WALL/NORTH is only the fallback for states made without placement.
        registerDefaultState(stateDefinition.any()
                .setValue(FACE, AttachFace.WALL)
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    protected @NotNull MapCodec<IronHookBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Only FACE and FACING are registered, so this block has 12 states.
        builder.add(FACE, FACING);
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level,
                                        @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        // Example: FACE WALL with FACING WEST falls into the inner switch and gives WEST_SHAPE,
        // reaching from x 16 back to 8.
        return switch (state.getValue(FACE)) {
            case FLOOR -> FLOOR_SHAPE;
            case CEILING -> CEILING_SHAPE;
            default -> switch (state.getValue(FACING)) {
                case SOUTH -> SOUTH_SHAPE;
                case EAST -> EAST_SHAPE;
                case WEST -> WEST_SHAPE;
                // FACING holds only horizontal values, so this default covers NORTH alone.
                default -> NORTH_SHAPE;
            };
        };
    }
}
