// Stand-in for NeoForge: the client extensions registered per item.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

public final class ClientExtensionsManager {
    static final Map<Item, IClientItemExtensions> ITEMS = new HashMap<>();

    private ClientExtensionsManager() {}

    static void register(IClientItemExtensions ext, Item item) {
        if (ITEMS.putIfAbsent(item, ext) != null) throw new IllegalStateException("Duplicate client item extensions for " + item);
    }
}
