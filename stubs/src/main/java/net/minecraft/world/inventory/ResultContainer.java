// Stand-in for Minecraft 26.x: the single result slot of a crafting menu, with the recipe that made it.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.crafting.RecipeHolder;
import org.jetbrains.annotations.Nullable;

public class ResultContainer extends SimpleContainer {
    @Nullable private RecipeHolder<?> recipeUsed;
    public ResultContainer() { super(1); }
    public void setRecipeUsed(@Nullable RecipeHolder<?> r) { recipeUsed = r; }
    @Nullable public RecipeHolder<?> getRecipeUsed() { return recipeUsed; }
}
