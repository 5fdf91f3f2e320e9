/*
 * Wall, floor or ceiling mounted block that must rest against a sturdy face and carries a
 * MotionSensorBlockEntity. FACING points away from the supporting block. ORIENTATION holds a
 * horizontal heading only for floor and ceiling mounts and is pinned to NORTH on walls; placement,
 * rotation, mirroring and getShape all keep to that rule. When the block is placed from an item,
 * link positions stored in the stack's custom data are copied into the new block entity on the
 * server. A server-only ticker hands each tick to MotionSensorBlockEntity.tickServer.
 */
package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.block.entity.MotionSensorBlockEntity;
import dev.callazo.outpostzero.registry.OpzBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MotionSensorBlock extends Block implements EntityBlock {
	// Points away from the supporting block face.
	public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

	// Horizontal orientation for floor/ceiling mounts; wall mounts keep NORTH.
	public static final EnumProperty<Direction> ORIENTATION = EnumProperty.create(
		"orientation",
		Direction.class,
		Direction.Plane.HORIZONTAL);

	public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
	/**
	 * Both start false in the default state and are reset to false again on placement.
	 */
	public static final BooleanProperty LINKED = BooleanProperty.create("linked");

	// Wall-mounted silhouettes.
	// Coordinates are in model-space pixels (1/16 units).
	private static final VoxelShape NORTH = Block.box(4, 6, 15, 12, 10, 16);
	/**
	 * Each wall box is an 8x4 pixel plate one pixel deep, pressed against the side where the
	 * support is; e.g. SOUTH-facing sits at z 0..1 because its support lies to the north.
	 */
	private static final VoxelShape SOUTH = Block.box(4, 6, 0, 12, 10, 1);
	private static final VoxelShape WEST = Block.box(15, 6, 4, 16, 10, 12);
	private static final VoxelShape EAST = Block.box(0, 6, 4, 1, 10, 12);

	// Floor/ceiling-mount silhouettes, split by orientation axis.
	private static final VoxelShape UP_NS = Block.box(4, 0, 6, 12, 1, 10);
	/**
	 * Floor boxes lie at y 0..1 and ceiling boxes at y 15..16; NS variants run long along X
	 * (4..12) and EW variants run long along Z.
	 */
	private static final VoxelShape UP_EW = Block.box(6, 0, 4, 10, 1, 12);
	private static final VoxelShape DOWN_NS = Block.box(4, 15, 6, 12, 16, 10);
	private static final VoxelShape DOWN_EW = Block.box(6, 15, 4, 10, 16, 12);

	public MotionSensorBlock(final BlockBehaviour.Properties properties) {
		super(properties);
		this.registerDefaultState(this.stateDefinition
			.any()
			.setValue(FACING, Direction.NORTH)
			.setValue(ORIENTATION, Direction.NORTH)
			.setValue(POWERED, Boolean.FALSE)
			.setValue(LINKED, Boolean.FALSE));
	}

	@Override
	protected void createBlockStateDefinition(@NotNull final StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		builder.add(FACING, ORIENTATION, POWERED, LINKED);
	}

	@Override
	@Nullable
	public BlockState getStateForPlacement(final BlockPlaceContext ctx) {
		final Direction face = ctx.getClickedFace();
		// Floor/ceiling mounts take the opposite of the player's horizontal facing.
		// Wall mounts keep a neutral orientation.
		final Direction orientation;
		// The clicked face points away from the clicked block, so using it as FACING makes that
		// block the support.
		if (face != Direction.UP && face != Direction.DOWN) {
			orientation = Direction.NORTH;
		} else {
			// For example, a player facing east places a floor or ceiling sensor with ORIENTATION
			// WEST.
			orientation = ctx.getHorizontalDirection().getOpposite();
		}

		final BlockState state = this.defaultBlockState()
			.setValue(FACING, face)
			.setValue(ORIENTATION, orientation)
			.setValue(POWERED, Boolean.FALSE)
			.setValue(LINKED, Boolean.FALSE);
		// Returning null cancels the placement when the clicked block's face is not sturdy.
		return state.canSurvive(ctx.getLevel(), ctx.getClickedPos()) ? state : null;
	}

	@Override
	public boolean canSurvive(final BlockState state, final LevelReader level, final BlockPos pos) {
		final Direction facing = state.getValue(FACING);
		// The support sits one step against FACING, and the face it turns toward the sensor must
		// be sturdy; e.g. FACING UP checks the top face of the block below.
		final BlockPos supportPos = pos.relative(facing.getOpposite());
		final BlockState support = level.getBlockState(supportPos);
		return support.isFaceSturdy(level, supportPos, facing);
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
		// Only an update from the support side triggers the survival check; if that check fails,
		// the sensor becomes air.
		if (dir == state.getValue(FACING).getOpposite() && !state.canSurvive(level, pos)) {
			return Blocks.AIR.defaultBlockState();
		}
		return super.updateShape(state, level, scheduledTickAccess, pos, dir, neighbourPos, neighbourState, random);
	}

	@Override
	@NotNull
	public VoxelShape getShape(
		final BlockState state,
		@NotNull final BlockGetter level,
		@NotNull final BlockPos pos,
		@NotNull final CollisionContext ctx) {
		final Direction facing = state.getValue(FACING);
		if (facing == Direction.UP || facing == Direction.DOWN) {
			final Direction orient = state.getValue(ORIENTATION);
			// ORIENTATION only picks between the NS and EW boxes for floor and ceiling mounts.
			final boolean ew = (orient == Direction.EAST) || (orient == Direction.WEST);
			if (facing == Direction.UP) {
				return ew ? UP_EW : UP_NS;
			}
			return ew ? DOWN_EW : DOWN_NS;
		}
		return switch (facing) {
			case SOUTH -> SOUTH;
			case WEST -> WEST;
			case EAST -> EAST;
			// The default branch is reached only by NORTH, since UP and DOWN have already returned
			// above.
			default -> NORTH;
		};
	}

	@Override
	@NotNull
	public BlockState rotate(final BlockState state, final Rotation rot) {
		final Direction facing = state.getValue(FACING);
		// Rotation.rotate leaves UP and DOWN unchanged, so floor and ceiling mounts keep their
		// FACING and turn through ORIENTATION instead.
		BlockState out = state.setValue(FACING, rot.rotate(facing));
		if (facing == Direction.UP || facing == Direction.DOWN) {
			out = out.setValue(ORIENTATION, rot.rotate(state.getValue(ORIENTATION)));
		} else {
			// Wall mounts reset ORIENTATION to NORTH so the wall rule still holds after rotation.
			out = out.setValue(ORIENTATION, Direction.NORTH);
		}
		return out;
	}

	@Override
	@NotNull
	public BlockState mirror(final BlockState state, final Mirror mirror) {
		final Direction facing = state.getValue(FACING);
		// state.rotate runs the rotate override above, which maps FACING to its mirror image and
		// pins wall ORIENTATION to NORTH; floor and ceiling mounts then replace ORIENTATION with
		// the mirrored original heading.
		BlockState out = state.rotate(mirror.getRotation(facing));
		if (facing == Direction.UP || facing == Direction.DOWN) {
			out = out.setValue(ORIENTATION, mirror.mirror(state.getValue(ORIENTATION)));
		} else {
			out = out.setValue(ORIENTATION, Direction.NORTH);
		}
		return out;
	}

	@Override
	public boolean isSignalSource(@NotNull final BlockState state) {
		// Reports itself as no redstone source and gives strength 0 on every side, both weak and
		// direct.
		return false;
	}

	@Override
	public int getSignal(
		@NotNull final BlockState state,
		@NotNull final BlockGetter level,
		@NotNull final BlockPos pos,
		@NotNull final Direction side) {
		return 0;
	}

	@Override
	public int getDirectSignal(
		@NotNull final BlockState state,
		@NotNull final BlockGetter level,
		@NotNull final BlockPos pos,
		@NotNull final Direction side) {
		return 0;
	}

	@Override
	public BlockEntity newBlockEntity(@NotNull final BlockPos pos, @NotNull final BlockState state) {
		return new MotionSensorBlockEntity(pos, state);
	}

	@Override
	public void setPlacedBy(
		@NotNull final Level level,
		@NotNull final BlockPos pos,
		@NotNull final BlockState state,
		@Nullable final LivingEntity placer,
		@NotNull final ItemStack stack) {
		super.setPlacedBy(level, pos, state, placer, stack);
		if (level.isClientSide()) {
			return;
		}

		// Links are restored only on the server, and only when the block entity at pos is a
		// MotionSensorBlockEntity.
		final BlockEntity be = level.getBlockEntity(pos);
		if (be instanceof MotionSensorBlockEntity motionSensor) {
			final ListTag links = getItemLinks(stack);
			if (links.isEmpty()) {
				return;
			}

			for (int i = 0; i < links.size(); i++) {
				// Entries that are not compounds are skipped, and a missing X, Y or Z reads as 0.
				final CompoundTag link = links.getCompound(i).orElse(null);
				if (link == null) {
					continue;
				}
				final int x = link.getInt("X").orElse(0);
				final int y = link.getInt("Y").orElse(0);
				final int z = link.getInt("Z").orElse(0);
				motionSensor.addLink(new BlockPos(x, y, z));
			}

			// Marked dirty once, after all links are added, so that they get saved.
			motionSensor.setChanged();
		}
	}

	private static final String TAG_BE = "BlockEntityTag";
	private static final String TAG_LINKS = "Links";

	@NotNull
	private static ListTag getItemLinks(@NotNull final ItemStack stack) {
		// Works on a copy of the stack's custom data, and each returned list is itself copied from
		// it.
		final CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
		final CompoundTag tag = customData.copyTag();

		// A top-level Links entry takes precedence over one nested under BlockEntityTag. If Links
		// is present but is not a list, the result is empty and the nested tag is not checked.
		if (tag.contains(TAG_LINKS)) {
			return tag.getList(TAG_LINKS).map(ListTag::copy).orElseGet(ListTag::new);
		}
		if (tag.contains(TAG_BE)) {
			final CompoundTag be = tag.getCompound(TAG_BE).orElse(null);
			if (be != null && be.contains(TAG_LINKS)) {
				return be.getList(TAG_LINKS).map(ListTag::copy).orElseGet(ListTag::new);
			}
		}

		// An empty list makes setPlacedBy return without touching the block entity.
		return new ListTag();
	}

	@Override
	@Nullable
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
		@NotNull final Level level,
		@NotNull final BlockState state,
		@NotNull final BlockEntityType<T> type) {
		// No ticker is given for other block entity types or on the client, so the casts below
		// only ever see a ServerLevel and a MotionSensorBlockEntity.
		if (type != OpzBlockEntities.MOTION_SENSOR.get()) {
			return null;
		}
		if (level.isClientSide()) {
			return null;
		}
		return (lvl, pos, blockState, be) -> MotionSensorBlockEntity.tickServer((ServerLevel) lvl, pos, (MotionSensorBlockEntity) be);
	}
}
