/*
 * Draws a one-row container screen whose background comes from two blits of one 256x256 texture:
 * the header and slot row, then the player inventory band. Subclasses pass their own texture
 * through the protected constructor while keeping this layout. Labels are drawn in dark grey
 * without shadow.
 */
package dev.callazo.outpostzero.client.screen;

import dev.callazo.outpostzero.menu.LockerMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

/**
 * Screen for {@link LockerMenu}: a locker or weapons locker (or a corpse): one row of nine slots above the player inventory.
 *
 * <p>Laid out like a one-row chest: the background is drawn in two parts (the container row, then the
 * player inventory) from a 176x222 texture.</p>
 */
public class LockerScreen extends AbstractContainerScreen<LockerMenu> {

    private static final Identifier LOCKER_TEXTURE =
            Identifier.fromNamespaceAndPath("outpostzero", "textures/gui/locker.png");

    private static final int IMAGE_WIDTH = 176;
    /**
     * Sheet size used to scale UVs; both blits sample from a 256x256 texture.
     */
    private static final int TEXTURE_WIDTH = 256;
    private static final int TEXTURE_HEIGHT = 256;
    private static final int SLOT_SIZE = 18;
    /**
     * Title strip above the slot row; together with SLOT_SIZE it gives the 35-pixel top part.
     */
    private static final int HEADER_HEIGHT = 17;
    /**
     * Row in the texture where the player-inventory band begins; it is copied 96 pixels tall.
     */
    private static final int INVENTORY_PART_V = 126;
    private static final int INVENTORY_PART_HEIGHT = 96;

    private static final int LABEL_TEXT_COLOUR = 0xFF404040;

    private final Identifier texture;

    public LockerScreen(
            final LockerMenu menu,
            final Inventory playerInventory,
            final Component title
    ) {
        // The public constructor uses the locker texture, while other screens reach the protected
        // one with their own.
        this(menu, playerInventory, title, LOCKER_TEXTURE);
    }

    protected LockerScreen(
            final LockerMenu menu,
            final Inventory playerInventory,
            final Component title,
            final Identifier texture
    ) {
        // 114 + 18 gives an image height of 132 for one row of slots.
        super(menu, playerInventory, title, IMAGE_WIDTH, 114 + SLOT_SIZE);
        this.texture = texture;
        // 132 - 94 puts the inventory label at y = 38.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void extractBackground(
            final @NotNull GuiGraphicsExtractor graphics,
            final int mouseX,
            final int mouseY,
            final float partialTick
    ) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        // 18 + 17 = 35, so the first blit copies the top 35 texture rows to the top of the screen.
        final int containerHeight = SLOT_SIZE + HEADER_HEIGHT;
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                this.texture,
                this.leftPos,
                this.topPos,
                0.0F,
                0.0F,
                this.imageWidth,
                containerHeight,
                TEXTURE_WIDTH,
                TEXTURE_HEIGHT
        );
        // Starts at topPos + 35 and copies the 96-pixel band from v = 126.
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                this.texture,
                this.leftPos,
                this.topPos + containerHeight,
                0.0F,
                INVENTORY_PART_V,
                this.imageWidth,
                INVENTORY_PART_HEIGHT,
                TEXTURE_WIDTH,
                TEXTURE_HEIGHT
        );
    }

    @Override
    protected void extractLabels(
            final @NotNull GuiGraphicsExtractor graphics,
            final int mouseX,
            final int mouseY
    ) {
        // Both titles use the shared grey with the shadow flag off.
        graphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, LABEL_TEXT_COLOUR, false);
        graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, LABEL_TEXT_COLOUR, false);
    }
}
