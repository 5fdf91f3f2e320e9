// Stand-in for Minecraft 26.x: the 3x3 crafting table menu; the result follows the server's crafting recipes.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;

public class CraftingMenu extends AbstractContainerMenu {
    public static final int RESULT_SLOT = 0, CRAFT_SLOT_START = 1, CRAFT_SLOT_END = 10, INV_SLOT_START = 10, INV_SLOT_END = 37, USE_ROW_SLOT_START = 37, USE_ROW_SLOT_END = 46;
    protected final CraftingContainer craftSlots;
    protected final ResultContainer resultSlots = new ResultContainer();
    private final ContainerLevelAccess access;
    private final Player player;

    public CraftingMenu(int id, Inventory inv) { this(id, inv, ContainerLevelAccess.NULL); }
    public CraftingMenu(int id, Inventory inv, ContainerLevelAccess access) {
        super(MenuType.CRAFTING, id);
        this.access = access;
        this.player = inv.player;
        this.craftSlots = new TransientCraftingContainer(this, 3, 3);
        addSlot(new ResultSlot(inv.player, craftSlots, resultSlots, 0, 124, 35));
        for (int r = 0; r < 3; r++) for (int c = 0; c < 3; c++) addSlot(new Slot(craftSlots, c + r * 3, 30 + c * 18, 17 + r * 18));
        addStandardInventorySlots(inv, 8, 84);
    }

    @Override
    public void slotsChanged(Container container) {
        access.execute((level, pos) -> {
            if (!(level instanceof ServerLevel sl)) return;
            CraftingInput input = craftSlots.asCraftInput();
            var recipe = sl.getServer().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level);
            // Any matching recipe is used here. Minecraft only uses a recipe when it is special,
            // when the limited-crafting game rule is off, or when the player has unlocked it.
            resultSlots.setRecipeUsed(recipe.orElse(null));
            resultSlots.setItem(0, recipe.map(h -> h.value().assemble(input, level.registryAccess())).orElse(ItemStack.EMPTY));
        });
        broadcastChanges();
    }

    @Override public void removed(Player player) { super.removed(player); access.execute((level, pos) -> clearContainer(player, craftSlots)); }
    @Override public boolean stillValid(Player player) { return stillValid(access, player, Blocks.CRAFTING_TABLE); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack s = slot.getItem(), copy = s.copy();
        if (index == RESULT_SLOT) {
            if (!moveItemStackTo(s, INV_SLOT_START, USE_ROW_SLOT_END, true)) return ItemStack.EMPTY;
        } else if (index >= INV_SLOT_START && index < USE_ROW_SLOT_END) {
            if (!moveItemStackTo(s, CRAFT_SLOT_START, CRAFT_SLOT_END, false)) {
                if (index < INV_SLOT_END ? !moveItemStackTo(s, USE_ROW_SLOT_START, USE_ROW_SLOT_END, false) : !moveItemStackTo(s, INV_SLOT_START, INV_SLOT_END, false)) return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(s, INV_SLOT_START, USE_ROW_SLOT_END, false)) return ItemStack.EMPTY;
        if (s.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        if (s.getCount() == copy.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, s);
        if (index == RESULT_SLOT) player.drop(s, false);
        return copy;
    }
}
