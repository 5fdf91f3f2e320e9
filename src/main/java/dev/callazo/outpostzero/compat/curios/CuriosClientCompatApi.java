/*
 * Registers Curios renderers for the flashlight and lantern items, each built by its renderer's
 * constructor; CuriosCompat invokes registerRenderers by reflection only when Curios is loaded.
 */
package dev.callazo.outpostzero.compat.curios;

import dev.callazo.outpostzero.client.render.FlashlightCurioRenderer;
import dev.callazo.outpostzero.client.render.LanternCurioRenderer;
import dev.callazo.outpostzero.registry.OpzItems;

import top.theillusivec4.curios.api.client.ICurioRenderer;

public final class CuriosClientCompatApi {
    private CuriosClientCompatApi() {
    }

    public static void registerRenderers() {
        ICurioRenderer.register(OpzItems.FLASHLIGHT.get(), FlashlightCurioRenderer::new);
        ICurioRenderer.register(OpzItems.LANTERN.get(), LanternCurioRenderer::new);
    }
}
