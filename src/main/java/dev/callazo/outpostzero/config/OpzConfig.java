/*
 * Declares the mod's server and client settings on two NeoForge ModConfigSpec builders, each with
 * its key, description text, default and either a numeric range or a validator, and builds them
 * into SERVER_SPEC and CLIENT_SPEC when the class initialises. The spec values stay private.
 * Package-private accessors, all with a Raw suffix except flashlightBrightness, hand out each
 * setting's current value, so only code in this package reads them directly. onConfigEvent ties
 * the config lifecycle to OpzConfigState: loading or reloading a spec calls its bake method, and
 * unloading calls its reset-to-defaults method. Server loads and reloads also resync the two
 * Hordes compat classes.
 */
package dev.callazo.outpostzero.config;

import dev.callazo.outpostzero.compat.hordes.HordesResistanceCompat;
import dev.callazo.outpostzero.compat.hordes.HordesVaccineCompat;
import dev.callazo.outpostzero.core.OpzDefaults;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Static holder only: every setting lives in a static final field assigned once in the static
 * initialiser, and the private constructor prevents instances.
 */
public final class OpzConfig {
    /**
     * Built at the end of the server half of the static block. onConfigEvent compares an event's
     * spec with this reference using ==, so events whose spec is not this exact instance are never
     * handled as server events.
     */
    public static final ModConfigSpec SERVER_SPEC;
    /**
     * Built from its own builder after the server spec; onConfigEvent matches client events
     * against this reference by identity in the same way.
     */
    public static final ModConfigSpec CLIENT_SPEC;

    /**
     * Server-side setting handles. Each is assigned exactly once in the static block, and its
     * get() returns the value the loaded server config currently holds.
     */
    private static final ModConfigSpec.BooleanValue ENABLE_THE_WATCHER;
    private static final ModConfigSpec.BooleanValue ENABLE_BARRICADE_BREAKING;
    /**
     * List settings have the type List<? extends String> that define with a validator produces.
     * Their validators may trim entries to check them, but this class never trims the stored
     * entries.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> BARRICADE_BREAKING_ENTITIES;

    /**
     * Starter and additional bunker placement settings, all defined on the server builder.
     */
    private static final ModConfigSpec.BooleanValue STARTER_BUNKER_ENABLED;
    private static final ModConfigSpec.IntValue STARTER_BUNKER_MAX_ATTEMPTS;
    private static final ModConfigSpec.BooleanValue STARTER_BUNKER_ALLOW_RETROFIT_GENERATION;
    private static final ModConfigSpec.IntValue STARTER_BUNKER_SEARCH_DISTANCE_FROM_SPAWN;
    private static final ModConfigSpec.IntValue STARTER_BUNKER_EXTENDED_SEARCH_RADIUS;
    private static final ModConfigSpec.BooleanValue ADDITIONAL_BUNKERS_ENABLED;
    private static final ModConfigSpec.IntValue ADDITIONAL_BUNKERS_REGION_SIZE_CHUNKS;
    private static final ModConfigSpec.IntValue ADDITIONAL_BUNKERS_FREQUENCY;
    private static final ModConfigSpec.BooleanValue HUB_ARMOUR_STAND_ENABLED;

    private static final ModConfigSpec.BooleanValue SPORE_INQUISITION_OVERRIDE_TELEPORT;

    /**
     * Zombie Extreme crate settings. Each chance is a double that defineInRange limits to
     * 0.0..1.0, both ends included.
     */
    private static final ModConfigSpec.BooleanValue ENABLE_ZOMBIE_EXTREME_INTEGRATION;
    private static final ModConfigSpec.DoubleValue STARTER_BUNKER_BLACK_OPS_CRATE_CHANCE;
    private static final ModConfigSpec.ConfigValue<String> STARTER_BUNKER_BLACK_OPS_CRATE_LOOT_TABLE;
    private static final ModConfigSpec.DoubleValue ADDITIONAL_BUNKER_ZOMBIE_EXTREME_CRATE_CHANCE;
    private static final ModConfigSpec.DoubleValue ADDITIONAL_BUNKER_DOUBLE_SPAWN;
    private static final ModConfigSpec.DoubleValue ADDITIONAL_BUNKER_MILITARY_CRATE_CHANCE;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> ADDITIONAL_BUNKER_MILITARY_CRATE_LOOT_TABLES;
    private static final ModConfigSpec.DoubleValue ADDITIONAL_BUNKER_BLACK_OPS_CRATE_CHANCE;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> ADDITIONAL_BUNKER_BLACK_OPS_CRATE_LOOT_TABLES;

