// Stand-in for NeoForge: mod-bus event to register key mappings and their categories.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();
    private static final List<KeyMapping.Category> CATEGORIES = new ArrayList<>();

    /**
     * Keys only go into this static list, with repeats skipped. NeoForge instead appends each key
     * to the options' key mappings.
     */
    public void register(KeyMapping key) { if (!REGISTERED.contains(key)) REGISTERED.add(key); }

    public void registerCategory(KeyMapping.Category category) {
        if (CATEGORIES.contains(category) || KeyMapping.Category.sortOrder().contains(category)) throw new IllegalArgumentException("Category already registered: " + category);
        CATEGORIES.add(category);
    }
}
