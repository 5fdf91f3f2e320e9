// Stand-in for Minecraft 26.x: a titled factory of container menus (ServerPlayer.openMenu).
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuConstructor;
import org.jetbrains.annotations.Nullable;

/**
 * Lacks the game's shouldCloseCurrentScreen default method.
 */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
    @Override @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);
}
