/*
 * Thin floor sheet that can be placed only by clicking the top face of a block, and that stays
 * only while the block below has a sturdy top face. Placement picks a random VARIANT and ROT.
 * getShape returns the same one-pixel slab for every state, so neither property changes the
 * outline.
 */
package dev.callazo.outpostzero.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 16x16 paper sheet that can only be placed on top of a block, like a carpet.
 * Each placed block randomly selects a variant.
 *
 * Also supports 8 in-plane orientation steps via {@link #ROT}.
 */
public final class PaperBlock extends Block {
	// 1..7
	public static final IntegerProperty VARIANT = IntegerProperty.create("variant", 1, 7);
	// 0..7 orientation steps
	public static final IntegerProperty ROT = IntegerProperty.create("rot", 0, 7);
	/**
	 * One pixel thick, covering the full block footprint.
	 */
	private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 1, 16);

	public PaperBlock(final BlockBehaviour.Properties properties) {
		super(properties);
		// Only a fallback state; placement overwrites both values with random ones.
		this.registerDefaultState(this.stateDefinition.any().setValue(VARIANT, 1).setValue(ROT, 0));
	}

	@Nullable
	@Override
	public BlockState getStateForPlacement(final @NotNull BlockPlaceContext ctx) {
		// Clicking any face other than the top returns null, which cancels the placement.
		if (ctx.getClickedFace() != Direction.UP) {
			return null;
		}
		// nextInt(7) gives 0..6, so the variant lands in 1..7, matching VARIANT's range;
		// nextInt(8) on the next line likewise covers all of ROT's 0..7.
		final int variant = 1 + ctx.getLevel().getRandom().nextInt(7);
		final int rot = ctx.getLevel().getRandom().nextInt(8);
		return this.defaultBlockState().setValue(VARIANT, variant).setValue(ROT, rot);
	}

	@Override
	protected void createBlockStateDefinition(@NotNull final StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(VARIANT, ROT);
	}

	@Override
	public boolean canSurvive(@NotNull final BlockState state, @NotNull final LevelReader level, @NotNull final BlockPos pos) {
		// Survival depends only on the top face of the block directly below.
		final BlockPos supportPos = pos.below();
		final BlockState support = level.getBlockState(supportPos);
		return support.isFaceSturdy(level, supportPos, Direction.UP);
	}

	@Override
	@NotNull
	public BlockState updateShape(
		@NotNull final BlockState state,
		@NotNull final LevelReader level,
		@NotNull final ScheduledTickAccess scheduledTickAccess,
		@NotNull final BlockPos pos,
		@NotNull final Direction dir,
		@NotNull final BlockPos neighbourPos,
		@NotNull final BlockState neighbourState,
		@NotNull final RandomSource random) {
		// Survival is re-tested on a neighbour update from any direction; if the test fails, the
		// sheet turns into air, e.g. when the block below is removed.
		if (!canSurvive(state, level, pos)) {
			return Blocks.AIR.defaultBlockState();
		}
		return super.updateShape(state, level, scheduledTickAccess, pos, dir, neighbourPos, neighbourState, random);
	}

	@Override
	@NotNull
	public VoxelShape getShape(@NotNull final BlockState state, @NotNull final BlockGetter level, @NotNull final BlockPos pos, @NotNull final CollisionContext ctx) {
		return SHAPE;
	}
}