    /**
     * Infection settings for the Hordes integration and for the fallback infection system.
     */
    private static final ModConfigSpec.BooleanValue ENABLE_HORDES_CURE_COMPAT;
    private static final ModConfigSpec.IntValue HORDES_VACCINE_IMMUNITY_DURATION_SECONDS;
    private static final ModConfigSpec.BooleanValue ENABLE_FALLBACK_INFECTION;
    private static final ModConfigSpec.BooleanValue DISABLE_FALLBACK_INFECTION_WHEN_HORDES_PRESENT;
    private static final ModConfigSpec.IntValue INFECTION_STAGE1_DURATION_SECONDS;
    private static final ModConfigSpec.IntValue INFECTION_STAGE2_DURATION_SECONDS;
    private static final ModConfigSpec.IntValue INFECTION_STAGE3_DURATION_SECONDS;
    private static final ModConfigSpec.BooleanValue INFECTION_DEATH_BYPASSES_HARDCORE_REVIVAL_KNOCKOUT;
    private static final ModConfigSpec.IntValue INFECTION_ZOMBIE_HIT_CHANCE_PERCENT;
    private static final ModConfigSpec.BooleanValue INFECTION_ZOMBIE_HIT_CHANCE_ESCALATION_ENABLED;
    private static final ModConfigSpec.IntValue INFECTION_ZOMBIE_HIT_CHANCE_MAX_PERCENT;
    private static final ModConfigSpec.IntValue INFECTION_ZOMBIE_HIT_CHANCE_DAYS_TO_MAX;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> INFECTION_CURE_ITEMS;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> INFECTION_IMMUNITY_ITEMS;
    /**
     * Client-only settings, defined on a separate builder and held only in CLIENT_SPEC.
     */
    private static final ModConfigSpec.IntValue FLASHLIGHT_BRIGHTNESS;
    private static final ModConfigSpec.EnumValue<FlashlightDynamicLightingProfile> FLASHLIGHT_DYNAMIC_LIGHTING_PROFILE;
    private static final ModConfigSpec.BooleanValue GAS_MASK_OVERLAY_ENABLED;
    private static final ModConfigSpec.BooleanValue GAS_MASK_BREATHING_SOUND_ENABLED;
    private static final ModConfigSpec.IntValue GAS_MASK_BREATHING_SOUND_INTERVAL_TICKS;

