/*
 * Mirrors the OPZ vaccine into two Hordes data files under the config directory: an item tag
 * listing infection cures, and an array of immunity items with a duration. syncFromConfig does
 * nothing unless Hordes is loaded; it then passes the enable flag to the tag sync and the
 * configured duration, or 0 when disabled, to the immunity sync. Each sync reads its file,
 * rebuilds the entry list with the vaccine added or removed, and writes when the result can
 * differ. A file that fails to parse or has the wrong shape is logged and left untouched.
 */
package dev.callazo.outpostzero.compat.hordes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.util.LogHandler;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Owns Hordes-side integration for the OPZ vaccine.
 *
 * <p>Writes entries into Hordes config/data files without duplicating the vaccine entry.</p>
 */
public final class HordesVaccineCompat {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Matched against existing entries and written into both files.
     */
    private static final String OPZ_VACCINE_ID = "outpostzero:vaccine";
    private static final String HORDES_CURE_FILE_ID = "infection_cures.json";
    private static final String HORDES_IMMUNITY_FILE_ID = "immunity_items.json";

    private HordesVaccineCompat() {}

    /**
     * Writes vaccine entries into Hordes config/data files based on OPZ config.
     *
     * <ul>
     *   <li><b>infection_cures.json</b> — lists the vaccine as a cure.</li>
     *   <li><b>immunity_items.json</b> — grants immunity for
     *       {@link OpzConfigState#hordesVaccineImmunityDurationSeconds()} seconds.</li>
     * </ul>
     */
    public static void syncFromConfig() {
        boolean hordesIsPresent = HordesCompat.isPresent();
        boolean enableHordesCureCompat = OpzConfigState.enableHordesCureCompat();
        if (!hordesIsPresent) return;

        syncInfectionCures(enableHordesCureCompat);
        // A duration of 0 makes the immunity sync strip the vaccine entry, so turning the compat
        // off removes the vaccine from both files.
        syncImmunityItems(enableHordesCureCompat ? OpzConfigState.hordesVaccineImmunityDurationSeconds() : 0);
    }

