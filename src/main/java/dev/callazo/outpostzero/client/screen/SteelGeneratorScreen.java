/*
 * Draws the client screen for the generator menu. It covers the background texture, a flame icon
 * and a charge icon that fill from the bottom, a shaded vertical energy bar, five lines of status
 * text at reduced scale, and a stored-energy tooltip over the bar. Every number shown is read from
 * the menu each frame, so this class holds no state of its own beyond fixed layout constants.
 * extractBackground draws the textures and bar, extractLabels draws the title, status and
 * inventory text, and extractTooltip adds the energy tooltip after the default one.
 */
package dev.callazo.outpostzero.client.screen;

import dev.callazo.outpostzero.menu.SteelGeneratorMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

/**
 * Screen for {@link SteelGeneratorMenu}.
 *
 * <p>Draws the background texture, the flame and charge icons, the energy bar
 * and a block of scaled status text.</p>
 */
public final class SteelGeneratorScreen extends AbstractContainerScreen<SteelGeneratorMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("outpostzero", "textures/gui/steel_generator.png");
    private static final Identifier FLAME_EMPTY =
            Identifier.fromNamespaceAndPath("outpostzero", "textures/gui/steel_generator_flame_empty.png");
    private static final Identifier FLAME_FULL =
            Identifier.fromNamespaceAndPath("outpostzero", "textures/gui/steel_generator_flame_full.png");
    private static final Identifier CHARGE_EMPTY =
            Identifier.fromNamespaceAndPath("outpostzero", "textures/gui/steel_generator_charge_empty.png");
    private static final Identifier CHARGE_FULL =
            Identifier.fromNamespaceAndPath("outpostzero", "textures/gui/steel_generator_charge_full.png");

    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 166;

    /**
     * Icon and bar positions are offsets from the container's top-left, in texture pixels of the
     * 176x166 background.
     */
    private static final int FLAME_X = 23;
    private static final int FLAME_Y = 26;
    private static final int FLAME_SIZE = 14;

    private static final int CHARGE_X = 139;
    private static final int CHARGE_Y = 25;
    private static final int CHARGE_SIZE = 15;

    private static final int STATUS_TEXT_X = 58;
    private static final int STATUS_TEXT_Y = 26;
    private static final int STATUS_LINE_HEIGHT = 7;
    /**
     * Status text is drawn at 60% size. Its positions are divided by this factor before drawing,
     * so the offsets above stay in unscaled pixels.
     */
    private static final float STATUS_TEXT_SCALE = 0.60F;

    private static final int LABEL_TEXT_COLOUR = 0xFF404040;
    private static final int STATUS_TEXT_COLOUR = 0xFF55FF55;

    private static final int ENERGY_BAR_X = 162;
    private static final int ENERGY_BAR_Y = 11;
    private static final int ENERGY_BAR_WIDTH = 6;
    private static final int ENERGY_BAR_HEIGHT = 62;

    /**
     * The hover box is one pixel larger than the bar on every side: it spans x 161 to 168 against
     * the bar's 162 to 167.
     */
    private static final int ENERGY_BAR_HOVER_X = 161;
    private static final int ENERGY_BAR_HOVER_Y = 10;
    private static final int ENERGY_BAR_HOVER_WIDTH = 8;
    private static final int ENERGY_BAR_HOVER_HEIGHT = 64;

    private static final int ENERGY_EMPTY_COLOUR = 0xFF_16_03_03;
    private static final int ENERGY_FILL_EDGE_COLOUR = 0xFF_8A_00_00;
    private static final int ENERGY_FILL_CENTRE_COLOUR = 0xFF_D0_18_18;
    private static final int ENERGY_FILL_HIGHLIGHT_COLOUR = 0xFF_FF_40_40;

    public SteelGeneratorScreen(
            final SteelGeneratorMenu menu,
            final Inventory playerInventory,
            final Component title
    ) {
        super(menu, playerInventory, title, IMAGE_WIDTH, IMAGE_HEIGHT);
        // Moves the player inventory label down to y 72 in the container's coordinates.
        this.inventoryLabelY = 72;
    }

    @Override
    protected void init() {
        super.init();
        // Centres the title in the image. A title 60 pixels wide starts at (176 - 60) / 2 = 58.
        this.titleLabelX = (this.imageWidth - this.font.width(this.title)) / 2;
    }

    @Override
    public void extractBackground(
            final @NotNull GuiGraphicsExtractor graphics,
            final int mouseX,
            final int mouseY,
            final float partialTick
    ) {
        // The superclass draws first, so the textures below land on top of whatever it draws.
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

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

        // The empty flame is always drawn, and the full flame then covers it from the bottom up.
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                FLAME_EMPTY,
                this.leftPos + FLAME_X,
                this.topPos + FLAME_Y,
                0.0F,
                0.0F,
                FLAME_SIZE,
                FLAME_SIZE,
                FLAME_SIZE,
                FLAME_SIZE
        );

        // Only the bottom burnHeight rows of the full texture are drawn. With burnHeight 5,
        // drawing starts 9 pixels down the 14-pixel icon at texture v 9, 5 rows tall.
        final int burnHeight = this.menu.getBurnIconHeight(FLAME_SIZE);
        if (burnHeight > 0) {
            graphics.blit(
                    RenderPipelines.GUI_TEXTURED,
                    FLAME_FULL,
                    this.leftPos + FLAME_X,
                    this.topPos + FLAME_Y + FLAME_SIZE - burnHeight,
                    0.0F,
                    FLAME_SIZE - burnHeight,
                    FLAME_SIZE,
                    burnHeight,
                    FLAME_SIZE,
                    FLAME_SIZE
            );
        }

        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                CHARGE_EMPTY,
                this.leftPos + CHARGE_X,
                this.topPos + CHARGE_Y,
                0.0F,
                0.0F,
                CHARGE_SIZE,
                CHARGE_SIZE,
                CHARGE_SIZE,
                CHARGE_SIZE
        );

        // The charge icon works the same way as the flame, using its own 15-pixel size.
        final int chargeHeight = this.menu.getChargeIconHeight(CHARGE_SIZE);
        if (chargeHeight > 0) {
            graphics.blit(
                    RenderPipelines.GUI_TEXTURED,
                    CHARGE_FULL,
                    this.leftPos + CHARGE_X,
                    this.topPos + CHARGE_Y + CHARGE_SIZE - chargeHeight,
                    0.0F,
                    CHARGE_SIZE - chargeHeight,
                    CHARGE_SIZE,
                    chargeHeight,
                    CHARGE_SIZE,
                    CHARGE_SIZE
            );
        }

        this.extractEnergyBar(graphics);
    }

    @Override
    protected void extractLabels(
            final @NotNull GuiGraphicsExtractor graphics,
            final int mouseX,
            final int mouseY
    ) {
        // The labels are drawn here in container-relative coordinates, which is why the status
        // positions do not add leftPos.
        graphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, LABEL_TEXT_COLOUR, false);
        this.extractStatusScreen(graphics);
        graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, LABEL_TEXT_COLOUR, false);
    }

    @Override
    protected void extractTooltip(
            final @NotNull GuiGraphicsExtractor graphics,
            final int mouseX,
            final int mouseY
    ) {
        // The default tooltip is handled first, then the energy tooltip is added when the bar is
        // hovered.
        super.extractTooltip(graphics, mouseX, mouseY);
        this.extractEnergyTooltip(graphics, mouseX, mouseY);
    }

    /**
     * One status line per menu value, stacked 7 unscaled pixels apart from y 26.
     */
    private void extractStatusScreen(final GuiGraphicsExtractor graphics) {
        this.extractStatusLine(graphics, 0, "Generate: " + this.menu.getGenerationRate() + " FE/t");
        this.extractStatusLine(graphics, 1, "Output: " + this.menu.getOutputRate() + " FE/t");
        this.extractStatusLine(graphics, 2, "Buffer: " + this.menu.getBufferPercent() + "%");
        this.extractStatusLine(graphics, 3, "Charge: " + this.menu.getChargePercentText());
        this.extractStatusLine(graphics, 4, "Fuel: " + this.menu.getFuelTimeText());
    }

    private void extractStatusLine(
            final GuiGraphicsExtractor graphics,
            final int line,
            final String text
    ) {
        final int x = Math.round(STATUS_TEXT_X / STATUS_TEXT_SCALE);
        final int y = Math.round((STATUS_TEXT_Y + (line * STATUS_LINE_HEIGHT)) / STATUS_TEXT_SCALE);

        // Push and pop keep the scale confined to this one line of text.
        graphics.pose().pushMatrix();
        graphics.pose().scale(STATUS_TEXT_SCALE, STATUS_TEXT_SCALE);
        graphics.text(this.font, text, x, y, STATUS_TEXT_COLOUR, false);
        graphics.pose().popMatrix();
    }

    private void extractEnergyBar(final GuiGraphicsExtractor graphics) {
        final int x = this.leftPos + ENERGY_BAR_X;
        final int y = this.topPos + ENERGY_BAR_Y;

        // The whole 62-pixel track is filled with the empty colour first, so a bar at zero still
        // shows.
        graphics.fill(x, y, x + ENERGY_BAR_WIDTH, y + ENERGY_BAR_HEIGHT, ENERGY_EMPTY_COLOUR);

        // The menu turns stored energy into a pixel height out of 62. Zero or less draws no fill.
        final int filledHeight = this.menu.getEnergyBarHeight(ENERGY_BAR_HEIGHT);
        if (filledHeight <= 0) {
            return;
        }

        // Three fills share the same top and narrow by one pixel per side: the edge colour 6 wide,
        // the centre 4 and the highlight 2. This gives a shaded column rising from the bottom.
        final int fillY = y + ENERGY_BAR_HEIGHT - filledHeight;
        graphics.fill(x, fillY, x + ENERGY_BAR_WIDTH, y + ENERGY_BAR_HEIGHT, ENERGY_FILL_EDGE_COLOUR);
        graphics.fill(x + 1, fillY, x + ENERGY_BAR_WIDTH - 1, y + ENERGY_BAR_HEIGHT, ENERGY_FILL_CENTRE_COLOUR);
        graphics.fill(x + 2, fillY, x + ENERGY_BAR_WIDTH - 2, y + ENERGY_BAR_HEIGHT, ENERGY_FILL_HIGHLIGHT_COLOUR);
    }

    private void extractEnergyTooltip(
            final GuiGraphicsExtractor graphics,
            final int mouseX,
            final int mouseY
    ) {
        // isHovering takes container-relative coordinates, matching the HOVER constants.
        if (!this.isHovering(ENERGY_BAR_HOVER_X, ENERGY_BAR_HOVER_Y, ENERGY_BAR_HOVER_WIDTH, ENERGY_BAR_HOVER_HEIGHT, mouseX, mouseY)) {
            return;
        }

        final Component text = Component.literal(
                "Stored: " + this.menu.getEnergy()
                        + " / " + this.menu.getMaxEnergy()
                        + " FE"
        );
        graphics.setTooltipForNextFrame(this.font, text, mouseX, mouseY);
    }
}
