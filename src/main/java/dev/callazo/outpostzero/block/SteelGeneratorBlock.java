/*
 * Horizontally facing generator whose block entity does the work. This block declares FACING, LIT
 * and CHARGING with their defaults and turns its front toward the placer. On use it opens the
 * block entity's menu, and it hands a ticker to the server only. The class never changes LIT or
 * CHARGING itself.
 */
package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.block.entity.SteelGeneratorBlockEntity;
import dev.callazo.outpostzero.registry.OpzBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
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
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Coal generator. LIT while burning and CHARGING while it fills the item in its charge slot
 * (both set by {@link SteelGeneratorBlockEntity#serverTick()}).
 */
public final class SteelGeneratorBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /**
     * Custom property; its name "charging" is the key used for it in saved block states and
     * blockstate files.
     */
    public static final BooleanProperty CHARGING = BooleanProperty.create("charging");

    public SteelGeneratorBlock(BlockBehaviour.Properties p) {
        super(p);
        // New generators start facing north, unlit and not charging; placement then overrides
        // FACING.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(LIT, false)
                .setValue(CHARGING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LIT, CHARGING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(@NotNull BlockPlaceContext ctx) {
        // The front faces back at the placer: a player looking east gets a generator facing west.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public @NotNull BlockState rotate(@NotNull BlockState state, @NotNull Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public @NotNull BlockState mirror(@NotNull BlockState state, @NotNull Mirror mirror) {
        // Mirroring reuses rotate with the rotation that the mirror gives for the current facing.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level,
                                                        @NotNull BlockPos pos, @NotNull Player player,
                                                        @NotNull BlockHitResult hit) {
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (level.getBlockEntity(pos) instanceof SteelGeneratorBlockEntity generator) {
            // The consumer writes the block position into the open request sent to the client, so
            // the client side of the menu knows which generator it belongs to.
            player.openMenu(generator, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new SteelGeneratorBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level level, @NotNull BlockState state,
                                                                            @NotNull BlockEntityType<T> type) {
        // No ticker on the client or for any other block entity type, so serverTick runs only on
        // the server.
        if (level.isClientSide() || type != OpzBlockEntities.STEEL_GENERATOR.get()) {
            return null;
        }
        // The cast relies on the type check above: only the generator's own type reaches this
        // lambda.
        return (lvl, pos, st, be) -> ((SteelGeneratorBlockEntity) be).serverTick();
    }
}
