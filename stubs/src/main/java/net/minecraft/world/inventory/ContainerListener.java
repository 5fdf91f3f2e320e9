// Stand-in for Minecraft 26.x: told when a menu's slots or data change (broadcastChanges); the sync side listens here.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerListener {
    void slotChanged(AbstractContainerMenu menu, int slot, ItemStack stack);
    void dataChanged(AbstractContainerMenu menu, int id, int value);
}
