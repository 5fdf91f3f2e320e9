// Stand-in for Minecraft 26.x: a GUI screen (state, input handling and recorded drawing).
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;

    protected Screen(Component title) { this.title = title; }

    /**
     * No widgets are kept or cleared here, so nothing added in init() is later drawn or sent
     * input, unlike in the game's screen.
     */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {}
    public void resize(int width, int height) { this.width = width; this.height = height; init(); }
    public void tick() {}
    public void added() {}
    public void removed() {}
    public void onClose() { minecraft.setScreen(null); }
    public boolean shouldCloseOnEsc() { return true; }
    public boolean isPauseScreen() { return true; }

    public boolean keyPressed(KeyEvent event) {
        if (event.isEscape() && shouldCloseOnEsc()) { onClose(); return true; }
        return false;
    }
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return false; }
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    /**
     * Only the background hook runs; the game's screen then also draws its widgets.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractBackground(graphics, mouseX, mouseY, partialTick);
    }

    // The real game blurs and dims the world here; nothing needs recording.
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {}
}
