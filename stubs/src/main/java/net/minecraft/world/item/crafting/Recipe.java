// Stand-in for Minecraft 26.x: a recipe matching an input and assembling a result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;
import java.util.List;

public interface Recipe<T extends RecipeInput> {
    boolean matches(T input, Level level);
    ItemStack assemble(T input, HolderLookup.Provider registries);
    RecipeType<? extends Recipe<T>> getType();
    default List<RecipeDisplay> display() { return List.of(); }
}
