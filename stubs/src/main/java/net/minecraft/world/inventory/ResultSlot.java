// Stand-in for Minecraft 26.x: the crafting result slot; taking from it uses up the grid and leaves remainders.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;

public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;
    private final Player player;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y); this.player = player; this.craftSlots = craftSlots;
    }
    @Override public boolean mayPlace(ItemStack stack) { return false; }
    @Override
    public void onTake(Player player, ItemStack stack) {
        stack.onCraftedBy(player, stack.getCount());
        CraftingInput input = craftSlots.asCraftInput();
        NonNullList<ItemStack> rest = container instanceof ResultContainer rc && rc.getRecipeUsed() != null && rc.getRecipeUsed().value() instanceof CraftingRecipe cr
                ? cr.getRemainingItems(input) : CraftingRecipe.defaultCraftingReminder(input);
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            ItemStack cur = craftSlots.getItem(i);
            if (!cur.isEmpty()) craftSlots.removeItem(i, 1);
            ItemStack r = rest.get(i);
            if (r.isEmpty()) continue;
            // A remainder only fills a cell that is now empty. Minecraft also merges it into a
            // cell that still holds the same item and components.
            if (craftSlots.getItem(i).isEmpty()) craftSlots.setItem(i, r);
            else if (!player.getInventory().add(r)) player.drop(r, false);
        }
    }
}
