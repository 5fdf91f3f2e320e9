package dev.callazo.outpostzero.config;

/**
 * User-selectable dynamic-lighting profiles for flashlight rendering.
 */
public enum FlashlightDynamicLightingProfile {
    /**
     * Dynamic flashlight lighting disabled.
     */
    OFF,
    /**
     * Enabled profiles. Declaration order fixes each constant's ordinal.
     */
    PERFORMANCE,
    BALANCED,
    SMOOTH
}
