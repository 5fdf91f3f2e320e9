/*
 * Keeps the infection damage source in Hardcore Revival's instantDeathSources set in step with a
 * bypassKnockout flag, reaching that mod's active config only through reflection. The id is added
 * whenever the flag is set and it is missing; it is removed only if this class added it, as
 * recorded in addedInstantDeathSource, so an id the config already listed is left alone.
 */
package dev.callazo.outpostzero.compat.hardcorerevival;

import dev.callazo.outpostzero.util.LogHandler;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.neoforged.fml.ModList;

public final class HardcoreRevivalCompat {
    private static final String HARDCORE_REVIVAL_MOD_ID = "hardcorerevival";
    private static final Identifier INFECTION_DAMAGE_SOURCE_ID =
            Identifier.fromNamespaceAndPath("outpostzero", "infection");

    /**
     * Both flags are plain statics shared across calls; loggedFailure limits the warning to the
     * first failure.
     */
    private static boolean addedInstantDeathSource;
    private static boolean loggedFailure;

    private HardcoreRevivalCompat() {
    }

    public static boolean isLoaded() {
        return ModList.get().isLoaded(HARDCORE_REVIVAL_MOD_ID);
    }

    public static void syncInfectionInstantDeathSource(boolean bypassKnockout) {
        if (!isLoaded()) {
            return;
        }

        try {
            Class<?> configClass = Class.forName("net.blay09.mods.hardcorerevival.config.HardcoreRevivalConfig");
            var getActive = configClass.getMethod("getActive");
            Object activeConfig = getActive.invoke(null);
            var instantDeathSourcesField = configClass.getField("instantDeathSources");
            Object instantDeathSources = instantDeathSourcesField.get(activeConfig);

            // A missing or non-Set field value ends the sync without change.
            if (!(instantDeathSources instanceof Set<?> sourceSet)) {
                return;
            }

            if (bypassKnockout) {
                if (!sourceSet.contains(INFECTION_DAMAGE_SOURCE_ID)) {
                    // The field is given a new LinkedHashSet that keeps the prior order with the
                    // new id at the end, rather than the existing set being modified.
                    Set<Object> mutableSources = new LinkedHashSet<>(sourceSet);
                    mutableSources.add(INFECTION_DAMAGE_SOURCE_ID);
                    instantDeathSourcesField.set(activeConfig, mutableSources);
                    addedInstantDeathSource = true;
                }
                return;
            }

            if (addedInstantDeathSource && sourceSet.contains(INFECTION_DAMAGE_SOURCE_ID)) {
                Set<Object> mutableSources = new LinkedHashSet<>(sourceSet);
                mutableSources.remove(INFECTION_DAMAGE_SOURCE_ID);
                instantDeathSourcesField.set(activeConfig, mutableSources);
                addedInstantDeathSource = false;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            if (!loggedFailure) {
                LogHandler.warn("Failed to sync OPZ infection with Hardcore Revival instant death sources: "
                        + e.getMessage());
                loggedFailure = true;
            }
        }
    }
}
