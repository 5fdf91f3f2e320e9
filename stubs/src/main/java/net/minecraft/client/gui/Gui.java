// Stand-in for Minecraft 26.x: the in-game GUI: its layers (vanilla ones draw nothing, mod layers run) and the screen switch.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.jetbrains.annotations.Nullable;

/**
 * Starts with one no-op layer per id in VanillaGuiLayers.ORDER; setLayers replaces the whole list,
 * and extractRenderState runs it in order.
 */
public class Gui {
    public record Layer(Identifier id, GuiLayer layer) {}

    private final Minecraft minecraft;
    public final Hud hud = new Hud();
    private final List<Layer> layers = new ArrayList<>();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        for (Identifier id : VanillaGuiLayers.ORDER) layers.add(new Layer(id, (g, d) -> {}));
    }

    public void setScreen(@Nullable Screen screen) { minecraft.setScreen(screen); }

    public List<Layer> layers() { return Collections.unmodifiableList(layers); }
    public void setLayers(List<Layer> newLayers) { layers.clear(); layers.addAll(newLayers); }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (Layer layer : layers) layer.layer().render(graphics, deltaTracker);
    }
}
