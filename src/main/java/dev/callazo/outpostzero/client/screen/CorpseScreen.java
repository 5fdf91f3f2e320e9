package dev.callazo.outpostzero.client.screen;

import dev.callazo.outpostzero.menu.CorpseMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen for {@link CorpseMenu}: a corpse's loot slots above the player inventory, in the locker's layout.
 */
public final class CorpseScreen extends LockerScreen {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("outpostzero", "textures/gui/corpse.png");

    public CorpseScreen(
            final CorpseMenu menu,
            final Inventory playerInventory,
            final Component title
    ) {
        super(menu, playerInventory, title, TEXTURE);
    }
}
