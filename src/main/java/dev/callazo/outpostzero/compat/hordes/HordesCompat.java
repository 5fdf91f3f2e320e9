package dev.callazo.outpostzero.compat.hordes;

import dev.callazo.outpostzero.config.OpzConfigState;

import net.neoforged.fml.ModList;

/**
 * Gates optional Hordes interactions based on detected mods and OPZ config toggles.
 */
public final class HordesCompat {
    public static final String MODID = "hordes";

    private static boolean inited = false;
    private static boolean present = false;

    private HordesCompat() {
    }

    public static boolean isPresent() {
        if (!inited) {
            initOnce();
        }
        return present;
    }

    public static boolean isInfectionCompatEnabled() {
        return isPresent()
                && OpzConfigState.enableHordesCureCompat();
    }

    /**
     * Detect Hordes loaded state lazily, only once.
     */
    public static void initOnce() {
        if (inited) return;
        // Set before the lookup, so every later call returns the cached result and the mod list is
        // queried at most once.
        inited = true;
        present = ModList.get().isLoaded(MODID);
    }
}
