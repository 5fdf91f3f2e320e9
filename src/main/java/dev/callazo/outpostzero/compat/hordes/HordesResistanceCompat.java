/*
 * Keeps two Hordes hooks in step with OPZ config: per-item protection entries for the gas mask and
 * two vests in Hordes' wearables protection JSON, and a per-entity transient modifier on Hordes'
 * infection resistance attribute. Both paths go through HordesCompat first, so nothing is read,
 * written or applied when Hordes is not loaded. The JSON sync rebuilds the entry list and writes
 * it only when the OPZ entries differ from what the config asks for. The modifier sync likewise
 * skips the update when the entity already carries the requested amount. No state is kept between
 * calls beyond the constant tables.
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
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Owns Hordes-side integration for OPZ mask/vest infection resistance.
 *
 * <p>When Hordes is present, the Gas Mask / vests are fed into Hordes' own
 * per-item protection JSON, and a transient modifier on Hordes' infection
 * resistance attribute can be applied (never persisted to disk).</p>
 */
public final class HordesResistanceCompat {
    /**
     * Pretty printing writes the rebuilt array with indentation and line breaks rather than on one
     * line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final String OPZ_GAS_MASK_ID = "outpostzero:gas_mask";
    private static final String OPZ_LIGHT_VEST_ID = "outpostzero:light_vest";
    private static final String OPZ_SPEC_OPS_VEST_ID = "outpostzero:spec_ops_vest";

    private static final String HORDES_WEARABLES_FILE_ID = "wearables_protection.json";
    /**
     * Written into every OPZ entry, and also required when judging whether an existing entry
     * already matches.
     */
    private static final String HORDES_INFECTION_RESISTANCE_OPERATION = "add_value";

    private static final double GAS_MASK_PROTECTION = 0.10D;
    private static final double LIGHT_VEST_PROTECTION = 0.08D;
    private static final double SPEC_OPS_VEST_PROTECTION = 0.12D;

    /**
     * Expected protection for each OPZ item ID; it is both the filter that picks OPZ entries out
     * of the file and the source of the entries appended when enabled. Map.of fixes no iteration
     * order, so appended entries may come in any order.
     */
    private static final Map<String, Double> OPZ_WEARABLE_PROTECTIONS = Map.of(
            OPZ_GAS_MASK_ID, GAS_MASK_PROTECTION,
            OPZ_LIGHT_VEST_ID, LIGHT_VEST_PROTECTION,
            OPZ_SPEC_OPS_VEST_ID, SPEC_OPS_VEST_PROTECTION
    );

    private static final Identifier HORDES_INFECTION_RESISTANCE_ID =
            Identifier.fromNamespaceAndPath("hordes", "infection_resistance");

    /**
     * A fixed ID lets the modifier be found, compared and removed across calls, so each entity
     * carries at most one OPZ tincture modifier.
     */
    private static final Identifier OPZ_TINCTURE_RESISTANCE_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("outpostzero", "hordes_tincture_infection_resistance");

    private HordesResistanceCompat() {}

    /**
     * Adds OPZ mask/vest entries to Hordes' wearables protection JSON when enabled,
     * and removes them when disabled. The file is only touched if it already exists.
     */
    public static void syncFromConfig() {
        // The enabled flag decides whether OPZ entries are added or stripped; the file itself is
        // never created here.
        if (!HordesCompat.isPresent()) return;
        syncWearableProtection(OpzConfigState.enableHordesCureCompat());
    }

    /**
     * Applies a transient Hordes infection resistance modifier without persisting it.
     */
    public static void syncTemporaryInfectionResistance(LivingEntity living, double reductionPercent) {
        // When the compat is off, any modifier left from an earlier call is stripped instead of
        // lingering on the entity.
        if (!HordesCompat.isInfectionCompatEnabled()) {
            clearTemporaryInfectionResistance(living);
            return;
        }

        AttributeInstance attribute = getHordesInfectionResistanceAttribute(living);
        if (attribute == null) return;

        // Clamps the percentage to 0..100 and scales it to a fraction: 25 gives 0.25, 150 gives
        // 1.0, and -5 gives 0, which takes the removal branch below.
        double amount = Math.max(0.0D, Math.min(100.0D, reductionPercent)) / 100.0D;
        if (amount <= 0.0D) {
            attribute.removeModifier(OPZ_TINCTURE_RESISTANCE_MODIFIER_ID);
            return;
        }

        // Skips the update when the same ADD_VALUE amount is already applied, so repeated calls
        // with an unchanged percentage leave the modifier alone.
        AttributeModifier existing = attribute.getModifier(OPZ_TINCTURE_RESISTANCE_MODIFIER_ID);
        if (existing != null
                && existing.operation() == AttributeModifier.Operation.ADD_VALUE
                && Double.compare(existing.amount(), amount) == 0) {
            return;
        }

        // A transient modifier is not saved with the entity, so after a reload it exists only once
        // this method runs again.
        attribute.addOrUpdateTransientModifier(new AttributeModifier(
                OPZ_TINCTURE_RESISTANCE_MODIFIER_ID,
                amount,
                AttributeModifier.Operation.ADD_VALUE
        ));
    }

