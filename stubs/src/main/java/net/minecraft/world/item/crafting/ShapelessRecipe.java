// Stand-in for Minecraft 26.x: a shapeless crafting recipe (each ingredient matched by one distinct grid item).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;
import java.util.ArrayList;
import java.util.List;

public class ShapelessRecipe implements CraftingRecipe {
    final String group;
    final CraftingBookCategory category;
    final ItemStack result;
    final List<Ingredient> ingredients;

    public ShapelessRecipe(String group, CraftingBookCategory category, ItemStack result, List<Ingredient> ingredients) {
        this.group = group; this.category = category; this.result = result; this.ingredients = List.copyOf(ingredients);
    }

    static ShapelessRecipe fromJson(JsonObject o) {
        List<Ingredient> ings = new ArrayList<>();
        // Any number of ingredients is accepted here, including none, while the game requires one
        // to nine.
        for (JsonElement e : o.getAsJsonArray("ingredients")) ings.add(RecipeJson.ingredient(e));
        return new ShapelessRecipe(RecipeJson.group(o), RecipeJson.category(o), RecipeJson.result(o.get("result")), ings);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        if (input.ingredientCount() != ingredients.size()) return false;
        List<ItemStack> stacks = new ArrayList<>();
        for (ItemStack s : input.items()) if (!s.isEmpty()) stacks.add(s);
        return assign(0, stacks, new boolean[stacks.size()]);
    }
    private boolean assign(int i, List<ItemStack> stacks, boolean[] used) {
        if (i == ingredients.size()) return true;
        for (int j = 0; j < stacks.size(); j++) {
            if (!used[j] && ingredients.get(i).test(stacks.get(j))) {
                used[j] = true;
                if (assign(i + 1, stacks, used)) return true;
                used[j] = false;
            }
        }
        return false;
    }
    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }
    @Override public List<RecipeDisplay> display() {
        return List.of(new ShapelessCraftingRecipeDisplay(ingredients.stream().map(Ingredient::display).toList(), new SlotDisplay.ItemStackSlotDisplay(net.minecraft.world.item.ItemStackTemplate.fromNonEmptyStack(result)), new SlotDisplay.ItemSlotDisplay(net.minecraft.world.item.Items.CRAFTING_TABLE)));
    }
}
