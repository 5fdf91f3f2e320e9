// Stand-in for NeoForge: mod-bus event to add GUI layers relative to others.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Gui;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<Gui.Layer> layers;

    public RegisterGuiLayersEvent(List<Gui.Layer> layers) { this.layers = new ArrayList<>(layers); }

    public List<Gui.Layer> getLayers() { return layers; }

    private int indexOf(Identifier id) {
        for (int i = 0; i < layers.size(); i++) if (layers.get(i).id().equals(id)) return i;
        throw new IllegalArgumentException("Unknown GUI layer " + id);
    }

    private void checkNew(Identifier id) {
        for (Gui.Layer l : layers) if (l.id().equals(id)) throw new IllegalArgumentException("GUI layer already registered: " + id);
    }

    /**
     * Only registerAbove exists here. NeoForge also offers registerBelow, registerAboveAll and
     * registerBelowAll.
     */
    public void registerAbove(Identifier other, Identifier id, GuiLayer layer) { checkNew(id); layers.add(indexOf(other) + 1, new Gui.Layer(id, layer)); }
}
