/*
 * Vanilla lantern extended with a FACING direction, a LIT flag and a fuel-holding block entity.
 * useItemOn accepts coal or charcoal only when the lantern holds no fuel. Other items and refused
 * refuels return TRY_WITH_EMPTY_HAND, which hands the click to useWithoutItem, where LIT is
 * toggled. getTicker attaches LanternBlockEntity.serverTick on the server only, and only for the
 * registered lantern type.
 */
package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.block.entity.LanternBlockEntity;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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
 * Coal lantern. Standing or hanging like the vanilla lantern, turned to the placer, waterloggable.
 *
 * <p>Coal or charcoal refuels an empty lantern ({@link LanternBlockEntity#addFuel}); an empty hand lights it
 * (only with fuel, never under water) or puts it out. {@link LanternBlockEntity#serverTick} burns the fuel.
 */
public final class LanternBlock extends net.minecraft.world.level.block.LanternBlock implements EntityBlock {
    /**
     * Adds a horizontal facing to the vanilla lantern's own properties.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Starts false, so a new lantern is unlit until it has fuel and someone lights it.
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public LanternBlock(BlockBehaviour.Properties p) {
        super(p);
        // defaultBlockState() already carries the vanilla lantern's defaults, so only the two new
        // properties are set here.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent registers the vanilla lantern's hanging and waterlogged properties; skipping
        // this call would drop them.
        super.createBlockStateDefinition(builder);
        builder.add(FACING, LIT);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(@NotNull BlockPlaceContext ctx) {
        // The vanilla result is null when there is nothing to stand on or hang from, and that null
        // still cancels placement.
        BlockState state = super.getStateForPlacement(ctx);
        return state == null ? null : state.setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public @NotNull BlockState rotate(@NotNull BlockState state, @NotNull Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public @NotNull BlockState mirror(@NotNull BlockState state, @NotNull Mirror mirror) {
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    // Coal / charcoal refuel an empty lantern; anything else falls through to the empty-hand toggle.
    @Override
    protected @NotNull InteractionResult useItemOn(@NotNull ItemStack stack, @NotNull BlockState state,
                                                   @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player,
                                                   @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // Coal and charcoal each have their own tick count in OpzDefaults; any other item gets 0
        // and is refused below.
        int fuel = stack.is(Items.COAL) ? OpzDefaults.LANTERN_COAL_FUEL_TICKS
                : stack.is(Items.CHARCOAL) ? OpzDefaults.LANTERN_CHARCOAL_FUEL_TICKS : 0;
        // Refused when the item is not fuel, the block entity is missing, or fuel is still left,
        // so fuel only ever goes into an empty lantern.
        if (fuel <= 0 || !(level.getBlockEntity(pos) instanceof LanternBlockEntity lantern)
                || lantern.getFuelTicks() > 0) {
            // Makes the game retry the click as an empty-hand use, so holding any other item still
            // lights or puts out the lantern.
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // Only the server changes fuel and items; the client returns SUCCESS without doing so.
        if (!level.isClientSide()) {
            lantern.addFuel(fuel);
            // Players in creative (instabuild) keep their item, while everyone else uses up one
            // piece per refuel.
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }
            playInteractionSound(level, pos, SoundEvents.LANTERN_PLACE);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level,
                                                        @NotNull BlockPos pos, @NotNull Player player,
                                                        @NotNull BlockHitResult hit) {
        // Lighting needs a dry lantern, its block entity and fuel above zero; putting it out has
        // no such checks.
        boolean lit = state.getValue(LIT);
        if (!lit) {
            if (state.getValue(WATERLOGGED)
                    || !(level.getBlockEntity(pos) instanceof LanternBlockEntity lantern)
                    || lantern.getFuelTicks() <= 0) {
                // PASS leaves the click to other handlers when the lantern cannot be lit.
                return InteractionResult.PASS;
            }
        }
        if (!level.isClientSide()) {
            // UPDATE_ALL notifies neighbours and sends the new state to clients, so the lit change
            // shows everywhere.
            level.setBlock(pos, state.setValue(LIT, !lit), Block.UPDATE_ALL);
            // The sound depends on the state before the toggle: the extinguish sound when turning
            // off, the flint-and-steel sound when lighting.
            playInteractionSound(level, pos, lit ? SoundEvents.FIRE_EXTINGUISH : SoundEvents.FLINTANDSTEEL_USE);
        }
        return InteractionResult.SUCCESS;
    }

    private static void playInteractionSound(Level level, BlockPos pos, SoundEvent sound) {
        // The null player means the sound plays for every nearby player, including the one who
        // used the lantern.
        level.playSound(null, pos, sound, SoundSource.BLOCKS,
                OpzDefaults.LANTERN_INTERACTION_SOUND_VOLUME, OpzDefaults.LANTERN_INTERACTION_SOUND_PITCH);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new LanternBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level level, @NotNull BlockState state,
                                                                            @NotNull BlockEntityType<T> type) {
        // No ticker on the client, and none for other block-entity types, so fuel only burns on
        // the server.
        if (level.isClientSide() || type != OpzBlockEntities.LANTERN.get()) {
            return null;
        }
        // The cast is valid because the type was checked against the registered lantern type
        // above.
        return (lvl, pos, st, be) -> LanternBlockEntity.serverTick(lvl, pos, st, (LanternBlockEntity) be);
    }
}
