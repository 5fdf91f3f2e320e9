// Stand-in for Minecraft 26.x: a crafting grid container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import java.util.List;

public interface CraftingContainer extends Container {
    int getWidth();
    int getHeight();
    List<ItemStack> getItems();
    default CraftingInput asCraftInput() { return CraftingInput.of(getWidth(), getHeight(), getItems()); }
}
