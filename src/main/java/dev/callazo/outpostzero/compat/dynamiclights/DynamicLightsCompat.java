/*
 * Loads the dynamic-lights integration by class name and forwards flashlight handler registration
 * to it, only when the config allows it and the dynamic-lights mod is loaded. The load is tried
 * once, and its result, possibly null, is cached for later calls.
 */
package dev.callazo.outpostzero.compat.dynamiclights;

import dev.callazo.outpostzero.config.OpzConfigState;

import net.neoforged.fml.ModList;

public final class DynamicLightsCompat {
    /**
     * Kept as a string so this class never links against the API-dependent implementation until
     * the mod check has passed.
     */
    private static final String IMPL_CLASS = "dev.callazo.outpostzero.compat.dynamiclights.DynamicLightsCompatApi";
    private static volatile DynamicLightsCompatBridge cached;
    private static volatile boolean attempted;

    private DynamicLightsCompat() {
    }

    public static void registerFlashlightHandlers() {
        if (!OpzConfigState.flashlightDynamicLightsEnabled() || !ModList.get().isLoaded("sodiumdynamiclights")) {
            return;
        }
        DynamicLightsCompatBridge impl = cached;
        if (!attempted) {
            synchronized (DynamicLightsCompat.class) {
                impl = cached;
                if (!attempted) {
                    impl = load();
                    cached = impl;
                    attempted = true;
                }
            }
        }
        if (impl == null) {
            return;
        }
        impl.registerFlashlightHandlers();
    }

    /**
     * Any Throwable, including a linkage error from a missing API, yields null, so registration is
     * silently skipped from then on.
     */
    private static DynamicLightsCompatBridge load() {
        try {
            Class<?> clazz = Class.forName(IMPL_CLASS);
            return (DynamicLightsCompatBridge) clazz.getDeclaredConstructor().newInstance();
        } catch (Throwable ignored) {
            return null;
        }
    }
}
