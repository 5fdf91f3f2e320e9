/*
 * Lets other code replace RecipeManager's private recipes field with a new RecipeMap.
 */
package dev.callazo.outpostzero.mixin;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RecipeManager.class)
public interface RecipeManagerAccessor {
    /**
     * A void method with one argument becomes a Mixin setter, and "recipes" must name the target
     * field.
     */
    @Accessor("recipes")
    void opz$setRecipes(RecipeMap recipes);
}
