// Stand-in for Minecraft 26.x: display of a shaped crafting recipe.
package net.minecraft.world.item.crafting.display;

import java.util.List;

/**
 * Unlike Minecraft, this stub does not check that ingredients holds width × height entries.
 */
public record ShapedCraftingRecipeDisplay(int width, int height, List<SlotDisplay> ingredients, SlotDisplay result, SlotDisplay craftingStation) implements RecipeDisplay {}
