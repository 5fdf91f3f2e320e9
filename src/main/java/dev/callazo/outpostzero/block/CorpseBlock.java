/*
 * Floor corpse block that faces the placer and must rest on a sturdy floor. canSurvive checks the
 * top face of the block below. updateShape re-runs that check whenever the block below changes and
 * turns the corpse into air when it fails. On a server-side use it opens the CorpseBlockEntity
 * menu and passes the server player to OpzAdvancements.awardScavenger.
 */
package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.block.entity.CorpseBlockEntity;
import dev.callazo.outpostzero.util.OpzAdvancements;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Body lying on the floor. Its {@link CorpseBlockEntity} holds loot; opening it counts as scavenging.
 */
public class CorpseBlock extends Block implements EntityBlock {
    /**
     * Reuses the vanilla horizontal facing property; CorpseScientistBlock re-exposes this same
     * instance.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    // Low body on the floor; the properties give no collision.
    private static final VoxelShape SHAPE = Block.box(0.0, 0.0, 0.0, 16.0, 4.0, 16.0);

    public CorpseBlock(BlockBehaviour.Properties props) {
        super(props);
        // NORTH is only the fallback; getStateForPlacement always overrides it.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(@NotNull BlockPlaceContext ctx) {
        // Taking the opposite of the look direction turns the corpse toward the placer; a player
        // looking east places a corpse with FACING WEST.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public @NotNull BlockState rotate(@NotNull BlockState state, @NotNull Rotation rotation) {
        // Keeps FACING correct when structures or templates are placed with a rotation.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public @NotNull BlockState mirror(@NotNull BlockState state, @NotNull Mirror mirror) {
        // A mirror is converted into the rotation it implies for this facing, so one code path
        // covers both transforms.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level,
                                        @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public boolean canSurvive(@NotNull BlockState state, @NotNull LevelReader level, @NotNull BlockPos pos) {
        // Only a sturdy upward face below counts, so slabs, stairs and similar blocks support the
        // corpse only where that face is full.
        BlockPos below = pos.below();
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    @Override
    public @NotNull BlockState updateShape(@NotNull BlockState state, @NotNull LevelReader level,
                                           @NotNull ScheduledTickAccess scheduledTickAccess, @NotNull BlockPos pos,
                                           @NotNull Direction dir, @NotNull BlockPos neighbourPos,
                                           @NotNull BlockState neighbourState, @NotNull RandomSource random) {
        // Only a change from below can remove the support, so other directions skip the check;
        // returning air removes the corpse.
        if (dir == Direction.DOWN && !canSurvive(state, level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        // For every other neighbour change the inherited behaviour is kept.
        return super.updateShape(state, level, scheduledTickAccess, pos, dir, neighbourPos, neighbourState, random);
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level,
                                                        @NotNull BlockPos pos, @NotNull Player player,
                                                        @NotNull BlockHitResult hit) {
        // The client only reports success; the menu and the advancement are handled on the server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // The menu opens only when a CorpseBlockEntity is present, and awardScavenger is called on
        // every such opening, not just the first.
        if (level.getBlockEntity(pos) instanceof CorpseBlockEntity corpse) {
            player.openMenu(corpse);
            // The advancement helper takes a ServerPlayer, so the generic player is narrowed
            // first.
            if (player instanceof ServerPlayer serverPlayer) {
                OpzAdvancements.awardScavenger(serverPlayer);
            }
        }
        // Returned even when no block entity was found, so a use never falls through to other
        // handlers.
        return InteractionResult.CONSUME;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        // Gives each corpse its own CorpseBlockEntity, which the menu above is opened on.
        return new CorpseBlockEntity(pos, state);
    }
}
