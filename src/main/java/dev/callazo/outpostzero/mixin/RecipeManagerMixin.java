/*
 * Gives the recipe manager a setter, through RecipeManagerAccess, that swaps its whole recipe map
 * for another one.
 */
package dev.callazo.outpostzero.mixin;

import dev.callazo.outpostzero.access.RecipeManagerAccess;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(RecipeManager.class)
public abstract class RecipeManagerMixin implements RecipeManagerAccess {
    /**
     * Mutable lets the mixin assign to this field even though the field is final in the target
     * class.
     */
    @Shadow
    @Final
    @Mutable
    private RecipeMap recipes;

    @Override
    public void opz$setRecipes(final RecipeMap recipes) {
        // The map passed in replaces the manager's current map outright.
        this.recipes = recipes;
    }
}
