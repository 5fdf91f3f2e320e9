// Stand-in for Curios: the item -> curio renderer registry (renderers are created on first lookup).
package top.theillusivec4.curios.api.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public final class CuriosRendererRegistry {
    private static final Map<Item, Supplier<ICurioRenderer>> FACTORIES = new LinkedHashMap<>();
    private static final Map<Item, ICurioRenderer> RENDERERS = new LinkedHashMap<>();

    private CuriosRendererRegistry() {
    }

    public static synchronized void register(Item item, Supplier<ICurioRenderer> renderer) {
        FACTORIES.put(item, renderer);
        RENDERERS.remove(item);
    }

    public static synchronized Optional<ICurioRenderer> getRenderer(Item item) {
        Supplier<ICurioRenderer> factory = FACTORIES.get(item);
        if (factory == null) return Optional.empty();
        return Optional.of(RENDERERS.computeIfAbsent(item, k -> factory.get()));
    }
}
