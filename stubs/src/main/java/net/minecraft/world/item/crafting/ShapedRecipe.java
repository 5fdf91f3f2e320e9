// Stand-in for Minecraft 26.x: a shaped crafting recipe (pattern of ingredients, also matched mirrored).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ShapedRecipe implements CraftingRecipe {
    final String group;
    final CraftingBookCategory category;
    final int width, height;
    final List<Optional<Ingredient>> pattern;
    final ItemStack result;

    public ShapedRecipe(String group, CraftingBookCategory category, int width, int height, List<Optional<Ingredient>> pattern, ItemStack result) {
        this.group = group; this.category = category; this.width = width; this.height = height; this.pattern = List.copyOf(pattern); this.result = result;
    }

    static ShapedRecipe fromJson(JsonObject o) {
        Map<Character, Ingredient> key = new HashMap<>();
        // Each key string is cut to its first character here, whereas the game rejects a key that
        // is not exactly one character and rejects a space as a key.
        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("key").entrySet()) key.put(e.getKey().charAt(0), RecipeJson.ingredient(e.getValue()));
        List<String> rows = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("pattern")) rows.add(e.getAsString());
        int w = rows.stream().mapToInt(String::length).max().orElse(0), h = rows.size();
        List<Optional<Ingredient>> cells = new ArrayList<>();
        // Short rows are padded with empty cells, and key symbols the pattern never uses are
        // accepted; the game rejects rows of unequal width and unused key symbols.
        for (String row : rows) for (int x = 0; x < w; x++) {
            char c = x < row.length() ? row.charAt(x) : ' ';
            if (c == ' ') cells.add(Optional.empty());
            else if (!key.containsKey(c)) throw new JsonParseException("Pattern references symbol '" + c + "' but it's not defined in the key");
            else cells.add(Optional.of(key.get(c)));
        }
        return new ShapedRecipe(RecipeJson.group(o), RecipeJson.category(o), w, h, cells, RecipeJson.result(o.get("result")));
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
        for (int y = 0; y < input.height(); y++) for (int x = 0; x < input.width(); x++) if (!input.getItem(x, y).isEmpty()) {
            minX = Math.min(minX, x); minY = Math.min(minY, y); maxX = Math.max(maxX, x); maxY = Math.max(maxY, y);
        }
        // the pattern may have empty border cells: slide it over the grid
        for (int ox = 0; ox + width <= input.width(); ox++) for (int oy = 0; oy + height <= input.height(); oy++) {
            if (maxX >= 0 && (minX < ox || minY < oy || maxX >= ox + width || maxY >= oy + height)) continue;
            if (matchesAt(input, ox, oy, false) || matchesAt(input, ox, oy, true)) return true;
        }
        return false;
    }
    private boolean matchesAt(CraftingInput input, int ox, int oy, boolean mirrored) {
        for (int y = 0; y < input.height(); y++) for (int x = 0; x < input.width(); x++) {
            int px = x - ox, py = y - oy;
            Optional<Ingredient> ing = Optional.empty();
            if (px >= 0 && py >= 0 && px < width && py < height) ing = pattern.get((mirrored ? width - 1 - px : px) + py * width);
            ItemStack s = input.getItem(x, y);
            if (ing.isEmpty() ? !s.isEmpty() : !ing.get().test(s)) return false;
        }
        return true;
    }
    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }
    @Override public List<RecipeDisplay> display() {
        return List.of(new ShapedCraftingRecipeDisplay(width, height, pattern.stream().map(o -> o.map(Ingredient::display).orElse(SlotDisplay.Empty.INSTANCE)).toList(),
                new SlotDisplay.ItemStackSlotDisplay(net.minecraft.world.item.ItemStackTemplate.fromNonEmptyStack(result)), new SlotDisplay.ItemSlotDisplay(net.minecraft.world.item.Items.CRAFTING_TABLE)));
    }
}