    static {
        // The builder collects definitions in call order. Every value meant for the server file
        // has to be defined between this line and server.build() further down.
        ModConfigSpec.Builder server = new ModConfigSpec.Builder();
        server.comment("OutpostZero server configuration");

        ENABLE_BARRICADE_BREAKING = server
            .comment("Whether eligible mobs may destroy wooden barricade slats.")
            .define("enableBarricadeBreaking", true);
        // The validator accepts any list whose entries are all strings. Blank or malformed IDs
        // pass, and so does an empty list, which the description says turns mob breaking off.
        BARRICADE_BREAKING_ENTITIES = server
            .comment(
                "Entity IDs allowed to break barricades. Baby variants share their adult IDs.",
                "Use namespace:entity_name for modded mobs. An empty list disables mob breaking.")
            .define(
                "barricadeBreakingEntities",
                List.copyOf(OpzDefaults.BARRICADE_BREAKING_ENTITIES),
                value -> value instanceof List<?> list
                    && list.stream().allMatch(v -> v instanceof String));
        ENABLE_THE_WATCHER = server
            .comment("Enables rare appearances of a mysterious watcher in the Overworld.")
            .define("enableTheWatcher", true);
        STARTER_BUNKER_ENABLED = server
            .comment(
                "Whether the starter bunker should be placed near world spawn.",
                " Default: true")
            .define("starterBunkerEnabled", true);
        // Values outside 1..2048 fail the spec's range check, so the setting never allows zero
        // attempts.
        STARTER_BUNKER_MAX_ATTEMPTS = server
            .comment("Maximum deterministic attempts used to find a suitable starter bunker site.")
            .defineInRange("starterBunkerMaxAttempts", OpzDefaults.STARTER_BUNKER_MAX_ATTEMPTS, 1, 2048);
        STARTER_BUNKER_ALLOW_RETROFIT_GENERATION = server
            .comment(
                "If OutpostZero is installed into an existing world, whether the starter bunker may still be auto-generated.",
                "When false, legacy worlds skip starter bunker placement unless explicitly enabled.",
                " Default: false")
            .define("starterBunkerAllowRetrofitGeneration", false);
        // The upper bound of 30000000 equals the vanilla maximum world coordinate. 0 is allowed
        // and keeps the search origin at spawn itself.
        STARTER_BUNKER_SEARCH_DISTANCE_FROM_SPAWN = server
            .comment(
                "Distance in blocks from world spawn used as the starter-bunker search origin.",
                "This is not the final bunker position; normal OPZ suitability/retry logic searches around this point.",
                "Set to 0 to search around world spawn.")
            .defineInRange("starterBunkerSearchDistanceFromSpawn", OpzDefaults.STARTER_BUNKER_SEARCH_DISTANCE_FROM_SPAWN, 0, 30000000);
        // Measured in chunks, so the maximum of 64 is 64 * 16 = 1024 blocks. 0 passes the range
        // check and is the off setting.
        STARTER_BUNKER_EXTENDED_SEARCH_RADIUS = server
            .comment(
                "Additional search radius in chunks when all nearby starter sites are water-locked.",
                "0 disables extended searching and preserves existing placement behaviour.",
                "Searches at most 64 additional sampled sites, not every chunk in the radius.")
            .defineInRange("starterBunkerExtendedSearchRadius", OpzDefaults.STARTER_BUNKER_EXTENDED_SEARCH_RADIUS, 0, 64);
        // Keep the key exactly as written, including its case. A renamed key would leave existing
        // config files holding a stale entry while this setting falls back to its default.
        HUB_ARMOUR_STAND_ENABLED = server
            .comment(
                "Whether the decorative hub armour stand should be kept when placing bunkers.",
                "Applies to both the starter and additional bunkers.",
                " Default: true")
            .define("HubArmourStandEnabled", true);
        ADDITIONAL_BUNKERS_ENABLED = server
            .comment(
                "Whether additional bunkers may generate outside the starter bunker.",
                " Default: true")
            .define("additionalBunkersEnabled", true);
        // Example: R = 32 gives regions 32 * 16 = 512 blocks on a side. The 4..256 range keeps
        // regions between 64 and 4096 blocks wide.
        ADDITIONAL_BUNKERS_REGION_SIZE_CHUNKS = server
            .comment("Region size (R) in chunks. The world is divided into RxR chunk regions for additional bunker gating.")
            .defineInRange("additionalBunkersRegionSizeChunks", OpzDefaults.ADDITIONAL_BUNKERS_REGION_SIZE_CHUNKS, 4, 256);
        // N is bounded to 1..4096. N = 1 is the densest setting, and each larger N makes bunkers
        // rarer, as the description states.
        ADDITIONAL_BUNKERS_FREQUENCY = server
            .comment(
                "Frequency (N) as 1 per N chunk regions on average. Higher N = rarer bunkers.",
                "With defaults, expect ~1 additional bunker on average every ~2000 blocks (terrain permitting).")
            .defineInRange("additionalBunkersFrequency", OpzDefaults.ADDITIONAL_BUNKERS_FREQUENCY, 1, 4096);
        ENABLE_ZOMBIE_EXTREME_INTEGRATION = server
            .comment(
                "When true and Zombie Extreme is present, the starter bunker Patient Four set-piece uses zombie_extreme:zero_patient instead of the OPZ patient zombie.",
                "Additional bunker zombies are not changed.",
                "Also allows the starter Black Ops cargo crate and additional bunker Military/Black Ops cargo crates, using their separate chance settings.",
                " Default: false")
            .define("enableZombieExtremeIntegration", false);
        STARTER_BUNKER_BLACK_OPS_CRATE_CHANCE = server
            .comment("Chance for the starter bunker abandoned laboratory to place the Zombie Extreme black ops crate when Zombie Extreme integration is enabled.")
            .defineInRange("starterBunkerBlackOpsCrateChance", OpzDefaults.STARTER_BUNKER_BLACK_OPS_CRATE_CHANCE, 0.0, 1.0);
        // Defined with plain define and no validator, so any string is accepted, including one
        // that is not a valid resource location. The list settings below, by contrast, parse every
        // entry.
        STARTER_BUNKER_BLACK_OPS_CRATE_LOOT_TABLE = server
            .comment(
                "Loot table assigned to the Zombie Extreme black ops crate.",
                "Use a Minecraft resource location such as outpostzero:chests/storage.",
                " Default: outpostzero:chests/storage")
            .define("starterBunkerBlackOpsCrateLootTable", "outpostzero:chests/storage");
        ADDITIONAL_BUNKER_ZOMBIE_EXTREME_CRATE_CHANCE = server
            .comment(
                "Chance for each additional bunker to attempt Zombie Extreme cargo crate placement.",
                "Requires Zombie Extreme integration to be enabled.",
                "A selected bunker may still receive no crates if its loot rolls fail.")
            .defineInRange("additionalBunkerZombieExtremeCrateChance", OpzDefaults.ADDITIONAL_BUNKER_ZOMBIE_EXTREME_CRATE_CHANCE, 0.0, 1.0);
        // Applies only to a bunker already selected by the chance above. With that chance at 0.5
        // and this one at 0.2, about 0.5 * 0.2 = 0.1 of additional bunkers would try two crates.
        ADDITIONAL_BUNKER_DOUBLE_SPAWN = server
            .comment(
                "Chance for a selected additional bunker to attempt two Zombie Extreme cargo crate spawns instead of one.",
                "Each attempt uses a different available marker and rolls its loot independently.",
                "If only one marker is available, only one spawn is attempted.")
            .defineInRange("additionalBunkerDoubleSpawn", OpzDefaults.ADDITIONAL_BUNKER_DOUBLE_SPAWN, 0.0, 1.0);
        // Using the rules the descriptions give, with military 0.4 and Black Ops 0.5 one attempt
        // yields a military crate 0.4 of the time. It yields a Black Ops crate 0.6 * 0.5 = 0.3 of
        // the time, and no crate the remaining 0.3.
        ADDITIONAL_BUNKER_MILITARY_CRATE_CHANCE = server
            .comment(
                "Chance per crate attempt to place the Zombie Extreme military cargo crate ",
                "If successful, the military cargo crate spawns using one randomly selected configured loot table and the Black Ops cargo roll is not made.")
            .defineInRange("additionalBunkerMilitaryCrateChance", OpzDefaults.ADDITIONAL_BUNKER_MILITARY_CRATE_CHANCE, 0.0, 1.0);
        // Each entry must be a string that is not blank and, once trimmed, parses with
        // Identifier.tryParse. A non-list, a non-string entry, a blank entry or an unparsable ID
        // fails the whole list. An empty list passes, because allMatch is true on an empty stream.
        ADDITIONAL_BUNKER_MILITARY_CRATE_LOOT_TABLES = server
            .comment(
                "Loot tables available to the Zombie Extreme military cargo crate when the military cargo roll succeeds.",
                "One entry is selected with equal probability.",
                " Default: [\"outpostzero:chests/storage\"]",
                " Example: [\"outpostzero:chests/storage\",\"outpostzero:chests/storage_abandoned\"]")
            .define(
                "additionalBunkerMilitaryCrateLootTables",
                List.copyOf(OpzDefaults.ADDITIONAL_BUNKER_MILITARY_CRATE_LOOT_TABLES),
                value -> value instanceof List<?> list
                    && list.stream().allMatch(entry -> entry instanceof String text
                    && !text.isBlank() && Identifier.tryParse(text.trim()) != null));
        ADDITIONAL_BUNKER_BLACK_OPS_CRATE_CHANCE = server
            .comment(
                "Chance to place the Zombie Extreme Black Ops cargo crate only after the military cargo roll fails.",
                "If the Black Ops cargo roll also fails, no crate is spawned for that attempt.")
            .defineInRange("additionalBunkerBlackOpsCrateChance", OpzDefaults.ADDITIONAL_BUNKER_BLACK_OPS_CRATE_CHANCE, 0.0, 1.0);
        // Validated the same way as the military list. Both default lists go through List.copyOf,
        // which gives unmodifiable defaults that later changes to the OpzDefaults lists cannot
        // alter.
        ADDITIONAL_BUNKER_BLACK_OPS_CRATE_LOOT_TABLES = server
            .comment(
                "Loot tables available to the Zombie Extreme Black Ops cargo crate when the Black Ops cargo roll succeeds.",
                "One entry is selected with equal probability.",
                " Default: [\"outpostzero:chests/storage_abandoned\"]",
                " Example: [\"outpostzero:chests/storage\",\"outpostzero:chests/storage_abandoned\"]")
            .define(
                "additionalBunkerBlackOpsCrateLootTables",
                List.copyOf(OpzDefaults.ADDITIONAL_BUNKER_BLACK_OPS_CRATE_LOOT_TABLES),
                value -> value instanceof List<?> list
                    && list.stream().allMatch(entry -> entry instanceof String text
                    && !text.isBlank() && Identifier.tryParse(text.trim()) != null));
        SPORE_INQUISITION_OVERRIDE_TELEPORT = null;
        // A change here during a running game reaches the rest of the mod through the reload path
        // of onConfigEvent. That path bakes server state again and resyncs both Hordes compat
        // classes.
        ENABLE_HORDES_CURE_COMPAT = server
                .comment(
                        "Enables infection integration with The Hordes when that mod is present.",
                        "Allows the OPZ vaccine to act as a Hordes infection cure and enables Hordes infection resistance support for OPZ resistance tinctures and the Gas Mask.",
                        "OPZ manages only its own entries in Hordes data files.",
                        "Changes to Hordes data-file integration may require restarting the world/game twice before The Hordes picks them up.",
                        " Default: true")
                .define("enableHordesCureCompat", true);
        // Range 0..86400 seconds, which is at most one day. 0 is valid, and the description treats
        // it as registering no immunity while the vaccine still cures.
        HORDES_VACCINE_IMMUNITY_DURATION_SECONDS = server
                .comment(
                        "Duration in seconds of temporary infection immunity granted by the OPZ vaccine in The Hordes.",
                        "Set to 0 to disable immunity registration while still allowing the vaccine to act as a cure item.",
                        "Changes may require restarting the world/game twice before The Hordes picks them up.")
                .defineInRange("hordesVaccineImmunityDurationSeconds", OpzDefaults.HORDES_VACCINE_IMMUNITY_DURATION_SECONDS, 0, 86400);
        // Works together with the next flag. As their descriptions state, fallback infection stays
        // active with The Hordes present only when this flag is true and the next is false.
        ENABLE_FALLBACK_INFECTION = server
            .comment(
                "Enables the OPZ fallback infection system.",
                "When The Hordes is present, disableFallbackInfectionWhenHordesPresent controls whether the fallback system remains active.",
                " Default: true")
            .define("enableFallbackInfection", true);
        DISABLE_FALLBACK_INFECTION_WHEN_HORDES_PRESENT = server
            .comment(
                "Disables the OPZ fallback infection system when The Hordes is present.",
                "Set to false to keep OPZ fallback infection active alongside The Hordes, for example when using Hordes events with its infection system disabled.",
                " Default: true")
            .define("disableFallbackInfectionWhenHordesPresent", true);
        // Each stage lasts 1..86400 seconds, so no stage can have zero length. The upper bound of
        // 86400 seconds is 24 hours.
        INFECTION_STAGE1_DURATION_SECONDS = server
            .comment("Stage 1 infection duration in seconds for the OPZ fallback infection system.")
            .defineInRange("infectionStage1DurationSeconds", OpzDefaults.INFECTION_STAGE1_DURATION_SECONDS, 1, 86400);
        INFECTION_STAGE2_DURATION_SECONDS = server
            .comment("Stage 2 infection duration in seconds for the OPZ fallback infection system.")
            .defineInRange("infectionStage2DurationSeconds", OpzDefaults.INFECTION_STAGE2_DURATION_SECONDS, 1, 86400);
        INFECTION_STAGE3_DURATION_SECONDS = server
            .comment("Fallback infection stage 3 duration in seconds")
            .defineInRange("infectionStage3DurationSeconds", OpzDefaults.INFECTION_STAGE3_DURATION_SECONDS, 1, 86400);
        INFECTION_DEATH_BYPASSES_HARDCORE_REVIVAL_KNOCKOUT = server
            .comment(
                "When true and Hardcore Revival is present, expired OPZ infection bypasses the knockout/revival state.",
                " Default: true")
            .define("infectionDeathBypassesHardcoreRevivalKnockout", true);
        // Base chance from 0 to 100 percent. With escalation on, the description says it rises
        // toward the maximum defined below.
        INFECTION_ZOMBIE_HIT_CHANCE_PERCENT = server
            .comment("Base percentage chance that a zombie melee hit applies the OPZ fallback infection.")
            .defineInRange("infectionZombieHitChancePercent", OpzDefaults.INFECTION_ZOMBIE_HIT_CHANCE_PERCENT, 0, 100);
        INFECTION_ZOMBIE_HIT_CHANCE_ESCALATION_ENABLED = server
            .comment(
                "Whether the zombie hit infection chance should rise over Minecraft days.",
                " Default: true")
            .define("infectionZombieHitChanceEscalationEnabled", true);
        // Bounded to 0..100 independently of the base chance. The spec does not require this value
        // to be at least the base percent.
        INFECTION_ZOMBIE_HIT_CHANCE_MAX_PERCENT = server
            .comment("Maximum zombie hit infection chance percentage.")
            .defineInRange("infectionZombieHitChanceMaxPercent", OpzDefaults.INFECTION_ZOMBIE_HIT_CHANCE_MAX_PERCENT, 0, 100);
        // The upper bound is Integer.MAX_VALUE, so any non-negative int is accepted. 0 is the
        // documented way to turn the ramp off.
        INFECTION_ZOMBIE_HIT_CHANCE_DAYS_TO_MAX = server
            .comment(
                "How many Minecraft days it takes the zombie hit infection chance to reach its maximum.",
                "Set to 0 to disable the escalation ramp without changing the base chance.")
            .defineInRange("infectionZombieHitChanceDaysToMax", OpzDefaults.INFECTION_ZOMBIE_HIT_CHANCE_DAYS_TO_MAX, 0, Integer.MAX_VALUE);
        // The validator walks the list and returns false at the first entry that is not a string
        // or is blank. An empty list returns true, and entries are not checked as item IDs.
        INFECTION_CURE_ITEMS = server
            .comment(
                "Item entries that act as cure items for the OPZ fallback infection system.",
                " Example: \"minecraft:golden_apple\"")
            .define("infectionCureItems", List.copyOf(OpzDefaults.INFECTION_CURE_ITEMS), value -> {
                if (value instanceof List<?> list) {
                    for (Object entry : list) {
                        if (!(entry instanceof String s) || s.isBlank()) {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            });
        // Uses the same check as the cure items, so only non-blank strings are required. An entry
        // without the =seconds part still passes the spec and reaches whatever code reads this
        // list.
        INFECTION_IMMUNITY_ITEMS = server
            .comment(
                "Item entries that cure infection and grant fallback infection immunity in the form item_id=seconds.",
                " Example: \"outpostzero:vaccine=120\"")
            .define("infectionImmunityItems", List.copyOf(OpzDefaults.INFECTION_IMMUNITY_ITEMS), value -> {
                if (value instanceof List<?> list) {
                    for (Object entry : list) {
                        if (!(entry instanceof String s) || s.isBlank()) {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            });
        // Builds the server spec from every value defined above. The handles assigned above all
        // belong to this spec.
        SERVER_SPEC = server.build();

        // A fresh builder, so client values end up only in CLIENT_SPEC and never in the server
        // file.
        ModConfigSpec.Builder client = new ModConfigSpec.Builder();
        client.comment("OutpostZero client configuration");
        // Default 11 within the range 8..15. Its accessor below lacks the Raw suffix but reads the
        // value the same way.
        FLASHLIGHT_BRIGHTNESS = client
            .comment("Overall flashlight brightness.")
            .defineInRange("flashlightBrightness", 11, 8, 15);
        // defineEnum accepts only constants of FlashlightDynamicLightingProfile, with BALANCED as
        // the default.
        FLASHLIGHT_DYNAMIC_LIGHTING_PROFILE = client
            .comment("Flashlight dynamic lighting profile.",
                " Default: BALANCED")
            .defineEnum("flashlightDynamicLighting", FlashlightDynamicLightingProfile.BALANCED);
        GAS_MASK_OVERLAY_ENABLED = client
            .comment(
                "Whether to render the gas mask first-person visor overlay.",
                " Default: true")
            .define("gasMaskOverlayEnabled", true);
        GAS_MASK_BREATHING_SOUND_ENABLED = client
            .comment(
                "Whether to play the local gas mask breathing sound while wearing the gas mask.",
                " Default: true")
            .define("gasMaskBreathingSoundEnabled", true);
        // Example: the default of 200 ticks is 10 seconds at 20 ticks per second. The range
        // 1..72000 runs from every tick to once an hour.
        GAS_MASK_BREATHING_SOUND_INTERVAL_TICKS = client
            .comment(
                "How often the local gas mask breathing sound plays, in ticks.",
                "20 ticks = 1 second.",
                " Default: 200")
            .defineInRange("gasMaskBreathingSoundIntervalTicks", OpzDefaults.GAS_MASK_BREATHING_SOUND_INTERVAL_TICKS, 1, 72000);
        // Built last. No client value is defined after this point, so every client handle belongs
        // to this spec.
        CLIENT_SPEC = client.build();
    }

    private OpzConfig() {
    }

    /**
     * Routes a NeoForge config lifecycle event by the spec it belongs to. Events for any other
     * spec fail both identity checks and do nothing.
     */
    public static void onConfigEvent(ModConfigEvent event) {
        if (event.getConfig().getSpec() == SERVER_SPEC) {
            // Loading and Reloading are handled alike, so edits picked up on reload reach
            // OpzConfigState and the Hordes compat classes without a restart. Both Hordes syncs
            // run only after bakeServer has returned.
            if (event instanceof ModConfigEvent.Loading || event instanceof ModConfigEvent.Reloading) {
                OpzConfigState.bakeServer();
                HordesVaccineCompat.syncFromConfig();
                HordesResistanceCompat.syncFromConfig();
            } else if (event instanceof ModConfigEvent.Unloading) {
                // On unload, server state is reset to defaults rather than left holding the last
                // loaded values. The Hordes syncs are not called on this path.
                OpzConfigState.resetToDefaultsServer();
            }
            // Server events stop here and never reach the client check below.
            return;
        }

        // Mirrors the server branch for the client spec, with no Hordes sync on any path.
        if (event.getConfig().getSpec() == CLIENT_SPEC) {
            if (event instanceof ModConfigEvent.Loading || event instanceof ModConfigEvent.Reloading) {
                OpzConfigState.bakeClient();
            } else if (event instanceof ModConfigEvent.Unloading) {
                OpzConfigState.resetToDefaultsClient();
            }
        }
    }

    /**
     * Each accessor returns the spec value straight from get(), with no checks beyond those the
     * spec applied. They are package-private, so code outside this package cannot call them.
     */
    static boolean enableBarricadeBreakingRaw() {
        return ENABLE_BARRICADE_BREAKING.get();
    }

    /**
     * Returns the list as the spec holds it. Entries can be blank or malformed IDs, because this
     * setting's validator checks only that they are strings.
     */
    static List<? extends String> barricadeBreakingEntitiesRaw() {
        return BARRICADE_BREAKING_ENTITIES.get();
    }

    static boolean enableTheWatcherRaw() {
        return ENABLE_THE_WATCHER.get();
    }

    static boolean starterBunkerEnabledRaw() {
        return STARTER_BUNKER_ENABLED.get();
    }

    /**
     * Within 1..2048 per the spec range, so a loop bounded by it runs at least once.
     */
    static int starterBunkerMaxAttemptsRaw() {
        return STARTER_BUNKER_MAX_ATTEMPTS.get();
    }

    static boolean starterBunkerAllowRetrofitGenerationRaw() {
        return STARTER_BUNKER_ALLOW_RETROFIT_GENERATION.get();
    }

    /**
     * Returns blocks from spawn, from 0 up to 30000000.
     */
    static int starterBunkerSearchDistanceFromSpawnRaw() {
        return STARTER_BUNKER_SEARCH_DISTANCE_FROM_SPAWN.get();
    }

    /**
     * Returns chunks, not blocks. 0 means extended searching is off.
     */
    static int starterBunkerExtendedSearchRadiusRaw() {
        return STARTER_BUNKER_EXTENDED_SEARCH_RADIUS.get();
    }

    static boolean hubArmourStandEnabledRaw() {
        return HUB_ARMOUR_STAND_ENABLED.get();
    }

    static boolean additionalBunkersEnabledRaw() {
        return ADDITIONAL_BUNKERS_ENABLED.get();
    }

    /**
     * Returns chunks per region side; multiply by 16 to get blocks.
     */
    static int additionalBunkersRegionSizeChunksRaw() {
        return ADDITIONAL_BUNKERS_REGION_SIZE_CHUNKS.get();
    }

    static int additionalBunkersFrequencyRaw() {
        return ADDITIONAL_BUNKERS_FREQUENCY.get();
    }

    static boolean enableZombieExtremeIntegrationRaw() {
        return ENABLE_ZOMBIE_EXTREME_INTEGRATION.get();
    }

    static double starterBunkerBlackOpsCrateChanceRaw() {
        return STARTER_BUNKER_BLACK_OPS_CRATE_CHANCE.get();
    }

    /**
     * May hold any string, because this setting has no validator.
     */
    static String starterBunkerBlackOpsCrateLootTableRaw() {
        return STARTER_BUNKER_BLACK_OPS_CRATE_LOOT_TABLE.get();
    }

    static boolean sporeInquisitionOverrideTeleportRaw() {
        return false;
    }

    static double additionalBunkerZombieExtremeCrateChanceRaw() {
        return ADDITIONAL_BUNKER_ZOMBIE_EXTREME_CRATE_CHANCE.get();
    }

    static double additionalBunkerDoubleSpawnRaw() {
        return ADDITIONAL_BUNKER_DOUBLE_SPAWN.get();
    }

    static double additionalBunkerMilitaryCrateChanceRaw() {
        return ADDITIONAL_BUNKER_MILITARY_CRATE_CHANCE.get();
    }

    /**
     * Each entry passed the Identifier check only in trimmed form, so the returned strings may
     * still carry surrounding spaces.
     */
    static List<? extends String> additionalBunkerMilitaryCrateLootTablesRaw() {
        return ADDITIONAL_BUNKER_MILITARY_CRATE_LOOT_TABLES.get();
    }

    static double additionalBunkerBlackOpsCrateChanceRaw() {
        return ADDITIONAL_BUNKER_BLACK_OPS_CRATE_CHANCE.get();
    }

    /**
     * Subject to the same trimmed-only check as the military list.
     */
    static List<? extends String> additionalBunkerBlackOpsCrateLootTablesRaw() {
        return ADDITIONAL_BUNKER_BLACK_OPS_CRATE_LOOT_TABLES.get();
    }

    static boolean enableHordesCureCompatRaw() {
        return ENABLE_HORDES_CURE_COMPAT.get();
    }

    static int hordesVaccineImmunityDurationSecondsRaw() {
        return HORDES_VACCINE_IMMUNITY_DURATION_SECONDS.get();
    }

    static boolean enableFallbackInfectionRaw() {
        return ENABLE_FALLBACK_INFECTION.get();
    }

    static boolean disableFallbackInfectionWhenHordesPresentRaw() {
        return DISABLE_FALLBACK_INFECTION_WHEN_HORDES_PRESENT.get();
    }

    /**
     * Each stage accessor returns seconds in 1..86400, never zero.
     */
    static int infectionStage1DurationSecondsRaw() {
        return INFECTION_STAGE1_DURATION_SECONDS.get();
    }

    static int infectionStage2DurationSecondsRaw() {
        return INFECTION_STAGE2_DURATION_SECONDS.get();
    }

    static int infectionStage3DurationSecondsRaw() {
        return INFECTION_STAGE3_DURATION_SECONDS.get();
    }

    static boolean infectionDeathBypassesHardcoreRevivalKnockoutRaw() {
        return INFECTION_DEATH_BYPASSES_HARDCORE_REVIVAL_KNOCKOUT.get();
    }

    static int infectionZombieHitChancePercentRaw() {
        return INFECTION_ZOMBIE_HIT_CHANCE_PERCENT.get();
    }

    static boolean infectionZombieHitChanceEscalationEnabledRaw() {
        return INFECTION_ZOMBIE_HIT_CHANCE_ESCALATION_ENABLED.get();
    }

    static int infectionZombieHitChanceMaxPercentRaw() {
        return INFECTION_ZOMBIE_HIT_CHANCE_MAX_PERCENT.get();
    }

    /**
     * Can return 0, which means the ramp is off. Any consumer that divides by this value has to
     * handle that case.
     */
    static int infectionZombieHitChanceDaysToMaxRaw() {
        return INFECTION_ZOMBIE_HIT_CHANCE_DAYS_TO_MAX.get();
    }

    static List<? extends String> infectionCureItemsRaw() {
        return INFECTION_CURE_ITEMS.get();
    }

    /**
     * Entries are expected as item_id=seconds, but the spec guarantees only that they are
     * non-blank strings.
     */
    static List<? extends String> infectionImmunityItemsRaw() {
        return INFECTION_IMMUNITY_ITEMS.get();
    }

    /**
     * Returns a value within 8..15, per the spec range.
     */
    static int flashlightBrightness() {
        return FLASHLIGHT_BRIGHTNESS.get();
    }

    static FlashlightDynamicLightingProfile flashlightDynamicLightingProfileRaw() {
        return FLASHLIGHT_DYNAMIC_LIGHTING_PROFILE.get();
    }

    static boolean gasMaskOverlayEnabledRaw() {
        return GAS_MASK_OVERLAY_ENABLED.get();
    }

    static boolean gasMaskBreathingSoundEnabledRaw() {
        return GAS_MASK_BREATHING_SOUND_ENABLED.get();
    }

    /**
     * At least 1, so a caller using it as a tick interval never gets zero.
     */
    static int gasMaskBreathingSoundIntervalTicksRaw() {
        return GAS_MASK_BREATHING_SOUND_INTERVAL_TICKS.get();
    }

}
