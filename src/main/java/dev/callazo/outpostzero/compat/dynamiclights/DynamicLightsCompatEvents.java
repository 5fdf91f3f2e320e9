/*
 * On the client, triggers flashlight dynamic-light registration during inter-mod processing; the
 * config, mod-presence and once-only checks all live in the called method.
 */
package dev.callazo.outpostzero.compat.dynamiclights;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.InterModProcessEvent;

@EventBusSubscriber(modid = "outpostzero", value = Dist.CLIENT)
public final class DynamicLightsCompatEvents {
    private DynamicLightsCompatEvents() {
    }

    @SubscribeEvent
    public static void onInterModProcess(InterModProcessEvent event) {
        DynamicLightsCompat.registerFlashlightHandlers();
    }
}
