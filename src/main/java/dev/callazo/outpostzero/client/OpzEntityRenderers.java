/*
 * Binds three entity types (the watcher, the patient zombie and the flashlight dynamic light) to
 * renderer constructors during the entity renderer registration event. Each is passed by
 * constructor reference, so the game builds the renderer from the context it supplies.
 */
package dev.callazo.outpostzero.client;

import dev.callazo.outpostzero.client.render.FlashlightDynamicLightRenderer;
import dev.callazo.outpostzero.client.render.WatcherRenderer;
import dev.callazo.outpostzero.registry.OpzEntities;

import net.neoforged.neoforge.client.event.EntityRenderersEvent;

public final class OpzEntityRenderers {
    private OpzEntityRenderers() {
    }

    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(OpzEntities.THE_WATCHER.get(), WatcherRenderer::new);
        event.registerEntityRenderer(OpzEntities.PATIENT_ZOMBIE.get(), PatientZombieRenderer::new);
        event.registerEntityRenderer(OpzEntities.FLASHLIGHT_DYNAMIC_LIGHT.get(), FlashlightDynamicLightRenderer::new);
    }
}
