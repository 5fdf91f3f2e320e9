// Stand-in for Minecraft 26.x: a crafting grid (width x height stacks).
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import java.util.List;

public final class CraftingInput implements RecipeInput {
    public static final CraftingInput EMPTY = new CraftingInput(0, 0, List.of());
    private final int width, height;
    private final List<ItemStack> items;
    private final int ingredientCount;

    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width; this.height = height; this.items = items;
        int n = 0;
        for (ItemStack s : items) if (!s.isEmpty()) n++;
        this.ingredientCount = n;
    }
    /**
     * The grid is kept whole, whereas the game's factory trims empty border rows and columns, so a
     * 3x3 input holding one stack stays 3x3 here.
     */
    public static CraftingInput of(int width, int height, List<ItemStack> items) { return width == 0 || height == 0 ? EMPTY : new CraftingInput(width, height, List.copyOf(items)); }
    @Override public ItemStack getItem(int index) { return items.get(index); }
    public ItemStack getItem(int x, int y) { return items.get(x + y * width); }
    @Override public int size() { return items.size(); }
    @Override public boolean isEmpty() { return ingredientCount == 0; }
    public int width() { return width; }
    public int height() { return height; }
    public List<ItemStack> items() { return items; }
    public int ingredientCount() { return ingredientCount; }
}
