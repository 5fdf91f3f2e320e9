package dev.callazo.outpostzero.menu;

import dev.callazo.outpostzero.block.entity.CorpseBlockEntity;
import dev.callazo.outpostzero.registry.OpzMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

/**
 * Loot menu of a corpse ({@link CorpseBlockEntity}): the locker's one-row layout under its own menu type.
 */
public final class CorpseMenu extends LockerMenu {
    // Client side: the slots are filled by the menu sync.
    public CorpseMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        this(containerId, playerInventory, new SimpleContainer(CorpseBlockEntity.SLOT_COUNT));
    }

    public CorpseMenu(int containerId, Inventory playerInventory, Container container) {
        super(OpzMenus.CORPSE.get(), containerId, playerInventory, container, CorpseBlockEntity.SLOT_COUNT);
    }
}
