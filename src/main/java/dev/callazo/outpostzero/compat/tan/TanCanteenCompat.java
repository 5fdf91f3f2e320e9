/*
 * Lets a player fill a Tough As Nails canteen from an industrial drum, or pour a canteen's water
 * into the drum, by matching item and fluid registry paths. interact parses the held stack into a
 * Canteen (tier plus optional water type) and chooses a direction: an empty canteen is filled from
 * the drum, a filled one is emptied into it. Both directions move whole drinks only, first running
 * the transfer in an uncommitted transaction to learn how much fits, then repeating exactly that
 * amount and committing only on a full match. Remaining drinks are stored as item damage: capacity
 * (max damage) minus damage. After a transfer one held item is swapped for the result, a sound
 * plays and the drum is saved and resynced.
 */
package dev.callazo.outpostzero.compat.tan;

import dev.callazo.outpostzero.block.entity.IndustrialDrumBlockEntity;
import dev.callazo.outpostzero.util.LogHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.fluid.FluidUtil;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TanCanteenCompat {
    /**
     * Only items whose registry key uses this namespace are treated as canteens, and optional
     * items are looked up under it.
     */
    private static final String TAN_MOD_ID = "toughasnails";
    /**
     * Every transfer is rounded down to a multiple of this volume; for example 900 mB in the drum
     * counts as 3 drinks.
     */
    private static final int DRINK_VOLUME_MB = 250;
    /**
     * Each tier forms the paths empty_<tier>_canteen and <tier>_<water>_canteen that parseCanteen
     * matches.
     */
    private static final String[] TIERS = {"leather", "copper", "iron", "gold", "diamond", "netherite"};

    private TanCanteenCompat() {}

    /**
     * True for any recognised canteen, empty or filled, tiered or untiered.
     */
    public static boolean isCanteen(@NotNull ItemStack stack) {
        return parseCanteen(stack) != null;
    }

    /**
     * Does nothing unless the held item parses as a canteen; a null water type means the canteen
     * is empty.
     */
    public static void interact(
            @NotNull BlockState state,
            @NotNull Level level,
            @NotNull BlockPos pos,
            @NotNull Player player,
            @NotNull InteractionHand hand,
            @NotNull IndustrialDrumBlockEntity drum
    ) {
        ItemStack held = player.getItemInHand(hand);
        Canteen canteen = parseCanteen(held);
        if (canteen == null) return;

        if (canteen.waterType() == null) {
            fillCanteenFromDrum(state, level, pos, player, hand, drum, held, canteen);
        } else {
            emptyCanteenIntoDrum(state, level, pos, player, hand, drum, held, canteen);
        }
    }

    private static void fillCanteenFromDrum(
            @NotNull BlockState state,
            @NotNull Level level,
            @NotNull BlockPos pos,
            @NotNull Player player,
            @NotNull InteractionHand hand,
            @NotNull IndustrialDrumBlockEntity drum,
            @NotNull ItemStack held,
            @NotNull Canteen canteen
    ) {
        // Only tank slot 0 is read, so the drum is handled as a single tank.
        FluidStack stored = FluidUtil.getStack(drum.getFluidHandler(), 0);
        if (stored.isEmpty()) return;

        // Any fluid other than the three water kinds leaves the canteen untouched.
        WaterType waterType = classifyFluid(stored.getFluid());
        if (waterType == null) return;

        // The filled item for this tier and water type must be registered; otherwise nothing
        // happens.
        Item filledItem = getOptionalItem(canteen.filledPath(waterType));
        if (filledItem == null) return;

        // Capacity in drinks is the filled item's max damage; an item that cannot take damage
        // gives 0 and aborts.
        int capacityDrinks = new ItemStack(filledItem).getMaxDamage();
        if (capacityDrinks <= 0) return;

        // Example: 1,100 mB stored and capacity 4 give 4 available drinks, so 1,000 mB is
        // requested.
        int availableDrinks = stored.getAmount() / DRINK_VOLUME_MB;
        int drinksToFill = Math.min(capacityDrinks, availableDrinks);
        if (drinksToFill <= 0) return;

        FluidResource resource = FluidResource.of(stored.getFluid());
        int requestedAmount = drinksToFill * DRINK_VOLUME_MB;
        int available;
        // Closing the transaction without commit rolls the extraction back, so this only measures
        // what the drum would give.
        try (Transaction tx = Transaction.openRoot()) {
            available = drum.getFluidHandler().extract(0, resource, requestedAmount, tx);
            // simulate only — no commit
        }

        // Rounds the measured amount down to whole drinks, e.g. 600 mB becomes 2.
        int availableWholeDrinks = Math.min(drinksToFill, available / DRINK_VOLUME_MB);
        if (availableWholeDrinks <= 0) return;

        int drainAmount = availableWholeDrinks * DRINK_VOLUME_MB;
        int drained;
        try (Transaction tx = Transaction.openRoot()) {
            drained = drum.getFluidHandler().extract(0, resource, drainAmount, tx);
            // A short drain returns before commit, so the transaction rolls back and neither drum
            // nor canteen changes.
            if (drained != drainAmount) return;
            tx.commit();
        }

        int drainedDrinks = drained / DRINK_VOLUME_MB;
        ItemStack result = new ItemStack(filledItem);
        // Damage is capacity minus drinks filled: capacity 4 with 3 drinks drained gives damage 1.
        result.setDamageValue(capacityDrinks - drainedDrinks);
        copyEnchantments(held, result);

        exchangeOneHeldItem(player, hand, held, result);
        level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
        updateDrum(level, pos, state, drum);
        LogHandler.dbg(
                LogHandler.DebugCat.COMPAT,
                "TAN canteen fallback direction=DRUM_TO_CANTEEN fluid=" + fluidId(stored.getFluid())
                        + " amount=" + (drainedDrinks * DRINK_VOLUME_MB) + "mB drinks=" + drainedDrinks
                        + " output=" + itemId(result) + " pos=" + pos
        );
    }

    private static void emptyCanteenIntoDrum(
            @NotNull BlockState state,
            @NotNull Level level,
            @NotNull BlockPos pos,
            @NotNull Player player,
            @NotNull InteractionHand hand,
            @NotNull IndustrialDrumBlockEntity drum,
            @NotNull ItemStack held,
            @NotNull Canteen canteen
    ) {
        WaterType waterType = canteen.waterType();
        if (waterType == null) return;

        FluidStack stored = FluidUtil.getStack(drum.getFluidHandler(), 0);
        Fluid fluid;
        // An empty drum takes the canteen's own fluid; a filled drum must already hold the same
        // water kind, so purified water is refused by a dirty-water drum and the stored fluid
        // instance is reused.
        if (stored.isEmpty()) {
            fluid = findFluid(waterType);
        } else if (classifyFluid(stored.getFluid()) == waterType) {
            fluid = stored.getFluid();
        } else {
            return;
        }
        if (fluid == null) return;

        Item emptyItem = getOptionalItem(canteen.emptyPath());
        if (emptyItem == null) return;

        // Capacity comes from the held canteen's max damage, the same scale used when filling.
        int capacityDrinks = held.getMaxDamage();
        if (capacityDrinks <= 0) return;

        // Example: max damage 4 and damage 1 leave 3 drinks, offering 750 mB.
        int remainingDrinks = Math.max(0, capacityDrinks - held.getDamageValue());
        if (remainingDrinks == 0) return;

        FluidResource resource = FluidResource.of(fluid);
        int offeredAmount = remainingDrinks * DRINK_VOLUME_MB;
        int acceptedAmount;
        // Uncommitted, so this only measures how much the drum would accept.
        try (Transaction tx = Transaction.openRoot()) {
            acceptedAmount = drum.getFluidHandler().insert(0, resource, offeredAmount, tx);
            // simulate only — no commit
        }

        // Example: if the drum accepts 600 mB, 2 drinks (500 mB) are moved and 1 drink stays in
        // the canteen.
        int acceptedDrinks = Math.min(remainingDrinks, acceptedAmount / DRINK_VOLUME_MB);
        if (acceptedDrinks <= 0) return;

        int transferredAmount = acceptedDrinks * DRINK_VOLUME_MB;
        int filled;
        try (Transaction tx = Transaction.openRoot()) {
            filled = drum.getFluidHandler().insert(0, resource, transferredAmount, tx);
            if (filled != transferredAmount) return;
            tx.commit();
        }

        int transferredDrinks = filled / DRINK_VOLUME_MB;
        int drinksLeft = remainingDrinks - transferredDrinks;
        ItemStack result;
        // A fully poured canteen becomes the empty item of its tier; otherwise a single copy gets
        // higher damage, e.g. capacity 4, 3 drinks, 2 poured gives damage 3.
        if (drinksLeft == 0) {
            result = new ItemStack(emptyItem);
        } else {
            result = held.copyWithCount(1);
            result.setDamageValue(capacityDrinks - drinksLeft);
        }
        // Taken before exchangeOneHeldItem shrinks the stack, which could make it log as "empty".
        final String inputId = itemId(held);
        copyEnchantments(held, result);

        exchangeOneHeldItem(player, hand, held, result);
        level.playSound(null, pos, SoundEvents.BOTTLE_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
        updateDrum(level, pos, state, drum);
        LogHandler.dbg(
                LogHandler.DebugCat.COMPAT,
                "TAN canteen fallback direction=CANTEEN_TO_DRUM fluid=" + fluidId(fluid)
                        + " amount=" + (transferredDrinks * DRINK_VOLUME_MB) + "mB drinks=" + transferredDrinks
                        + " input=" + inputId + " pos=" + pos
        );
    }

    @Nullable
    private static Canteen parseCanteen(@NotNull ItemStack stack) {
        // Untiered names are checked before tiered ones.
        if (stack.isEmpty()) return null;

        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (!TAN_MOD_ID.equals(id.getNamespace())) return null;

        String path = id.getPath();
        // The untiered empty canteen has neither tier nor water type.
        if ("empty_canteen".equals(path)) {
            return new Canteen(null, null);
        }

        for (WaterType type : WaterType.values()) {
            if (type.legacyFilledPath().equals(path)) {
                return new Canteen(null, type);
            }
        }

        for (String tier : TIERS) {
            if (("empty_" + tier + "_canteen").equals(path)) {
                return new Canteen(tier, null);
            }

            for (WaterType type : WaterType.values()) {
                // Example: "iron_purified_water_canteen" parses to tier "iron" with
                // PURIFIED_WATER.
                if ((tier + "_" + type.pathPart + "_canteen").equals(path)) {
                    return new Canteen(tier, type);
                }
            }
        }

        return null;
    }

    @Nullable
    private static WaterType classifyFluid(@NotNull Fluid fluid) {
        // Vanilla water matches directly; otherwise only the path is compared, so a fluid from any
        // namespace with a matching path qualifies.
        if (fluid == Fluids.WATER) return WaterType.WATER;

        Identifier id = BuiltInRegistries.FLUID.getKey(fluid);
        return switch (id.getPath()) {
            case "water" -> WaterType.WATER;
            case "purified_water" -> WaterType.PURIFIED_WATER;
            case "dirty_water" -> WaterType.DIRTY_WATER;
            default -> null;
        };
    }

    @Nullable
    private static Fluid findFluid(@NotNull WaterType type) {
        // Prefers the fluid registered under "tanca", then falls back to a path search.
        if (type == WaterType.WATER) return Fluids.WATER;

        Fluid tancaFluid = getOptionalFluid("tanca", type.pathPart);
        if (tancaFluid != null) return tancaFluid;

        // Fall back to a unique registered fluid with a matching path; ambiguity yields null
        Fluid match = null;
        for (Fluid candidate : BuiltInRegistries.FLUID) {
            Identifier id = BuiltInRegistries.FLUID.getKey(candidate);
            if (candidate == Fluids.EMPTY || !type.pathPart.equals(id.getPath())) continue;

            // Two different fluids sharing the path make the choice ambiguous, so emptying into an
            // empty drum is refused.
            if (match != null && match != candidate) return null;
            match = candidate;
        }
        return match;
    }

    @Nullable
    private static Fluid getOptionalFluid(@NotNull String namespace, @NotNull String path) {
        Identifier id = Identifier.fromNamespaceAndPath(namespace, path);
        // Checked before lookup so an absent key yields null; the empty fluid is also treated as
        // absent.
        if (!BuiltInRegistries.FLUID.containsKey(id)) return null;
        Fluid fluid = BuiltInRegistries.FLUID.getValue(id);
        return fluid == Fluids.EMPTY ? null : fluid;
    }

    @Nullable
    private static Item getOptionalItem(@NotNull String path) {
        Identifier id = Identifier.fromNamespaceAndPath(TAN_MOD_ID, path);
        // Absent keys and air both map to null, so callers treat a missing canteen variant as
        // unavailable.
        if (!BuiltInRegistries.ITEM.containsKey(id)) return null;
        Item item = BuiltInRegistries.ITEM.getValue(id);
        return item == Items.AIR ? null : item;
    }

    @NotNull
    private static String itemId(@NotNull ItemStack stack) {
        // Keeps debug output readable when the stack has already been consumed.
        if (stack.isEmpty()) return "empty";
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    @NotNull
    private static String fluidId(@NotNull Fluid fluid) {
        return BuiltInRegistries.FLUID.getKey(fluid).toString();
    }

    private static void copyEnchantments(@NotNull ItemStack from, @NotNull ItemStack to) {
        // Replaces the result's enchantments with those read from the source stack.
        EnchantmentHelper.setEnchantments(to, EnchantmentHelper.getEnchantmentsForCrafting(from));
    }

    private static void exchangeOneHeldItem(
            @NotNull Player player,
            @NotNull InteractionHand hand,
            @NotNull ItemStack held,
            @NotNull ItemStack result
    ) {
        // One item is consumed; if that empties the hand the result takes its slot, otherwise it
        // goes to the inventory or is dropped at the player when the inventory is full.
        held.shrink(1);
        if (held.isEmpty()) {
            player.setItemInHand(hand, result);
        } else if (!player.getInventory().add(result)) {
            player.drop(result, false, Prediction.SERVER_ONLY);
        }
    }

    private static void updateDrum(
            @NotNull Level level,
            @NotNull BlockPos pos,
            @NotNull BlockState state,
            @NotNull IndustrialDrumBlockEntity drum
    ) {
        // Marks the drum for saving, resends the block to clients and refreshes comparator signals
        // next to it.
        drum.setChanged();
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        level.updateNeighbourForOutputSignal(pos, state.getBlock());
    }

    /**
     * pathPart is shared by item paths and fluid registry paths.
     */
    private enum WaterType {
        WATER("water"),
        PURIFIED_WATER("purified_water"),
        DIRTY_WATER("dirty_water");

        private final String pathPart;

        WaterType(String pathPart) {
            this.pathPart = pathPart;
        }

        @NotNull
        private String legacyFilledPath() {
            return pathPart + "_canteen";
        }
    }

    /**
     * A null tier selects the untiered item names; a null water type marks an empty canteen.
     */
    private record Canteen(@Nullable String tier, @Nullable WaterType waterType) {
        @NotNull
        private String emptyPath() {
            return tier == null ? "empty_canteen" : "empty_" + tier + "_canteen";
        }

        @NotNull
        private String filledPath(@NotNull WaterType type) {
            return tier == null ? type.legacyFilledPath() : tier + "_" + type.pathPart + "_canteen";
        }
    }
}
