// Stand-in for Minecraft 26.x: helpers to split/take stacks of a list and save/load them as an "Items" list.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import java.util.List;

public final class ContainerHelper {
    public static final String TAG_ITEMS = "Items";
    private ContainerHelper() {}

    public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
        return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && amount > 0 ? items.get(slot).split(amount) : ItemStack.EMPTY;
    }
    public static ItemStack takeItem(List<ItemStack> items, int slot) {
        return slot >= 0 && slot < items.size() ? items.set(slot, ItemStack.EMPTY) : ItemStack.EMPTY;
    }
    public static void saveAllItems(ValueOutput out, NonNullList<ItemStack> items) { saveAllItems(out, items, true); }
    public static void saveAllItems(ValueOutput out, NonNullList<ItemStack> items, boolean alwaysPutTag) {
        // This stub ignores alwaysPutTag and always writes the list, even when it is empty, while
        // the game removes an empty list when the flag is false.
        ValueOutput.TypedOutputList<ItemStackWithSlot> list = out.list(TAG_ITEMS, ItemStackWithSlot.CODEC);
        for (int i = 0; i < items.size(); i++) {
            ItemStack s = items.get(i);
            if (!s.isEmpty()) list.add(new ItemStackWithSlot(i, s));
        }
    }
    public static void loadAllItems(ValueInput in, NonNullList<ItemStack> items) {
        for (ItemStackWithSlot e : in.listOrEmpty(TAG_ITEMS, ItemStackWithSlot.CODEC)) {
            if (e.slot() >= 0 && e.slot() < items.size()) items.set(e.slot(), e.stack());
        }
    }
}
