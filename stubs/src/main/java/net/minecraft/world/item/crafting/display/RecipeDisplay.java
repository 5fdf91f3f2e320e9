// Stand-in for Minecraft 26.x: how a recipe is shown (recipe book, JEI).
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
    SlotDisplay result();
    SlotDisplay craftingStation();
}
