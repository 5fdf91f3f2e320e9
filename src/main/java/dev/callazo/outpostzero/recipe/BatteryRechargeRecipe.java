package dev.callazo.outpostzero.recipe;

import dev.callazo.outpostzero.item.BatteryItem;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.registry.OpzRecipeSerializers;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Custom crafting recipe: depleted Battery + 3 Redstone + 2 Coal → Battery (recharged).
 *
 * <p>Detection rules:
 * <ul>
 *   <li>Exactly one Battery stack with energy = 0</li>
 *   <li>Exactly 3 Redstone slots anywhere in the grid</li>
 *   <li>Exactly 2 Coal slots anywhere in the grid</li>
 *   <li>All other slots must be empty — no extra items allowed</li>
 * </ul>
 *
 * <p>assemble() returns a new Battery stack.
 */
public final class BatteryRechargeRecipe extends CustomRecipe {

    /**
     * These are slot counts, not item totals, because each slot gives up one item.
     */
    private static final int REQUIRED_REDSTONE = 3;
    private static final int REQUIRED_COAL = 2;

    public BatteryRechargeRecipe(final CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(@NotNull final CraftingInput input, @NotNull final Level level) {
        int batteryCount = 0;
        int redstoneCount = 0;
        int coalCount = 0;

        for (int slot = 0; slot < input.size(); slot++) {
            final ItemStack stack = input.getItem(slot);
            if (stack.isEmpty()) continue;

            if (stack.is(OpzItems.BATTERY.get())) {
                // One charged battery rejects the whole grid at once, even if a depleted battery
                // is also present.
                if (BatteryItem.getEnergy(stack) > 0) return false; // must be depleted
                batteryCount++;
            } else if (stack.is(Items.REDSTONE)) {
                // Crafting consumes one item per slot, so count slots, not stack sizes.
                redstoneCount++;
            } else if (stack.is(Items.COAL)) {
                coalCount++;
            } else {
                return false; // unexpected item
            }
        }

        // Two depleted batteries fail here. The counts must be exact, so a fourth Redstone slot or
        // a third Coal slot also rejects.
        return batteryCount == 1
            && redstoneCount == REQUIRED_REDSTONE
            && coalCount == REQUIRED_COAL;
    }

    @Override
    @NotNull
    public ItemStack assemble(@NotNull final CraftingInput input, @NotNull final HolderLookup.Provider registries) {
        // The result is a fresh stack, so no data from the input battery is copied across.
        return new ItemStack(OpzItems.BATTERY.get());
    }

    @Override
    public boolean canCraftInDimensions(final int width, final int height) {
        // 1 battery + 3 Redstone + 2 Coal need 6 slots. A 2x3 or 3x3 grid qualifies, but the 2x2
        // inventory grid (4 slots) does not.
        return width * height >= 6;
    }

    @Override
    @NotNull
    public RecipeSerializer<?> getSerializer() {
        return OpzRecipeSerializers.BATTERY_RECHARGE.get();
    }

    /**
     * Lists the recipe's ingredients: one Battery, three Redstone and two Coal.
     */
    @Override
    @NotNull
    public NonNullList<Ingredient> getIngredients() {
        // This list is not used by matches(). It must be kept in step with the required counts by
        // hand.
        final NonNullList<Ingredient> list = NonNullList.create();
        list.add(Ingredient.of(OpzItems.BATTERY.get()));
        list.add(Ingredient.of(Items.REDSTONE));
        list.add(Ingredient.of(Items.REDSTONE));
        list.add(Ingredient.of(Items.REDSTONE));
        list.add(Ingredient.of(Items.COAL));
        list.add(Ingredient.of(Items.COAL));
        return list;
    }

    @Override
    @NotNull
    public ItemStack getResultItem(@NotNull final HolderLookup.Provider registries) {
        // Kept identical to assemble() so the shown result matches what is crafted.
        return new ItemStack(OpzItems.BATTERY.get());
    }
}
