package dev.callazo.outpostzero.compat.dynamiclights;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;

@Mod.EventBusSubscriber(modid = "outpostzero", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class DynamicLightsCompatEvents {
    private DynamicLightsCompatEvents() {
    }

    @SubscribeEvent
    public static void onInterModProcess(InterModProcessEvent event) {
        DynamicLightsCompat.registerFlashlightHandlers();
    }
}
