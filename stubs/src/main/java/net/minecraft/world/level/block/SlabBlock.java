// Stand-in for Minecraft 26.x: a half block that doubles up when another slab is placed into it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

public class SlabBlock extends Block implements SimpleWaterloggedBlock {
    public static final EnumProperty<SlabType> TYPE = BlockStateProperties.SLAB_TYPE;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    private static final VoxelShape BOTTOM = Block.box(0, 0, 0, 16, 8, 16), TOP = Block.box(0, 8, 0, 16, 16, 16);

    public SlabBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(TYPE, SlabType.BOTTOM).setValue(WATERLOGGED, false));
    }

    @Override protected boolean useShapeForLightOcclusion(BlockState state) { return state.getValue(TYPE) != SlabType.DOUBLE; }
    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return switch (state.getValue(TYPE)) { case DOUBLE -> net.minecraft.world.phys.shapes.Shapes.block(); case TOP -> TOP; default -> BOTTOM; };
    }

    @Override @Nullable public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        BlockPos pos = ctx.getClickedPos();
        BlockState existing = ctx.getLevel().getBlockState(pos);
        if (existing.is(this)) return existing.setValue(TYPE, SlabType.DOUBLE).setValue(WATERLOGGED, false);
        BlockState s = defaultBlockState().setValue(TYPE, SlabType.BOTTOM).setValue(WATERLOGGED, waterAt(ctx));
        Direction face = ctx.getClickedFace();
        return face != Direction.DOWN && (face == Direction.UP || ctx.getClickLocation().y - pos.getY() <= 0.5) ? s : s.setValue(TYPE, SlabType.TOP);
    }

    @Override protected boolean canBeReplaced(BlockState state, BlockPlaceContext ctx) {
        SlabType t = state.getValue(TYPE);
        if (t == SlabType.DOUBLE || !ctx.getItemInHand().is(asItem())) return false;
        if (!ctx.replacingClickedOnBlock()) return true;
        boolean upper = ctx.getClickLocation().y - ctx.getClickedPos().getY() > 0.5;
        Direction face = ctx.getClickedFace();
        return t == SlabType.BOTTOM ? face == Direction.UP || (upper && face.getAxis().isHorizontal()) : face == Direction.DOWN || (!upper && face.getAxis().isHorizontal());
    }

    @Override protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction dir,
                                               BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        if (state.getValue(WATERLOGGED)) ticks.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        return super.updateShape(state, level, ticks, pos, dir, neighborPos, neighbor, random);
    }
    @Override protected FluidState getFluidState(BlockState state) { return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state); }
    protected static boolean waterAt(BlockPlaceContext ctx) { return ctx.getLevel().getFluidState(ctx.getClickedPos()).getType() == Fluids.WATER; }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(TYPE, WATERLOGGED); }
}
