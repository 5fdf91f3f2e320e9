/*
 * Draws the cardboard box menu over one 176x135 background texture and prints the box title and
 * the inventory title in dark grey without a text shadow.
 */
package dev.callazo.outpostzero.client.screen;

import dev.callazo.outpostzero.menu.CardboardBoxMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

/**
 * Screen for {@link CardboardBoxMenu}.
 *
 * <p>A hopper-like panel: one row of five box slots above the player inventory,
 * drawn from a single background texture.</p>
 */
public final class CardboardBoxScreen extends AbstractContainerScreen<CardboardBoxMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("outpostzero", "textures/gui/cardboard_box.png");

    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 135;

    /**
     * ARGB with full alpha, the same grey used by the locker screen's labels.
     */
    private static final int LABEL_TEXT_COLOUR = 0xFF404040;

    public CardboardBoxScreen(
            final CardboardBoxMenu menu,
            final Inventory playerInventory,
            final Component title
    ) {
        // With a 135-pixel image, the inventory label lands at y = 135 - 94 = 41.
        super(menu, playerInventory, title, IMAGE_WIDTH, IMAGE_HEIGHT);
        // Player inventory starts at y = 53 in the menu; the label sits just above it.
        this.inventoryLabelY = IMAGE_HEIGHT - 94;
    }

    @Override
    public void extractBackground(
            final @NotNull GuiGraphicsExtractor graphics,
            final int mouseX,
            final int mouseY,
            final float partialTick
    ) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        // The texture width and height are passed equal to the image size, so the whole texture
        // from u = v = 0 is drawn unscaled at leftPos, topPos.
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                TEXTURE,
                this.leftPos,
                this.topPos,
                0.0F,
                0.0F,
                this.imageWidth,
                this.imageHeight,
                this.imageWidth,
                this.imageHeight
        );
    }

    @Override
    protected void extractLabels(
            final @NotNull GuiGraphicsExtractor graphics,
            final int mouseX,
            final int mouseY
    ) {
        // Overriding the labels this way draws both titles in this colour with the shadow disabled
        // (false).
        graphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, LABEL_TEXT_COLOUR, false);
        graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, LABEL_TEXT_COLOUR, false);
    }
}
