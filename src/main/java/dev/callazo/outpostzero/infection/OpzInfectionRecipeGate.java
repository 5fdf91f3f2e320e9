/*
 * Removes the mod's infection-related recipes from the server's recipe manager when infection
 * content is disabled, and does nothing when it is enabled. apply filters the gated keys out of a
 * copy of the recipe list and installs a rebuilt map through the RecipeManagerAccess cast. It then
 * reruns finalizeRecipeLoading with the world's enabled features, so the manager's derived recipe
 * data matches the filtered map.
 */
package dev.callazo.outpostzero.infection;

import dev.callazo.outpostzero.access.RecipeManagerAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;

public final class OpzInfectionRecipeGate {
    private static final Set<ResourceKey<Recipe<?>>> GATED_RECIPE_KEYS = Set.of(
            key("vaccine"),
            key("crude_resistance_tincture"),
            key("refined_resistance_tincture"),
            key("binding_agent"),
            key("empty_syringe"),
            key("gas_mask_filter"),
            key("gas_mask")
    );

    private OpzInfectionRecipeGate() {
    }

    public static void apply(MinecraftServer server) {
        if (OpzInfectionCompat.isInfectionContentEnabled()) {
            return;
        }

        RecipeManager recipeManager = server.getRecipeManager();
        // The recipes are copied into a mutable list because removeIf has to modify the collection
        // it runs on.
        List<RecipeHolder<?>> recipes = new ArrayList<>(recipeManager.getRecipes());
        boolean removedAny = recipes.removeIf(recipe -> GATED_RECIPE_KEYS.contains(recipe.id()));
        // When no gated recipe was found, the manager is left exactly as loaded and nothing is
        // rebuilt.
        if (removedAny) {
            ((RecipeManagerAccess) recipeManager).opz$setRecipes(RecipeMap.createClient(recipes));
            recipeManager.finalizeRecipeLoading(server.getWorldData().enabledFeatures());
        }
    }

    /**
     * Builds a recipe key in the "outpostzero" namespace, compared against each holder's id().
     */
    private static ResourceKey<Recipe<?>> key(String path) {
        return ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("outpostzero", path));
    }
}
