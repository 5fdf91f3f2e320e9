/*
 * Registers a luminance callback with the dynamic-lights API for the flashlight light entity type,
 * at most once per class load.
 */
package dev.callazo.outpostzero.compat.dynamiclights;

import dev.lambdaurora.lambdynlights.api.DynamicLightHandlers;
import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.registry.OpzEntities;
import dev.callazo.outpostzero.world.entity.FlashlightDynamicLightEntity;

import net.minecraft.world.entity.EntityType;

public final class DynamicLightsCompatApi implements DynamicLightsCompatBridge {
    /**
     * Static, so the guard is shared by every instance and a second bridge instance also skips
     * registration.
     */
    private static boolean registered;
    private static long lastEntityLitLogGameTime = -1L;

    @Override
    public void registerFlashlightHandlers() {
        if (registered) {
            return;
        }
        DynamicLightHandlers.registerDynamicLightHandler(
                (EntityType) OpzEntities.FLASHLIGHT_DYNAMIC_LIGHT.get(),
                entity -> getEntityLuminance((FlashlightDynamicLightEntity) entity));
        registered = true;
    }

    /**
     * Returns 0 while the entity's light is off, 15 in lantern mode, and otherwise the configured
     * level; for example, an active non-lantern entity with a configured level of 10 gives 10.
     */
    private static int getEntityLuminance(FlashlightDynamicLightEntity entity) {
        if (!entity.isLightActive()) {
            return 0;
        }
        maybeLogEntityLit(entity);
        return entity.isLanternMode() ? 15 : OpzConfigState.getDynamicLightLevel();
    }

    private static void maybeLogEntityLit(FlashlightDynamicLightEntity entity) {
    }
}
