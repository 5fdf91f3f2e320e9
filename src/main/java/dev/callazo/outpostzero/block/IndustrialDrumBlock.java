/*
 * Implements a placeable drum block that stores fluid in its block entity and faces one of the
 * four horizontal directions. A right-click with an item goes through a fixed order of paths.
 * Items that expose a fluid capability use the generic fluid transfer. Canteens go to
 * TanCanteenCompat. Glass bottles and filled water bottles move exactly 250 mB at a time. The tank
 * contents travel with the item: drops and pick-block write the tank tag into the stack, and
 * setPlacedBy reads it back. After each change, the entity is marked dirty, clients are resynced
 * and comparators are refreshed.
 */
package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.block.entity.IndustrialDrumBlockEntity;
import dev.callazo.outpostzero.compat.tan.TanCanteenCompat;
import dev.callazo.outpostzero.item.IndustrialDrumItem;
import dev.callazo.outpostzero.util.LogHandler;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.SoundAction;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.fluid.FluidUtil;
import net.neoforged.neoforge.transfer.resource.ResourceStack;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IndustrialDrumBlock extends Block implements EntityBlock {
    /**
     * Reuses the horizontal facing property, so only the four horizontal directions are possible.
     * Placement sets it from the player's horizontal direction.
     */
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    /**
     * Shapes are in sixteenths of a block. OUTLINE is the full 14 x 16 x 14 box used for selection
     * and interaction. SHAPE is a 13-wide body from height 1 upward on top of a 1-high lip at the
     * full 14 width, and it is used for collision and occlusion.
     */
    private static final VoxelShape OUTLINE = Block.box(1, 0, 1, 15, 16, 15);
    private static final VoxelShape BODY = Block.box(1.5, 1, 1.5, 14.5, 16, 14.5);
    private static final VoxelShape BASE_LIP = Block.box(1, 0, 1, 15, 1, 15);
    private static final VoxelShape SHAPE = Shapes.or(BODY, BASE_LIP);
    /**
     * Both bottle directions require this exact amount. A drum holding 200 mB cannot fill a
     * bottle, and a drum with only 100 mB of free space cannot take one.
     */
    private static final int BOTTLE_VOLUME_MB = 250;

    /**
     * These ids are resolved on each use through getOptionalFluid and getOptionalItem. Each
     * fluid/bottle pair is only used when both its fluid and its item are registered. Otherwise
     * the matching bottle branches are skipped.
     */
    private static final Identifier TANCA_PURIFIED_WATER_ID = Identifier.fromNamespaceAndPath("tanca", "purified_water");
    private static final Identifier TAN_PURIFIED_WATER_BOTTLE_ID = Identifier.fromNamespaceAndPath("toughasnails", "purified_water_bottle");
    private static final Identifier TANCA_DIRTY_WATER_ID = Identifier.fromNamespaceAndPath("tanca", "dirty_water");
    private static final Identifier TAN_DIRTY_WATER_BOTTLE_ID = Identifier.fromNamespaceAndPath("toughasnails", "dirty_water_bottle");

    public IndustrialDrumBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    public @NotNull BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new IndustrialDrumBlockEntity(pos, state);
    }

    /**
     * Runs the base logic on both sides, but restores tank contents only on the server. If the
     * stack has no stored tank tag, the drum keeps its fresh tank. It is still marked changed and
     * synced so clients and comparators see the placed state.
     */
    @Override
    public void setPlacedBy(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state, @Nullable LivingEntity placer, @NotNull ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);

        if (level.isClientSide()) {
            return;
        }

        var be = level.getBlockEntity(pos);
        if (be instanceof IndustrialDrumBlockEntity drum) {
            CompoundTag tankTag = IndustrialDrumItem.getStoredTankTag(stack);
            if (tankTag != null) {
                drum.loadTank(tankTag);
            }
            drum.setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            level.updateNeighbourForOutputSignal(pos, state.getBlock());
        }
    }

    /**
     * The order of the paths matters. An item with a usable fluid capability never reaches the
     * canteen or bottle paths, even when its transfer fails. The canteen path always claims the
     * click. Bottles are tried last, and anything else falls through to TRY_WITH_EMPTY_HAND.
     */
    @Override
    protected @NotNull InteractionResult useItemOn(@NotNull ItemStack stack,
                                                  @NotNull BlockState state,
                                                  @NotNull Level level,
                                                  @NotNull BlockPos pos,
                                                  @NotNull Player player,
                                                  @NotNull InteractionHand hand,
                                                  @NotNull BlockHitResult hit) {
        if (hasUsableFluidHandler(stack)) {
            // The interaction is computed by simulation on both sides. The client uses it only to
            // predict success, and the server uses it only to pick a fallback sound.
            GenericFluidInteraction interaction = getGenericFluidInteraction(level, pos, player, hand);
            if (level.isClientSide()) {
                return interaction != null ? InteractionResult.SUCCESS : InteractionResult.TRY_WITH_EMPTY_HAND;
            }

            LogHandler.dbg(LogHandler.DebugCat.COMPAT,
                    "Industrial drum interaction path=FLUID_HANDLER_ITEM item="
                            + itemId(stack)
                            + " pos=" + pos);
            // Performs the real transfer against the drum, using the clicked face as the side.
            if (FluidUtil.interactWithFluidHandler(player, hand, level, pos, hit.getDirection(), null)) {
                // A sound is played here only when getFallbackBucketSound finds that the fluid
                // type defines none for this action.
                SoundEvent fallbackSound = getFallbackBucketSound(interaction);
                if (fallbackSound != null) {
                    level.playSound(null, pos, fallbackSound, SoundSource.BLOCKS, 1.0F, 1.0F);
                }
                var be = level.getBlockEntity(pos);
                if (be instanceof IndustrialDrumBlockEntity drum) {
                    updateDrum(level, pos, state, drum);
                }
                LogHandler.dbg(LogHandler.DebugCat.COMPAT,
                        "Industrial drum capability transfer result=HANDLED item="
                                + itemId(player.getItemInHand(hand))
                                + " pos=" + pos
                                + " drum=" + describeDrum(level, pos));
                // The server consumes the click only when the capability transfer actually moved
                // fluid.
                return InteractionResult.CONSUME;
            }

            LogHandler.dbg(LogHandler.DebugCat.COMPAT,
                    "Industrial drum capability transfer result=NO_TRANSFER item="
                            + itemId(stack)
                            + " pos=" + pos
                            + " TAN_fallback=BLOCKED");
            // A capability item that moved nothing is not passed to the canteen or bottle paths.
            // This lets the click continue as an empty-hand use.
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // The click is claimed on both sides whether or not TanCanteenCompat.interact changes
        // anything. The drum is touched only on the server.
        if (TanCanteenCompat.isCanteen(stack)) {
            if (!level.isClientSide()) {
                LogHandler.dbg(LogHandler.DebugCat.COMPAT,
                        "Industrial drum interaction path=TAN_CANTEEN_FALLBACK item="
                                + itemId(stack)
                                + " pos=" + pos);
                var be = level.getBlockEntity(pos);
                if (be instanceof IndustrialDrumBlockEntity drum) {
                    TanCanteenCompat.interact(state, level, pos, player, hand, drum);
                }
            }
            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
        }
        // On the client, execute is false, so the bottle methods only check, against the
        // client-side tank, whether the server would succeed. No state is changed there.
        if (interactWithWaterBottle(state, level, pos, player, hand, !level.isClientSide())) {
            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
        }
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    /**
     * Always yields exactly one drum item. When the loot context has no block entity,
     * createStoredDrumStack receives null and returns a plain drum.
     */
    @Override
    public @NotNull List<ItemStack> getDrops(@NotNull BlockState state, LootParams.Builder builder) {
        return List.of(createStoredDrumStack(builder.getOptionalParameter(LootContextParams.BLOCK_ENTITY)));
    }

    /**
     * When the entity exists, pick-block copies the non-empty tank into the stack regardless of
     * includeData. Otherwise it falls back to the state's default clone stack.
     */
    @Override
    public @NotNull ItemStack getCloneItemStack(@NotNull LevelReader level,
                                                @NotNull BlockPos pos,
                                                @NotNull BlockState state,
                                                boolean includeData,
                                                @NotNull Player player) {
        var be = level.getBlockEntity(pos);
        if (be instanceof IndustrialDrumBlockEntity drum) {
            return createStoredDrumStack(drum);
        }
        return state.getCloneItemStack(level, pos, includeData);
    }

    @Override
    protected boolean hasAnalogOutputSignal(@NotNull BlockState state) {
        return true;
    }

    /**
     * The signal comes from the drum's own comparator level, and is 0 when the block entity is
     * missing.
     */
    @Override
    protected int getAnalogOutputSignal(@NotNull BlockState state,
                                        @NotNull Level level,
                                        @NotNull BlockPos pos,
                                        @NotNull Direction direction) {
        var be = level.getBlockEntity(pos);
        return be instanceof IndustrialDrumBlockEntity drum ? drum.getComparatorLevel() : 0;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(@NotNull BlockPlaceContext ctx) {
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    public @NotNull BlockState rotate(@NotNull BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    /**
     * Turns the mirror into the rotation it implies for the current facing, then reuses rotate.
     */
    @Override
    public @NotNull BlockState mirror(@NotNull BlockState state, Mirror mirror) {
        return rotate(state, mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state,
                                        @NotNull BlockGetter level,
                                        @NotNull BlockPos pos,
                                        @NotNull CollisionContext ctx) {
        return OUTLINE;
    }

    @Override
    public @NotNull VoxelShape getCollisionShape(@NotNull BlockState state,
                                                 @NotNull BlockGetter level,
                                                 @NotNull BlockPos pos,
                                                 @NotNull CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public @NotNull VoxelShape getInteractionShape(@NotNull BlockState state,
                                                   @NotNull BlockGetter level,
                                                   @NotNull BlockPos pos) {
        return OUTLINE;
    }

    @Override
    public @NotNull VoxelShape getOcclusionShape(@NotNull BlockState state) {
        return SHAPE;
    }

    /**
     * Returns true when the bottle exchange succeeds, or would succeed when execute is false. A
     * glass bottle tries water first, then purified water, then dirty water. The first fluid the
     * drum can supply in a full 250 mB wins. A filled bottle is only recognised as its own fluid,
     * and unknown items return false.
     */
    private boolean interactWithWaterBottle(@NotNull BlockState state,
                                            @NotNull Level level,
                                            @NotNull BlockPos pos,
                                            @NotNull Player player,
                                            @NotNull InteractionHand hand,
                                            boolean execute) {
        var be = level.getBlockEntity(pos);
        if (!(be instanceof IndustrialDrumBlockEntity drum)) {
            return false;
        }

        ItemStack held = player.getItemInHand(hand);
        // Extraction is keyed by fluid, so a drum holding another fluid yields less than 250 mB
        // and that candidate is skipped.
        if (held.is(Items.GLASS_BOTTLE)) {
            if (fillBottleFromDrum(state, level, pos, player, hand, drum, held, Fluids.WATER,
                    PotionContents.createItemStack(Items.POTION, Potions.WATER), execute)) {
                return true;
            }
            Fluid purifiedWater = getOptionalFluid(TANCA_PURIFIED_WATER_ID);
            Item purifiedWaterBottle = getOptionalItem(TAN_PURIFIED_WATER_BOTTLE_ID);
            if (purifiedWater != null
                    && purifiedWaterBottle != null
                    && fillBottleFromDrum(state, level, pos, player, hand, drum, held, purifiedWater, new ItemStack(purifiedWaterBottle), execute)) {
                return true;
            }
            Fluid dirtyWater = getOptionalFluid(TANCA_DIRTY_WATER_ID);
            Item dirtyWaterBottle = getOptionalItem(TAN_DIRTY_WATER_BOTTLE_ID);
            return dirtyWater != null
                    && dirtyWaterBottle != null
                    && fillBottleFromDrum(state, level, pos, player, hand, drum, held, dirtyWater, new ItemStack(dirtyWaterBottle), execute);
        }

        // Only a plain water potion counts here. Other potions and other potion items fall through
        // to the optional bottle checks.
        if (isVanillaWaterBottle(held)) {
            return emptyBottleIntoDrum(state, level, pos, player, hand, drum, held, Fluids.WATER, execute);
        }

        Fluid purifiedWater = getOptionalFluid(TANCA_PURIFIED_WATER_ID);
        Item purifiedWaterBottle = getOptionalItem(TAN_PURIFIED_WATER_BOTTLE_ID);
        if (purifiedWater != null
                && purifiedWaterBottle != null
                && held.is(purifiedWaterBottle)) {
            return emptyBottleIntoDrum(state, level, pos, player, hand, drum, held, purifiedWater, execute);
        }

        Fluid dirtyWater = getOptionalFluid(TANCA_DIRTY_WATER_ID);
        Item dirtyWaterBottle = getOptionalItem(TAN_DIRTY_WATER_BOTTLE_ID);
        if (dirtyWater != null
                && dirtyWaterBottle != null
                && held.is(dirtyWaterBottle)) {
            return emptyBottleIntoDrum(state, level, pos, player, hand, drum, held, dirtyWater, execute);
        }

        return false;
    }

    /**
     * Works in two stages. A simulation in a transaction that is never committed, so closing it
     * rolls the extraction back. Then, only when execute is true, a committed extraction followed
     * by the item swap, sound and drum update. With execute false, a successful simulation returns
     * true and changes nothing.
     */
    private boolean fillBottleFromDrum(@NotNull BlockState state,
                                       @NotNull Level level,
                                       @NotNull BlockPos pos,
                                       @NotNull Player player,
                                       @NotNull InteractionHand hand,
                                       @NotNull IndustrialDrumBlockEntity drum,
                                       @NotNull ItemStack held,
                                       @NotNull Fluid fluid,
                                       @NotNull ItemStack filledBottle,
                                       boolean execute) {
        // Simulate first: only a full bottle's worth may be taken from the drum.
        int available;
        try (var transaction = Transaction.openRoot()) {
            // Example: a drum holding 600 mB of water gives 250 and passes. One holding 200 mB
            // gives 200, so the method returns false and the bottle stays empty.
            available = drum.getFluidHandler().extract(0, FluidResource.of(fluid), BOTTLE_VOLUME_MB, transaction);
        }
        if (available != BOTTLE_VOLUME_MB) {
            return false;
        }

        if (execute) {
            // The amount is checked again inside the committing transaction. If it is short, the
            // transaction closes uncommitted, so nothing is drained and the bottle is not swapped.
            try (var transaction = Transaction.openRoot()) {
                int drained = drum.getFluidHandler().extract(0, FluidResource.of(fluid), BOTTLE_VOLUME_MB, transaction);
                if (drained != BOTTLE_VOLUME_MB) {
                    return false;
                }
                transaction.commit();
            }
            // The held item is changed only after the commit, so a failed drain never costs the
            // player a bottle.
            exchangeOneHeldItem(player, hand, held, filledBottle);
            level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
            updateDrum(level, pos, state, drum);
            LogHandler.dbg(LogHandler.DebugCat.COMPAT,
                    "Industrial drum bottle fallback direction=DRUM_TO_ITEM fluid="
                            + fluidId(fluid)
                            + " amount=" + BOTTLE_VOLUME_MB + "mB output=" + itemId(filledBottle)
                            + " pos=" + pos);
        }
        return true;
    }

    /**
     * Mirrors fillBottleFromDrum in the other direction. Insertion is simulated first, and the
     * drum must accept the full 250 mB. For example, a drum with 100 mB of free space, or one
     * holding a different fluid if it refuses it, returns false and leaves the bottle filled.
     */
    private boolean emptyBottleIntoDrum(@NotNull BlockState state,
                                        @NotNull Level level,
                                        @NotNull BlockPos pos,
                                        @NotNull Player player,
                                        @NotNull InteractionHand hand,
                                        @NotNull IndustrialDrumBlockEntity drum,
                                        @NotNull ItemStack held,
                                        @NotNull Fluid fluid,
                                        boolean execute) {
        // Simulate first: the drum must accept a full bottle's worth.
        int accepted;
        try (var transaction = Transaction.openRoot()) {
            accepted = drum.getFluidHandler().insert(0, FluidResource.of(fluid), BOTTLE_VOLUME_MB, transaction);
        }
        if (accepted != BOTTLE_VOLUME_MB) {
            return false;
        }

        if (execute) {
            // The id is captured before exchangeOneHeldItem shrinks the stack. A single bottle
            // would otherwise be logged as "empty".
            String inputId = itemId(held);
            try (var transaction = Transaction.openRoot()) {
                // The insert is checked again and committed in a fresh transaction before the
                // filled bottle is swapped for an empty glass bottle.
                int filled = drum.getFluidHandler().insert(0, FluidResource.of(fluid), BOTTLE_VOLUME_MB, transaction);
                if (filled != BOTTLE_VOLUME_MB) {
                    return false;
                }
                transaction.commit();
            }
            exchangeOneHeldItem(player, hand, held, new ItemStack(Items.GLASS_BOTTLE));
            level.playSound(null, pos, SoundEvents.BOTTLE_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
            updateDrum(level, pos, state, drum);
            LogHandler.dbg(LogHandler.DebugCat.COMPAT,
                    "Industrial drum bottle fallback direction=ITEM_TO_DRUM fluid="
                            + fluidId(fluid)
                            + " amount=" + BOTTLE_VOLUME_MB + "mB input=" + inputId
                            + " pos=" + pos);
        }
        return true;
    }

    /**
     * Simulates both directions in transactions that are never committed, so neither changes the
     * drum or the item. Drum-to-item is tried first and marked as a pickup, then item-to-drum.
     * Returns the first fluid that would move, or null when there is no drum entity, no item
     * capability, or no movement.
     */
    private @Nullable GenericFluidInteraction getGenericFluidInteraction(@NotNull Level level,
                                                                         @NotNull BlockPos pos,
                                                                         @NotNull Player player,
                                                                         @NotNull InteractionHand hand) {
        var be = level.getBlockEntity(pos);
        if (!(be instanceof IndustrialDrumBlockEntity drum)) {
            return null;
        }

        ItemAccess itemAccess = ItemAccess.forPlayerInteraction(player, hand).oneByOne();
        var itemHandler = itemAccess.getCapability(Capabilities.Fluid.ITEM);
        if (itemHandler == null) {
            return null;
        }

        var drumHandler = drum.getFluidHandler();

        try (var transaction = Transaction.openRoot()) {
            // The filter accepts any fluid, and the limit is Integer.MAX_VALUE, so the amount is
            // bounded only by what the two handlers allow. A non-null result means at least some
            // fluid would move.
            ResourceStack<FluidResource> moved = ResourceHandlerUtil.moveFirst(
                    drumHandler,
                    itemHandler,
                    resource -> true,
                    Integer.MAX_VALUE,
                    transaction
            );

            if (moved != null) {
                return new GenericFluidInteraction(moved.resource(), true);
            }
        }

        try (var transaction = Transaction.openRoot()) {
            ResourceStack<FluidResource> moved = ResourceHandlerUtil.moveFirst(
                    itemHandler,
                    drumHandler,
                    resource -> true,
                    Integer.MAX_VALUE,
                    transaction
            );

            if (moved != null) {
                return new GenericFluidInteraction(moved.resource(), false);
            }
        }

        return null;
    }

    /**
     * Probes a one-item copy so the player's stack is not touched. An empty stack, a missing
     * capability, or a capability with zero slots all count as unusable.
     */
    private boolean hasUsableFluidHandler(@NotNull ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        ItemStack probe = stack.copyWithCount(1);
        var handler = ItemAccess.forStack(probe).getCapability(Capabilities.Fluid.ITEM);
        return handler != null && handler.size() > 0;
    }

    /**
     * Returns null for a null interaction, or when the fluid type supplies its own sound for the
     * action. The fluid type is queried with a 1000 mB stack of the moved resource. Otherwise it
     * picks the vanilla bucket fill sound for a pickup and the bucket empty sound for a pour.
     */
    private @Nullable SoundEvent getFallbackBucketSound(@Nullable GenericFluidInteraction interaction) {
        if (interaction == null) {
            return null;
        }

        SoundAction soundAction = interaction.pickup()
                ? SoundActions.BUCKET_FILL
                : SoundActions.BUCKET_EMPTY;
        FluidStack fluidStack = interaction.resource().toStack(1000);
        if (interaction.resource().getFluidType().getSound(fluidStack, soundAction) != null) {
            return null;
        }

        return interaction.pickup() ? SoundEvents.BUCKET_FILL : SoundEvents.BUCKET_EMPTY;
    }

    /**
     * resource is the first fluid the simulation found movable. pickup is true when that fluid
     * went from the drum into the item.
     */
    private record GenericFluidInteraction(FluidResource resource, boolean pickup) {
    }

    /**
     * Both a missing id and a lookup that yields the empty fluid are reported as null, so callers
     * only need a null check.
     */
    private @Nullable Fluid getOptionalFluid(@NotNull Identifier id) {
        if (!BuiltInRegistries.FLUID.containsKey(id)) {
            return null;
        }

        var fluid = BuiltInRegistries.FLUID.getValue(id);
        return fluid == Fluids.EMPTY ? null : fluid;
    }

    /**
     * Treats a missing id and air alike, so a bottle branch never matches on air.
     */
    private @Nullable Item getOptionalItem(@NotNull Identifier id) {
        if (!BuiltInRegistries.ITEM.containsKey(id)) {
            return null;
        }

        var item = BuiltInRegistries.ITEM.getValue(id);
        return item == Items.AIR ? null : item;
    }

    /**
     * Used only for debug log text. Empty stacks are written as "empty" instead of an id.
     */
    private static @NotNull String itemId(@NotNull ItemStack stack) {
        if (stack.isEmpty()) {
            return "empty";
        }

        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    private static @NotNull String fluidId(@NotNull Fluid fluid) {
        return BuiltInRegistries.FLUID.getKey(fluid).toString();
    }

    /**
     * Produces debug text: "missing" when the entity is gone, "empty" for an empty slot 0, or an
     * id followed by the amount, such as "minecraft:water 750mB".
     */
    private static @NotNull String describeDrum(@NotNull Level level, @NotNull BlockPos pos) {
        var be = level.getBlockEntity(pos);
        if (!(be instanceof IndustrialDrumBlockEntity drum)) {
            return "missing";
        }

        FluidStack stored = FluidUtil.getStack(drum.getFluidHandler(), 0);
        if (stored.isEmpty()) {
            return "empty";
        }

        return fluidId(stored.getFluid()) + " " + stored.getAmount() + "mB";
    }

    /**
     * Requires the plain potion item with potion contents present and equal to the water potion. A
     * missing component or an empty potion returns false.
     */
    private boolean isVanillaWaterBottle(@NotNull ItemStack stack) {
        if (!stack.is(Items.POTION)) {
            return false;
        }

        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        return contents != null
                && contents.potion().isPresent()
                && contents.potion().get().equals(Potions.WATER);
    }

    /**
     * Example: with three glass bottles in hand, two stay in hand and the filled bottle goes into
     * the inventory, or is dropped if the inventory is full. With one bottle, the hand slot is
     * emptied, so the result replaces it directly.
     */
    private void exchangeOneHeldItem(@NotNull Player player,
                                     @NotNull InteractionHand hand,
                                     @NotNull ItemStack held,
                                     @NotNull ItemStack result) {
        held.shrink(1);
        if (held.isEmpty()) {
            player.setItemInHand(hand, result);
        } else if (!player.getInventory().add(result)) {
            player.drop(result, false, Prediction.SERVER_ONLY);
        }
    }

    /**
     * Marks the entity for saving, resends the block to clients so the tank contents are visible,
     * and notifies comparators. It is called after every change to the tank contents in this
     * block's own paths.
     */
    private void updateDrum(@NotNull Level level,
                            @NotNull BlockPos pos,
                            @NotNull BlockState state,
                            @NotNull IndustrialDrumBlockEntity drum) {
        drum.setChanged();
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        level.updateNeighbourForOutputSignal(pos, state.getBlock());
    }

    /**
     * Writes the tank tag only for a drum whose tank is not empty. A null entity, an entity of
     * another type, or an empty tank gives a plain drum with no stored tank tag.
     */
    private @NotNull ItemStack createStoredDrumStack(@Nullable BlockEntity be) {
        ItemStack stack = new ItemStack(asItem());
        if (be instanceof IndustrialDrumBlockEntity drum && !drum.isTankEmpty()) {
            IndustrialDrumItem.setStoredTankTag(stack, drum.saveTank());
        }
        return stack;
    }
}
