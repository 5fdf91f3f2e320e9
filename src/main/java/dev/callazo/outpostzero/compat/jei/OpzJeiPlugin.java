/*
 * Hooks the mod into JEI in two ways. Batteries are split into "empty" and "charged" subtypes.
 * When the fallback recharge recipe is enabled, a shapeless-crafting extension shows an empty
 * battery as that recipe's first ingredient. Every other shapeless recipe gets its ingredients
 * passed through unchanged.
 */
package dev.callazo.outpostzero.compat.jei;

import dev.callazo.outpostzero.compat.power.PowerCompat;
import dev.callazo.outpostzero.item.BatteryItem;
import dev.callazo.outpostzero.registry.OpzItems;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

import org.jetbrains.annotations.NotNull;

/**
 * JEI plugin registration for Outpost Zero.
 */
@JeiPlugin
public final class OpzJeiPlugin implements IModPlugin {
	private static final Identifier PLUGIN_UID = Identifier.fromNamespaceAndPath("outpostzero", "jei_plugin");

	@Override
	public @NotNull Identifier getPluginUid() {
		return PLUGIN_UID;
	}

	@Override
	public void registerItemSubtypes(@NotNull ISubtypeRegistration registration) {
		// A battery with energy 0, or with negative energy, maps to "empty", and one with 500 maps
		// to "charged". JEI therefore lists the two as separate entries, whatever the exact
		// charge.
		registration.registerSubtypeInterpreter(OpzItems.BATTERY.get(), (stack, context) ->
				BatteryItem.getEnergy(stack) <= 0 ? "empty" : "charged"
		);
	}

	@Override
	public void registerVanillaCategoryExtensions(@NotNull IVanillaCategoryExtensionRegistration registration) {
		// The extension is registered only while the fallback recipe is enabled. Otherwise JEI
		// draws shapeless recipes with no extension from this plugin.
		if (PowerCompat.enableFallbackBatteryRechargeRecipe()) {
			registration.getCraftingCategory().addExtension(ShapelessRecipe.class, new BatteryRechargeCraftingExtension());
		}
	}

	/**
	 * JEI crafting extension for the fallback battery recharge recipe.
	 * 
	 * Shows an empty battery as the first ingredient of the battery recharge recipe.
	 */
	private static final class BatteryRechargeCraftingExtension implements ICraftingCategoryExtension<ShapelessRecipe> {
		private static final ResourceKey<Recipe<?>> BATTERY_RECHARGE_KEY = ResourceKey.create(
				Registries.RECIPE,
				Identifier.fromNamespaceAndPath("outpostzero", "battery_recharge")
		);

		@Override
		public @NotNull List<SlotDisplay> getIngredients(@NotNull RecipeHolder<ShapelessRecipe> recipeHolder) {
			RecipeDisplay display = recipeHolder.value().display().getFirst();
			// A recipe whose first display is not shapeless gets an empty ingredient list.
			if (!(display instanceof ShapelessCraftingRecipeDisplay shapelessDisplay)) {
				return List.of();
			}

			List<SlotDisplay> original = shapelessDisplay.ingredients();
			// The extension is added for every ShapelessRecipe, so this id check is what limits
			// the change to the recharge recipe.
			if (!recipeHolder.id().equals(BATTERY_RECHARGE_KEY)) {
				return original;
			}

			// The ingredients are copied into a new ArrayList before slot 0 is replaced, so the
			// recipe's own display list is never written to. The isEmpty guard keeps set(0) from
			// throwing on a recipe with no ingredients.
			List<SlotDisplay> modified = new ArrayList<>(original);
			if (!modified.isEmpty()) {
				modified.set(0, createEmptyBatteryDisplay());
			}
			return modified;
		}

		/**
		 * Builds the display from a fresh empty-battery stack. Its component patch is carried into
		 * the template, so the shown stack keeps whatever data marks it as empty.
		 */
		private static @NotNull SlotDisplay createEmptyBatteryDisplay() {
			ItemStack stack = BatteryItem.createEmptyBatteryStack();
			return new SlotDisplay.ItemStackSlotDisplay(new ItemStackTemplate(
					stack.getItem(),
					stack.getCount(),
					stack.getComponentsPatch()
			));
		}
	}
}
