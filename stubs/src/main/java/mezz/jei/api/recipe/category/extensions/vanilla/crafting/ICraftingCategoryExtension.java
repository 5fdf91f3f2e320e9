// Stand-in for JEI: a crafting-category extension giving the ingredients JEI shows for a recipe.
package mezz.jei.api.recipe.category.extensions.vanilla.crafting;

import java.util.List;

import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public interface ICraftingCategoryExtension<R extends CraftingRecipe> {
    List<SlotDisplay> getIngredients(RecipeHolder<R> recipeHolder);
}
