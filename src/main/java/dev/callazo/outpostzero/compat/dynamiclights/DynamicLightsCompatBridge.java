/*
 * Lets the loader call the implementation without referencing API types directly.
 */
package dev.callazo.outpostzero.compat.dynamiclights;

public interface DynamicLightsCompatBridge {
    void registerFlashlightHandlers();
}
