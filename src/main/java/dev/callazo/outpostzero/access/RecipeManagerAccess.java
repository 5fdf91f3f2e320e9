package dev.callazo.outpostzero.access;

import net.minecraft.world.item.crafting.RecipeMap;

/**
 * The whole map is swapped, so recipes absent from the new map stop being available.
 */
public interface RecipeManagerAccess {
    /**
     * Replaces the live recipe map used by {@link net.minecraft.world.item.crafting.RecipeManager}.
     */
    void opz$setRecipes(RecipeMap recipeMap);
}