    /** Adds or removes the OPZ vaccine item ID in {@code infection_cures.json} under {@code hordes:infection_cures}. */
    private static void syncInfectionCures(boolean enabled) {
        Path path = FMLPaths.CONFIGDIR.get()
                .resolve("hordes")
                .resolve("data")
                .resolve("hordes")
                .resolve("tags")
                .resolve("item")
                .resolve(HORDES_CURE_FILE_ID);

        try {
            // With no file and nothing to add there is no work, so a disabled compat never creates
            // the tag file.
            if (!Files.exists(path) && !enabled) return;

            // Starting values used when the file does not exist yet.
            JsonObject root = new JsonObject();
            JsonArray values = new JsonArray();

            if (Files.exists(path)) {
                try (Reader reader = Files.newBufferedReader(path)) {
                    JsonElement parsed = JsonParser.parseReader(reader);
                    if (parsed == null || !parsed.isJsonObject()) {
                        LogHandler.warn("Hordes: infection_cures.json is not a JSON object; leaving file unchanged");
                        return;
                    }
                    root = parsed.getAsJsonObject();
                } catch (Throwable t) {
                    LogHandler.warn("Hordes: failed to read infection_cures.json; leaving file unchanged - " + t);
                    return;
                }
            }

            if (root.has("values")) {
                // A values member of another type aborts the sync rather than being overwritten.
                if (!root.get("values").isJsonArray()) {
                    LogHandler.warn("Hordes: infection_cures.json values is not a JSON array; leaving file unchanged");
                    return;
                }
                values = root.getAsJsonArray("values");
            }

            // Copies every element, dropping vaccine IDs only when disabled; when enabled,
            // existing vaccine entries, duplicates included, stay as they are.
            JsonArray updated = new JsonArray();
            boolean found = false;
            for (JsonElement el : values) {
                if (el.isJsonPrimitive() && OPZ_VACCINE_ID.equals(el.getAsString())) {
                    found = true;
                    if (enabled) {
                        updated.add(el);
                    }
                } else {
                    updated.add(el);
                }
            }

            if (enabled && !found) {
                updated.add(OPZ_VACCINE_ID);
            }

            // Equal flags mean no change: enabled and already listed, or disabled and absent. Any
            // other case added or removed the vaccine and is written out.
            if (enabled == found) return;

            // A new tag file gets replace set to false, which in Minecraft's tag format merges
            // these values with other definitions of the same tag instead of overriding them.
            if (!Files.exists(path)) {
                Files.createDirectories(path.getParent());
                root.addProperty("replace", false);
            }

            // Other root members, such as an existing replace flag, are kept; only values is
            // swapped for the rebuilt list.
            root.add("values", updated);
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(root, writer);
            }
        } catch (Throwable t) {
            LogHandler.warn("Hordes: failed to update infection_cures.json - " + t);
        }
    }

    /**
     * Writes or updates the OPZ vaccine entry in {@code immunity_items.json}.
     *
     * @param durationSeconds immunity duration in seconds; 0 or less removes the entry
     */
    private static void syncImmunityItems(int durationSeconds) {
        Path path = FMLPaths.CONFIGDIR.get()
                .resolve("hordes")
                .resolve("data")
                .resolve("hordes")
                .resolve("infection")
                .resolve(HORDES_IMMUNITY_FILE_ID);

        try {
            // Parent directories are created up front, before it is known whether anything will be
            // written.
            Files.createDirectories(path.getParent());

            JsonArray entries = new JsonArray();
            if (Files.exists(path)) {
                try (Reader reader = Files.newBufferedReader(path)) {
                    JsonElement parsed = JsonParser.parseReader(reader);
                    // A root that is not an array, or a failed read, leaves the file as it is.
                    if (parsed == null || !parsed.isJsonArray()) {
                        LogHandler.warn("Hordes: immunity_items.json is not a JSON array; leaving file unchanged");
                        return;
                    }
                    entries = parsed.getAsJsonArray();
                } catch (Throwable t) {
                    LogHandler.warn("Hordes: failed to read immunity_items.json; leaving file unchanged - " + t);
                    return;
                }
            }

            JsonArray updated = new JsonArray();
            boolean found = false;
            for (JsonElement el : entries) {
                if (!el.isJsonObject()) {
                    updated.add(el);
                    continue;
                }
                JsonObject obj = el.getAsJsonObject();
                // Objects with a missing or non-primitive item yield null, never match the vaccine
                // and are copied unchanged.
                String itemId = obj.has("item") && obj.get("item").isJsonPrimitive()
                        ? obj.get("item").getAsString()
                        : null;
                // Every vaccine entry is replaced by a fresh object holding only item and the
                // configured duration, so any other fields on it are lost; with durationSeconds
                // 300, an entry with duration 120 becomes one with 300. At 0 or less the entries
                // are dropped.
                if (OPZ_VACCINE_ID.equals(itemId)) {
                    found = true;
                    if (durationSeconds > 0) {
                        JsonObject replacement = new JsonObject();
                        replacement.addProperty("item", OPZ_VACCINE_ID);
                        replacement.addProperty("duration", durationSeconds);
                        updated.add(replacement);
                    }
                } else {
                    updated.add(obj);
                }
            }

            if (!found && durationSeconds > 0) {
                JsonObject entry = new JsonObject();
                entry.addProperty("item", OPZ_VACCINE_ID);
                entry.addProperty("duration", durationSeconds);
                updated.add(entry);
            }

            // Only the case with no vaccine entry and nothing to add skips the write; whenever an
            // entry was found the file is rewritten, even if its duration already matched.
            if (!found && durationSeconds <= 0) return;

            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(updated, writer);
            }
        } catch (Throwable t) {
            LogHandler.warn("Hordes: failed to update immunity_items.json - " + t);
        }
    }
}