    /**
     * Removes the OPZ modifier regardless of config; does nothing when the entity is null, Hordes
     * is absent or no attribute instance is found.
     */
    public static void clearTemporaryInfectionResistance(LivingEntity living) {
        AttributeInstance attribute = getHordesInfectionResistanceAttribute(living);
        if (attribute != null) {
            attribute.removeModifier(OPZ_TINCTURE_RESISTANCE_MODIFIER_ID);
        }
    }

    /**
     * Returns null when the entity is null, Hordes isn't loaded or the attribute isn't registered;
     * otherwise the entity's own instance, which callers still null-check.
     */
    private static AttributeInstance getHordesInfectionResistanceAttribute(LivingEntity living) {
        if (living == null) return null;
        if (!HordesCompat.isPresent()) return null;

        // The attribute is looked up by ID in the registry on each call, so no Hordes class is
        // referenced here.
        Holder.Reference<Attribute> attributeHolder = BuiltInRegistries.ATTRIBUTE.get(HORDES_INFECTION_RESISTANCE_ID).orElse(null);
        if (attributeHolder == null) return null;

        return living.getAttribute(attributeHolder);
    }

    private static void syncWearableProtection(boolean enabled) {
        // Targets Hordes' infection data under the config directory; this path is only read and
        // rewritten, never created.
        Path path = FMLPaths.CONFIGDIR.get()
                .resolve("hordes")
                .resolve("data")
                .resolve("hordes")
                .resolve("infection")
                .resolve(HORDES_WEARABLES_FILE_ID);

        try {
            // A missing file means there is nothing to sync.
            if (!Files.exists(path)) return;

            JsonArray entries;
            // A read or parse failure, or a root that is not an array, leaves the file as it is.
            try (Reader reader = Files.newBufferedReader(path)) {
                JsonElement parsed = JsonParser.parseReader(reader);
                if (parsed == null || !parsed.isJsonArray()) {
                    LogHandler.warn("Hordes: wearables_protection.json is not a JSON array; leaving file unchanged");
                    return;
                }
                entries = parsed.getAsJsonArray();
            } catch (Throwable t) {
                LogHandler.warn("Hordes: failed to read wearables_protection.json; leaving file unchanged - " + t);
                return;
            }

            // Copies every non-OPZ element into updated and drops each OPZ entry, recording how
            // often each OPZ item appears and whether its entry carries the expected protection
            // and operation.
            JsonArray updated = new JsonArray();
            Map<String, Integer> foundCounts = new HashMap<>();
            Map<String, Boolean> existingMatches = new HashMap<>();
            for (JsonElement element : entries) {
                if (!element.isJsonObject()) {
                    updated.add(element);
                    continue;
                }

                JsonObject object = element.getAsJsonObject();
                String itemId = object.has("item") && object.get("item").isJsonPrimitive()
                        ? object.get("item").getAsString()
                        : null;
                Double expectedProtection = OPZ_WEARABLE_PROTECTIONS.get(itemId);
                if (expectedProtection == null) {
                    updated.add(object);
                    continue;
                }

                foundCounts.merge(itemId, 1, Integer::sum);

                double protection = object.has("protection") && object.get("protection").isJsonPrimitive()
                        ? object.get("protection").getAsDouble()
                        : Double.NaN;
                String operation = object.has("operation") && object.get("operation").isJsonPrimitive()
                        ? object.get("operation").getAsString()
                        : null;
                // A missing protection becomes NaN, which never compares equal, so that entry
                // counts as mismatched; when an item appears more than once, the last entry seen
                // decides.
                existingMatches.put(itemId, Double.compare(protection, expectedProtection) == 0 && HORDES_INFECTION_RESISTANCE_OPERATION.equals(operation));
            }

            // Canonical entries are appended at the end, so the OPZ entries dropped above are
            // replaced, not duplicated.
            if (enabled) {
                for (Map.Entry<String, Double> entry : OPZ_WEARABLE_PROTECTIONS.entrySet()) {
                    JsonObject wearableEntry = new JsonObject();
                    wearableEntry.addProperty("item", entry.getKey());
                    wearableEntry.addProperty("protection", entry.getValue());
                    wearableEntry.addProperty("operation", HORDES_INFECTION_RESISTANCE_OPERATION);
                    updated.add(wearableEntry);
                }
            }

            // Enabled needs each OPZ item present exactly once with matching values; disabled
            // needs none present. A gas mask listed twice at 0.10 "add_value" counts 2 and forces
            // a rewrite with one entry, and a single listing at 0.2 is a mismatch that also forces
            // a rewrite.
            boolean unchanged = true;
            for (String itemId : OPZ_WEARABLE_PROTECTIONS.keySet()) {
                int foundCount = foundCounts.getOrDefault(itemId, 0);
                boolean entryUnchanged = enabled
                        ? foundCount == 1 && Boolean.TRUE.equals(existingMatches.get(itemId))
                        : foundCount == 0;
                if (!entryUnchanged) {
                    unchanged = false;
                    break;
                }
            }
            // Skipping the write keeps the file's existing layout and entry order when it already
            // agrees with the config.
            if (unchanged) {
                return;
            }

            // Write errors fall through to the outer catch and are only logged.
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(updated, writer);
            }
        } catch (Throwable t) {
            LogHandler.warn("Hordes: failed to update wearables_protection.json - " + t);
        }
    }
}
