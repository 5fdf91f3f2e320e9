package dev.callazo.outpostzero.compat.power;

import net.neoforged.fml.ModList;

/**
 * Detects which energy mods are loaded and gates the fallback battery
 * recharge recipe on their presence.
 */
public final class PowerCompat {

    /**
     * The mod ids below are checked once in initOnce(); each loaded mod turns off the fallback
     * battery recharge recipe.
     */
    public static final String MODID_MEKANISM      = "mekanism";
    public static final String MODID_POWAH         = "powah";
    public static final String MODID_AE2           = "ae2";
    public static final String MODID_ENERGIZEDPOWER = "energizedpower";

    private static boolean initialised = false;

    // Resolved once on first call to initOnce()
    private static boolean mekanismLoaded;
    private static boolean powahLoaded;
    private static boolean ae2Loaded;
    private static boolean energizedPowerLoaded;

    private PowerCompat() {}

    public static void initOnce() {
        if (initialised) return;
        // The flag is set before the ModList query, so later calls return at once and never query
        // again.
        initialised = true;

        ModList modList = ModList.get();
        mekanismLoaded       = modList.isLoaded(MODID_MEKANISM);
        powahLoaded          = modList.isLoaded(MODID_POWAH);
        ae2Loaded            = modList.isLoaded(MODID_AE2);
        energizedPowerLoaded = modList.isLoaded(MODID_ENERGIZEDPOWER);
    }

    /**
     * True if the fallback battery recharge recipe should be enabled.
     * Always true unless Mekanism, Powah, AE2, or energizedpower is loaded.
     */
    public static boolean enableFallbackBatteryRechargeRecipe() {
        return !mekanismLoaded && !powahLoaded && !ae2Loaded && !energizedPowerLoaded;
    }
}
