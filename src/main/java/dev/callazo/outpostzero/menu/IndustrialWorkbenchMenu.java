/*
 * Reuses the standard crafting grid menu but ties its validity to the industrial workbench block
 * instead of the vanilla crafting table.
 */
package dev.callazo.outpostzero.menu;

import dev.callazo.outpostzero.registry.OpzBlocks;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

public final class IndustrialWorkbenchMenu extends CraftingMenu {
    private final ContainerLevelAccess access;

    public IndustrialWorkbenchMenu(final int containerId, final Inventory inv, final ContainerLevelAccess access) {
        super(containerId, inv, access);
        this.access = access;
    }

    @Override
    public boolean stillValid(@NotNull final Player player) {
        // The library check passes only while the block at the access position is the industrial
        // workbench and the player is within reach, so the menu closes once that block is gone.
        return stillValid(access, player, OpzBlocks.INDUSTRIAL_WORKBENCH.get());
    }
}
