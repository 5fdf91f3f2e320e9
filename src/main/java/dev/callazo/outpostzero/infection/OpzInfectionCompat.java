/*
 * Decides whether infection mechanics and content are active: either the Hordes compat layer
 * reports infection support, or the mod's own fallback infection is enabled in config.
 */
package dev.callazo.outpostzero.infection;

import dev.callazo.outpostzero.compat.hordes.HordesCompat;
import dev.callazo.outpostzero.config.OpzConfigState;

public final class OpzInfectionCompat {
    private OpzInfectionCompat() {
    }

    /** Content-level infection gate: only allow infection when compat or fallback criteria are met. */
    public static boolean isInfectionContentEnabled() {
        return isInfectionResistanceActive();
    }

    public static boolean isInfectionResistanceActive() {
        return HordesCompat.isInfectionCompatEnabled() || isFallbackInfectionActive();
    }

    public static boolean isFallbackInfectionActive() {
        if (!OpzConfigState.enableFallbackInfection()) {
            return false;
        }
        // With Hordes loaded, fallback stays on unless config disables it for that case. Without
        // Hordes, the enable flag alone decides.
        if (HordesCompat.isPresent()) {
            return !OpzConfigState.disableFallbackInfectionWhenHordesPresent();
        }
        return true;
    }
}
