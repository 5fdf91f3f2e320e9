/*
 * Holds the mod's settings as validated static snapshots that gameplay and rendering code read
 * through public getters. bakeServer refreshes the server-side settings by pulling raw values from
 * OpzConfig, clamping numbers into fixed ranges and parsing identifier and item lists, and
 * bakeClient does the same for the flashlight and gas-mask settings. The two resetToDefaults
 * methods restore the built-in values, which the static initializer also sets before any bake
 * runs. Writers are synchronized on the class and every setting field is volatile, so getters read
 * without locking, and a reader running during a bake may see some settings already updated and
 * others not yet. Collection getters hand out unmodifiable collections, and the flashlight profile
 * getters turn the single enum setting into concrete ray, anchor and timing numbers.
 */
package dev.callazo.outpostzero.config;

import dev.callazo.outpostzero.core.OpzDefaults;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * Non-instantiable holder whose state is entirely static; package-private bake and reset methods
 * write it, and public static getters read it.
 */
public final class OpzConfigState {
    private static volatile boolean enableBarricadeBreaking;
    /**
     * Entity ids allowed to break barricades, built by Set.copyOf, so the set is unmodifiable and
     * is replaced as a whole on each bake rather than mutated in place.
     */
    private static volatile Set<Identifier> barricadeBreakingEntities;
    private static volatile boolean enableTheWatcher;

    private static volatile boolean starterBunkerEnabled;
    private static volatile int starterBunkerMaxAttempts;
    private static volatile boolean starterBunkerAllowRetrofitGeneration;
    private static volatile int starterBunkerSearchDistanceFromSpawn;
    private static volatile int starterBunkerExtendedSearchRadius;
    private static volatile boolean hubArmourStandEnabled;

    private static volatile boolean additionalBunkersEnabled;
    private static volatile int additionalBunkersRegionSizeChunks;
    private static volatile int additionalBunkersFrequency;

    private static volatile boolean enableZombieExtremeIntegration;
    private static volatile double starterBunkerBlackOpsCrateChance;
    /**
     * Single loot table for the starter bunker's black-ops crate; bakeServer falls back to
     * outpostzero:chests/storage when the configured text is empty or does not parse.
     */
    private static volatile Identifier starterBunkerBlackOpsCrateLootTable;
    private static volatile double additionalBunkerZombieExtremeCrateChance;
    private static volatile double additionalBunkerDoubleSpawn;
    private static volatile double additionalBunkerMilitaryCrateChance;
    /**
     * Unmodifiable list that keeps the configured order and any duplicates, because
     * sanitiseLootTables builds it with List.copyOf over an ArrayList.
     */
    private static volatile java.util.List<Identifier> additionalBunkerMilitaryCrateLootTables;
    private static volatile double additionalBunkerBlackOpsCrateChance;
    private static volatile java.util.List<Identifier> additionalBunkerBlackOpsCrateLootTables;

    private static volatile boolean sporeInquisitionOverrideTeleport;

    private static volatile boolean enableHordesCureCompat;
    private static volatile int hordesVaccineImmunityDurationSeconds;
    private static volatile boolean enableFallbackInfection;
    private static volatile boolean disableFallbackInfectionWhenHordesPresent;
    private static volatile int infectionStage1DurationSeconds;
    private static volatile int infectionStage2DurationSeconds;
    private static volatile int infectionStage3DurationSeconds;
    private static volatile boolean infectionDeathBypassesHardcoreRevivalKnockout;
    private static volatile int infectionZombieHitChancePercent;
    private static volatile boolean infectionZombieHitChanceEscalationEnabled;
    private static volatile int infectionZombieHitChanceMaxPercent;
    private static volatile int infectionZombieHitChanceDaysToMax;
    /**
     * A mutable LinkedHashSet internally, so infectionCureItems() returns a Set.copyOf snapshot
     * and never this object itself.
     */
    private static volatile Set<String> infectionCureItems;
    /**
     * Item id text mapped to immunity seconds, each value already clamped to 0..86400 by
     * parseImmunityItems.
     */
    private static volatile Map<String, Integer> infectionImmunityItems;

    /**
     * Stored unclamped as read from OpzConfig; getServerLightLevel and getDynamicLightLevel clamp
     * it to 0..15 at read time.
     */
    private static volatile int flashlightBrightness;
    /**
     * The one setting behind every flashlightDynamic* getter, which maps it through switches to
     * ray counts, anchor limits, intervals and spacing.
     */
    private static volatile FlashlightDynamicLightingProfile flashlightDynamicLightingProfile;
    private static volatile boolean gasMaskOverlayEnabled;
    private static volatile boolean gasMaskBreathingSoundEnabled;
    private static volatile int gasMaskBreathingSoundIntervalTicks;

    private static boolean lastLoggedStarterBunkerEnabled;
    private static int lastLoggedStarterBunkerMaxAttempts;
    private static boolean lastLoggedStarterBunkerAllowRetrofitGeneration;
    private static int lastLoggedStarterBunkerSearchDistanceFromSpawn;
    private static int lastLoggedStarterBunkerExtendedSearchRadius;
    private static boolean lastLoggedHubArmourStandEnabled;

    private static boolean lastLoggedAdditionalBunkersEnabled;
    private static int lastLoggedAdditionalBunkersRegionSizeChunks;
    private static int lastLoggedAdditionalBunkersFrequency;

    private static boolean lastLoggedEnableZombieExtremeIntegration;
    private static double lastLoggedStarterBunkerBlackOpsCrateChance;
    private static Identifier lastLoggedStarterBunkerBlackOpsCrateLootTable;
    private static double lastLoggedAdditionalBunkerZombieExtremeCrateChance;
    private static double lastLoggedAdditionalBunkerDoubleSpawn;
    private static double lastLoggedAdditionalBunkerMilitaryCrateChance;
    private static java.util.List<Identifier> lastLoggedAdditionalBunkerMilitaryCrateLootTables;
    private static double lastLoggedAdditionalBunkerBlackOpsCrateChance;
    private static java.util.List<Identifier> lastLoggedAdditionalBunkerBlackOpsCrateLootTables;

    private static boolean lastLoggedSporeInquisitionOverrideTeleport;
    private static boolean lastLoggedEnableHordesCureCompat;
    private static int lastLoggedHordesVaccineImmunityDurationSeconds;
    private static boolean lastLoggedEnableFallbackInfection;
    private static boolean lastLoggedDisableFallbackInfectionWhenHordesPresent;
    private static int lastLoggedInfectionStage1DurationSeconds;
    private static int lastLoggedInfectionStage2DurationSeconds;
    private static int lastLoggedInfectionStage3DurationSeconds;
    private static int lastLoggedInfectionZombieHitChancePercent;
    private static boolean lastLoggedInfectionZombieHitChanceEscalationEnabled;
    private static int lastLoggedInfectionZombieHitChanceMaxPercent;
    private static int lastLoggedInfectionZombieHitChanceDaysToMax;
    private static boolean hasLoggedAtLeastOnce;

    /**
     * Private so the class is used only through its static members.
     */
    private OpzConfigState() {
    }

    static {
        // These defaults duplicate resetToDefaultsServer and resetToDefaultsClient value for
        // value, so a changed default has to be changed in each place to keep a fresh start and a
        // reset identical.
        enableBarricadeBreaking = true;
        // Runs the same parsing as a bake, so a malformed default entry is dropped here exactly as
        // a malformed configured entry would be.
        barricadeBreakingEntities = sanitiseBarricadeEntities(OpzDefaults.BARRICADE_BREAKING_ENTITIES);
        enableTheWatcher = true;

        starterBunkerEnabled = true;
        starterBunkerMaxAttempts = OpzDefaults.STARTER_BUNKER_MAX_ATTEMPTS;
        starterBunkerAllowRetrofitGeneration = false;
        starterBunkerSearchDistanceFromSpawn = OpzDefaults.STARTER_BUNKER_SEARCH_DISTANCE_FROM_SPAWN;
        starterBunkerExtendedSearchRadius = OpzDefaults.STARTER_BUNKER_EXTENDED_SEARCH_RADIUS;
        hubArmourStandEnabled = true;

        additionalBunkersEnabled = true;
        additionalBunkersRegionSizeChunks = OpzDefaults.ADDITIONAL_BUNKERS_REGION_SIZE_CHUNKS;
        additionalBunkersFrequency = OpzDefaults.ADDITIONAL_BUNKERS_FREQUENCY;

        enableZombieExtremeIntegration = false;
        starterBunkerBlackOpsCrateChance = OpzDefaults.STARTER_BUNKER_BLACK_OPS_CRATE_CHANCE;
        starterBunkerBlackOpsCrateLootTable = Identifier.parse("outpostzero:chests/storage");
        additionalBunkerZombieExtremeCrateChance = OpzDefaults.ADDITIONAL_BUNKER_ZOMBIE_EXTREME_CRATE_CHANCE;
        additionalBunkerDoubleSpawn = OpzDefaults.ADDITIONAL_BUNKER_DOUBLE_SPAWN;
        additionalBunkerMilitaryCrateChance = OpzDefaults.ADDITIONAL_BUNKER_MILITARY_CRATE_CHANCE;
        additionalBunkerMilitaryCrateLootTables = sanitiseLootTables(OpzDefaults.ADDITIONAL_BUNKER_MILITARY_CRATE_LOOT_TABLES);
        additionalBunkerBlackOpsCrateChance = OpzDefaults.ADDITIONAL_BUNKER_BLACK_OPS_CRATE_CHANCE;
        additionalBunkerBlackOpsCrateLootTables = sanitiseLootTables(OpzDefaults.ADDITIONAL_BUNKER_BLACK_OPS_CRATE_LOOT_TABLES);

        // Taken from a helper rather than written as a literal so the static initializer and
        // resetToDefaultsServer share one source for this default.
        sporeInquisitionOverrideTeleport = effectiveSporeInquisitionOverrideTeleportDefault();

        enableHordesCureCompat = true;
        hordesVaccineImmunityDurationSeconds = OpzDefaults.HORDES_VACCINE_IMMUNITY_DURATION_SECONDS;
        enableFallbackInfection = true;
        disableFallbackInfectionWhenHordesPresent = true;
        infectionStage1DurationSeconds = OpzDefaults.INFECTION_STAGE1_DURATION_SECONDS;
        infectionStage2DurationSeconds = OpzDefaults.INFECTION_STAGE2_DURATION_SECONDS;
        infectionStage3DurationSeconds = OpzDefaults.INFECTION_STAGE3_DURATION_SECONDS;
        infectionDeathBypassesHardcoreRevivalKnockout = true;
        infectionZombieHitChancePercent = OpzDefaults.INFECTION_ZOMBIE_HIT_CHANCE_PERCENT;
        infectionZombieHitChanceEscalationEnabled = true;
        infectionZombieHitChanceMaxPercent = OpzDefaults.INFECTION_ZOMBIE_HIT_CHANCE_MAX_PERCENT;
        infectionZombieHitChanceDaysToMax = OpzDefaults.INFECTION_ZOMBIE_HIT_CHANCE_DAYS_TO_MAX;
        // Copied into a new LinkedHashSet, keeping the defaults' order and collapsing duplicates,
        // without any trimming or blank filtering.
        infectionCureItems = new LinkedHashSet<>(OpzDefaults.INFECTION_CURE_ITEMS);
        // Defaults are written as item=seconds text and go through the same parser as configured
        // entries.
        infectionImmunityItems = parseImmunityItems(OpzDefaults.INFECTION_IMMUNITY_ITEMS);

        // Brightness default of 11 lies inside 0..15, so both light-level getters return 11
        // unchanged until a client bake.
        flashlightBrightness = 11;
        flashlightDynamicLightingProfile = FlashlightDynamicLightingProfile.BALANCED;
        gasMaskOverlayEnabled = true;
        gasMaskBreathingSoundEnabled = true;
        gasMaskBreathingSoundIntervalTicks = OpzDefaults.GAS_MASK_BREATHING_SOUND_INTERVAL_TICKS;

        lastLoggedStarterBunkerEnabled = true;
        lastLoggedStarterBunkerMaxAttempts = OpzDefaults.STARTER_BUNKER_MAX_ATTEMPTS;
        lastLoggedStarterBunkerAllowRetrofitGeneration = false;
        lastLoggedStarterBunkerSearchDistanceFromSpawn = OpzDefaults.STARTER_BUNKER_SEARCH_DISTANCE_FROM_SPAWN;
        lastLoggedStarterBunkerExtendedSearchRadius = OpzDefaults.STARTER_BUNKER_EXTENDED_SEARCH_RADIUS;
        lastLoggedHubArmourStandEnabled = true;

        lastLoggedAdditionalBunkersEnabled = true;
        lastLoggedAdditionalBunkersRegionSizeChunks = OpzDefaults.ADDITIONAL_BUNKERS_REGION_SIZE_CHUNKS;
        lastLoggedAdditionalBunkersFrequency = OpzDefaults.ADDITIONAL_BUNKERS_FREQUENCY;

        lastLoggedEnableZombieExtremeIntegration = false;
        lastLoggedStarterBunkerBlackOpsCrateChance = OpzDefaults.STARTER_BUNKER_BLACK_OPS_CRATE_CHANCE;
        lastLoggedStarterBunkerBlackOpsCrateLootTable = Identifier.parse("outpostzero:chests/storage");
        lastLoggedAdditionalBunkerZombieExtremeCrateChance = OpzDefaults.ADDITIONAL_BUNKER_ZOMBIE_EXTREME_CRATE_CHANCE;
        lastLoggedAdditionalBunkerDoubleSpawn = OpzDefaults.ADDITIONAL_BUNKER_DOUBLE_SPAWN;
        lastLoggedAdditionalBunkerMilitaryCrateChance = OpzDefaults.ADDITIONAL_BUNKER_MILITARY_CRATE_CHANCE;
        lastLoggedAdditionalBunkerMilitaryCrateLootTables = sanitiseLootTables(OpzDefaults.ADDITIONAL_BUNKER_MILITARY_CRATE_LOOT_TABLES);
        lastLoggedAdditionalBunkerBlackOpsCrateChance = OpzDefaults.ADDITIONAL_BUNKER_BLACK_OPS_CRATE_CHANCE;
        lastLoggedAdditionalBunkerBlackOpsCrateLootTables = sanitiseLootTables(OpzDefaults.ADDITIONAL_BUNKER_BLACK_OPS_CRATE_LOOT_TABLES);

        lastLoggedSporeInquisitionOverrideTeleport = effectiveSporeInquisitionOverrideTeleportDefault();
        lastLoggedEnableHordesCureCompat = true;
        lastLoggedHordesVaccineImmunityDurationSeconds = OpzDefaults.HORDES_VACCINE_IMMUNITY_DURATION_SECONDS;
        lastLoggedEnableFallbackInfection = true;
        lastLoggedDisableFallbackInfectionWhenHordesPresent = true;
        lastLoggedInfectionStage1DurationSeconds = OpzDefaults.INFECTION_STAGE1_DURATION_SECONDS;
        lastLoggedInfectionStage2DurationSeconds = OpzDefaults.INFECTION_STAGE2_DURATION_SECONDS;
        lastLoggedInfectionStage3DurationSeconds = OpzDefaults.INFECTION_STAGE3_DURATION_SECONDS;
        lastLoggedInfectionZombieHitChancePercent = OpzDefaults.INFECTION_ZOMBIE_HIT_CHANCE_PERCENT;
        lastLoggedInfectionZombieHitChanceEscalationEnabled = true;
        lastLoggedInfectionZombieHitChanceMaxPercent = OpzDefaults.INFECTION_ZOMBIE_HIT_CHANCE_MAX_PERCENT;
        lastLoggedInfectionZombieHitChanceDaysToMax = OpzDefaults.INFECTION_ZOMBIE_HIT_CHANCE_DAYS_TO_MAX;
    }

    /**
     * Default for the teleport override, used by the static initializer and resetToDefaultsServer;
     * it returns false unconditionally.
     */
    private static boolean effectiveSporeInquisitionOverrideTeleportDefault() {
        return false;
    }

    /**
     * Trims each entry and keeps only those Identifier.tryParse accepts; null entries and
     * unparseable text are skipped rather than failing the whole list. The raw list itself must
     * not be null, since the loop iterates it directly. Duplicates collapse, and Set.copyOf
     * returns an unmodifiable set whose iteration order is not guaranteed to match the input.
     */
    private static Set<Identifier> sanitiseBarricadeEntities(List<? extends String> raw) {
        Set<Identifier> ids = new LinkedHashSet<>();
        for (String value : raw) {
            if (value == null) {
                continue;
            }
            // tryParse returns null for text that is not a valid identifier, so for example an
            // entry with spaces inside or uppercase letters is silently dropped.
            Identifier id = Identifier.tryParse(value.trim());
            if (id != null) {
                ids.add(id);
            }
        }
        return Set.copyOf(ids);
    }

    /**
     * Reads every raw server value from OpzConfig, validates it into a local first, and only then
     * publishes the locals to the volatile fields. Holding the class lock keeps this from
     * interleaving with another bake or a reset, but unlocked getters can still observe the
     * publish half way through.
     */
    static synchronized void bakeServer() {
        // The barricade and watcher settings are written straight away instead of being staged in
        // locals like the settings below.
        enableBarricadeBreaking = OpzConfig.enableBarricadeBreakingRaw();
        barricadeBreakingEntities = sanitiseBarricadeEntities(OpzConfig.barricadeBreakingEntitiesRaw());
        enableTheWatcher = OpzConfig.enableTheWatcherRaw();

        boolean newStarterEnabled = OpzConfig.starterBunkerEnabledRaw();
        // Attempts are kept within 1..2048, so a configured 0 becomes 1 and 5000 becomes 2048; at
        // least one attempt always happens.
        int newStarterMaxAttempts = clamp(OpzConfig.starterBunkerMaxAttemptsRaw(), 1, 2048);
        boolean newStarterAllowRetrofitGeneration = OpzConfig.starterBunkerAllowRetrofitGenerationRaw();
        // Upper bound of 30,000,000 blocks matches the vanilla world border radius, so for example
        // a configured 40,000,000 becomes 30,000,000.
        int newStarterBunkerSearchDistanceFromSpawn = clamp(OpzConfig.starterBunkerSearchDistanceFromSpawnRaw(), 0, 30_000_000);
        // Radius is limited to 0..64, so a negative value becomes 0 and 100 becomes 64.
        int newStarterBunkerExtendedSearchRadius = clamp(OpzConfig.starterBunkerExtendedSearchRadiusRaw(), 0, 64);
        boolean newHubArmourStandEnabled = OpzConfig.hubArmourStandEnabledRaw();

        boolean newAdditionalEnabled = OpzConfig.additionalBunkersEnabledRaw();
        // Region size is held to 4..256 chunks and frequency to 1..4096, so neither can reach
        // zero; a configured 2 becomes 4 and 0 becomes 1.
        int newRegionSize = clamp(OpzConfig.additionalBunkersRegionSizeChunksRaw(), 4, 256);
        int newFrequency = clamp(OpzConfig.additionalBunkersFrequencyRaw(), 1, 4096);

        boolean newEnableZombieExtremeIntegration = OpzConfig.enableZombieExtremeIntegrationRaw();
        // Chances are probabilities, so each is clamped to 0.0..1.0; for example 1.5 becomes 1.0
        // and -0.2 becomes 0.0.
        double newStarterBunkerBlackOpsCrateChance = clamp(OpzConfig.starterBunkerBlackOpsCrateChanceRaw(), 0.0D, 1.0D);
        // Unlike the list settings, a bad single loot table falls back to the fixed storage table
        // rather than being dropped.
        Identifier newStarterBunkerBlackOpsCrateLootTable = sanitiseLootTable(
                OpzConfig.starterBunkerBlackOpsCrateLootTableRaw(),
                "outpostzero:chests/storage"
        );
        double newAdditionalBunkerZombieExtremeCrateChance = clamp(OpzConfig.additionalBunkerZombieExtremeCrateChanceRaw(), 0.0D, 1.0D);
        double newAdditionalBunkerDoubleSpawn = clamp(OpzConfig.additionalBunkerDoubleSpawnRaw(), 0.0D, 1.0D);
        double newAdditionalBunkerMilitaryCrateChance = clamp(OpzConfig.additionalBunkerMilitaryCrateChanceRaw(), 0.0D, 1.0D);
        java.util.List<Identifier> newAdditionalBunkerMilitaryCrateLootTables = sanitiseLootTables(
                OpzConfig.additionalBunkerMilitaryCrateLootTablesRaw()
        );
        double newAdditionalBunkerBlackOpsCrateChance = clamp(OpzConfig.additionalBunkerBlackOpsCrateChanceRaw(), 0.0D, 1.0D);
        java.util.List<Identifier> newAdditionalBunkerBlackOpsCrateLootTables = sanitiseLootTables(
                OpzConfig.additionalBunkerBlackOpsCrateLootTablesRaw()
        );

        boolean newSporeInquisitionOverrideTeleport = OpzConfig.sporeInquisitionOverrideTeleportRaw();

        boolean newEnableHordesCureCompat = OpzConfig.enableHordesCureCompatRaw();
        // Vaccine immunity may be 0 but not above 86,400 seconds, so 100,000 becomes 86,400.
        int newHordesVaccineImmunityDurationSeconds = clamp(OpzConfig.hordesVaccineImmunityDurationSecondsRaw(), 0, 86_400);
        boolean newEnableFallbackInfection = OpzConfig.enableFallbackInfectionRaw();
        boolean newDisableFallbackInfectionWhenHordesPresent = OpzConfig.disableFallbackInfectionWhenHordesPresentRaw();
        // Stage durations have a floor of 1 second, so a configured 0 stage becomes 1 second
        // instead of disappearing, and a ceiling of 86,400 seconds.
        int newInfectionStage1DurationSeconds = clamp(OpzConfig.infectionStage1DurationSecondsRaw(), 1, 86_400);
        int newInfectionStage2DurationSeconds = clamp(OpzConfig.infectionStage2DurationSecondsRaw(), 1, 86_400);
        int newInfectionStage3DurationSeconds = clamp(OpzConfig.infectionStage3DurationSecondsRaw(), 1, 86_400);
        boolean newInfectionDeathBypassesHardcoreRevivalKnockout =
                OpzConfig.infectionDeathBypassesHardcoreRevivalKnockoutRaw();
        // Both hit chances are percentages held to 0..100, so 150 becomes 100; the base and
        // maximum are clamped independently, so the base may still exceed the maximum.
        int newInfectionZombieHitChancePercent = clamp(OpzConfig.infectionZombieHitChancePercentRaw(), 0, 100);
        boolean newInfectionZombieHitChanceEscalationEnabled = OpzConfig.infectionZombieHitChanceEscalationEnabledRaw();
        int newInfectionZombieHitChanceMaxPercent = clamp(OpzConfig.infectionZombieHitChanceMaxPercentRaw(), 0, 100);
        // Only the lower bound is enforced: -3 becomes 0, while large day counts pass through
        // unchanged.
        int newInfectionZombieHitChanceDaysToMax = Math.max(0, OpzConfig.infectionZombieHitChanceDaysToMaxRaw());
        // Cure items are trimmed strings; they are not parsed as identifiers, so any non-blank
        // text is kept as written.
        Set<String> newInfectionCureItems = sanitiseCureItems(OpzConfig.infectionCureItemsRaw());
        Map<String, Integer> newInfectionImmunityItems = parseImmunityItems(OpzConfig.infectionImmunityItemsRaw());

        // Publishing starts only after every value above has been read and validated, so any error
        // while reading or parsing leaves these settings at their previous values.
        starterBunkerEnabled = newStarterEnabled;
        starterBunkerMaxAttempts = newStarterMaxAttempts;
        starterBunkerAllowRetrofitGeneration = newStarterAllowRetrofitGeneration;
        starterBunkerSearchDistanceFromSpawn = newStarterBunkerSearchDistanceFromSpawn;
        starterBunkerExtendedSearchRadius = newStarterBunkerExtendedSearchRadius;
        hubArmourStandEnabled = newHubArmourStandEnabled;

        additionalBunkersEnabled = newAdditionalEnabled;
        additionalBunkersRegionSizeChunks = newRegionSize;
        additionalBunkersFrequency = newFrequency;

        enableZombieExtremeIntegration = newEnableZombieExtremeIntegration;
        starterBunkerBlackOpsCrateChance = newStarterBunkerBlackOpsCrateChance;
        starterBunkerBlackOpsCrateLootTable = newStarterBunkerBlackOpsCrateLootTable;
        additionalBunkerZombieExtremeCrateChance = newAdditionalBunkerZombieExtremeCrateChance;
        additionalBunkerDoubleSpawn = newAdditionalBunkerDoubleSpawn;
        additionalBunkerMilitaryCrateChance = newAdditionalBunkerMilitaryCrateChance;
        additionalBunkerMilitaryCrateLootTables = newAdditionalBunkerMilitaryCrateLootTables;
        additionalBunkerBlackOpsCrateChance = newAdditionalBunkerBlackOpsCrateChance;
        additionalBunkerBlackOpsCrateLootTables = newAdditionalBunkerBlackOpsCrateLootTables;

        sporeInquisitionOverrideTeleport = newSporeInquisitionOverrideTeleport;

        enableHordesCureCompat = newEnableHordesCureCompat;
        hordesVaccineImmunityDurationSeconds = newHordesVaccineImmunityDurationSeconds;
        enableFallbackInfection = newEnableFallbackInfection;
        disableFallbackInfectionWhenHordesPresent = newDisableFallbackInfectionWhenHordesPresent;
        infectionStage1DurationSeconds = newInfectionStage1DurationSeconds;
        infectionStage2DurationSeconds = newInfectionStage2DurationSeconds;
        infectionStage3DurationSeconds = newInfectionStage3DurationSeconds;
        infectionDeathBypassesHardcoreRevivalKnockout = newInfectionDeathBypassesHardcoreRevivalKnockout;
        infectionZombieHitChancePercent = newInfectionZombieHitChancePercent;
        infectionZombieHitChanceEscalationEnabled = newInfectionZombieHitChanceEscalationEnabled;
        infectionZombieHitChanceMaxPercent = newInfectionZombieHitChanceMaxPercent;
        infectionZombieHitChanceDaysToMax = newInfectionZombieHitChanceDaysToMax;
        infectionCureItems = newInfectionCureItems;
        infectionImmunityItems = newInfectionImmunityItems;
    }

    /**
     * Client bake for display settings; brightness is stored as read and clamped later by the
     * light-level getters, while the sound interval is clamped here.
     */
    static synchronized void bakeClient() {
        flashlightBrightness = OpzConfig.flashlightBrightness();
        flashlightDynamicLightingProfile = OpzConfig.flashlightDynamicLightingProfileRaw();
        gasMaskOverlayEnabled = OpzConfig.gasMaskOverlayEnabledRaw();
        gasMaskBreathingSoundEnabled = OpzConfig.gasMaskBreathingSoundEnabledRaw();
        // Interval stays within 1..72,000 ticks, so a configured 0 becomes 1 tick and 100,000
        // becomes 72,000.
        gasMaskBreathingSoundIntervalTicks = clamp(OpzConfig.gasMaskBreathingSoundIntervalTicksRaw(), 1, 72_000);
    }

    /**
     * Restores every server setting to the same values the static initializer sets, under the
     * class lock so it cannot interleave with bakeServer.
     */
    static synchronized void resetToDefaultsServer() {
        enableBarricadeBreaking = true;
        barricadeBreakingEntities = sanitiseBarricadeEntities(OpzDefaults.BARRICADE_BREAKING_ENTITIES);
        enableTheWatcher = true;

        starterBunkerEnabled = true;
        starterBunkerMaxAttempts = OpzDefaults.STARTER_BUNKER_MAX_ATTEMPTS;
        starterBunkerAllowRetrofitGeneration = false;
        starterBunkerSearchDistanceFromSpawn = OpzDefaults.STARTER_BUNKER_SEARCH_DISTANCE_FROM_SPAWN;
        starterBunkerExtendedSearchRadius = OpzDefaults.STARTER_BUNKER_EXTENDED_SEARCH_RADIUS;
        hubArmourStandEnabled = true;

        additionalBunkersEnabled = true;
        additionalBunkersRegionSizeChunks = OpzDefaults.ADDITIONAL_BUNKERS_REGION_SIZE_CHUNKS;
        additionalBunkersFrequency = OpzDefaults.ADDITIONAL_BUNKERS_FREQUENCY;

        enableZombieExtremeIntegration = false;
        starterBunkerBlackOpsCrateChance = OpzDefaults.STARTER_BUNKER_BLACK_OPS_CRATE_CHANCE;
        starterBunkerBlackOpsCrateLootTable = Identifier.parse("outpostzero:chests/storage");
        additionalBunkerZombieExtremeCrateChance = OpzDefaults.ADDITIONAL_BUNKER_ZOMBIE_EXTREME_CRATE_CHANCE;
        additionalBunkerDoubleSpawn = OpzDefaults.ADDITIONAL_BUNKER_DOUBLE_SPAWN;
        additionalBunkerMilitaryCrateChance = OpzDefaults.ADDITIONAL_BUNKER_MILITARY_CRATE_CHANCE;
        additionalBunkerMilitaryCrateLootTables = sanitiseLootTables(OpzDefaults.ADDITIONAL_BUNKER_MILITARY_CRATE_LOOT_TABLES);
        additionalBunkerBlackOpsCrateChance = OpzDefaults.ADDITIONAL_BUNKER_BLACK_OPS_CRATE_CHANCE;
        additionalBunkerBlackOpsCrateLootTables = sanitiseLootTables(OpzDefaults.ADDITIONAL_BUNKER_BLACK_OPS_CRATE_LOOT_TABLES);

        sporeInquisitionOverrideTeleport = effectiveSporeInquisitionOverrideTeleportDefault();

        enableHordesCureCompat = true;
        hordesVaccineImmunityDurationSeconds = OpzDefaults.HORDES_VACCINE_IMMUNITY_DURATION_SECONDS;
        enableFallbackInfection = true;
        disableFallbackInfectionWhenHordesPresent = true;
        infectionStage1DurationSeconds = OpzDefaults.INFECTION_STAGE1_DURATION_SECONDS;
        infectionStage2DurationSeconds = OpzDefaults.INFECTION_STAGE2_DURATION_SECONDS;
        infectionStage3DurationSeconds = OpzDefaults.INFECTION_STAGE3_DURATION_SECONDS;
        infectionDeathBypassesHardcoreRevivalKnockout = true;
        infectionZombieHitChancePercent = OpzDefaults.INFECTION_ZOMBIE_HIT_CHANCE_PERCENT;
        infectionZombieHitChanceEscalationEnabled = true;
        infectionZombieHitChanceMaxPercent = OpzDefaults.INFECTION_ZOMBIE_HIT_CHANCE_MAX_PERCENT;
        infectionZombieHitChanceDaysToMax = OpzDefaults.INFECTION_ZOMBIE_HIT_CHANCE_DAYS_TO_MAX;
        infectionCureItems = new LinkedHashSet<>(OpzDefaults.INFECTION_CURE_ITEMS);
        // A fresh map is parsed on each reset, so a reset never shares a map object with the
        // previous state.
        infectionImmunityItems = parseImmunityItems(OpzDefaults.INFECTION_IMMUNITY_ITEMS);
    }

    /**
     * Client counterpart of resetToDefaultsServer, restoring the same display defaults as the
     * static initializer.
     */
    static synchronized void resetToDefaultsClient() {
        flashlightBrightness = 11;
        flashlightDynamicLightingProfile = FlashlightDynamicLightingProfile.BALANCED;
        gasMaskOverlayEnabled = true;
        gasMaskBreathingSoundEnabled = true;
        gasMaskBreathingSoundIntervalTicks = OpzDefaults.GAS_MASK_BREATHING_SOUND_INTERVAL_TICKS;
    }

    public static boolean enableTheWatcher() {
        return enableTheWatcher;
    }

    public static boolean enableBarricadeBreaking() {
        return enableBarricadeBreaking;
    }

    /**
     * A null id returns false without consulting the set; otherwise an entity qualifies only if
     * its exact parsed id was in the sanitised list.
     */
    public static boolean canBreakBarricade(Identifier entityId) {
        return entityId != null && barricadeBreakingEntities.contains(entityId);
    }

    public static boolean starterBunkerEnabled() {
        return starterBunkerEnabled;
    }

    public static int starterBunkerMaxAttempts() {
        return starterBunkerMaxAttempts;
    }

    public static boolean starterBunkerAllowRetrofitGeneration() {
        return starterBunkerAllowRetrofitGeneration;
    }

    public static int starterBunkerSearchDistanceFromSpawn() {
        return starterBunkerSearchDistanceFromSpawn;
    }

    public static int starterBunkerExtendedSearchRadius() {
        return starterBunkerExtendedSearchRadius;
    }

    public static boolean hubArmourStandEnabled() {
        return hubArmourStandEnabled;
    }

    public static boolean additionalBunkersEnabled() {
        return additionalBunkersEnabled;
    }

    public static int additionalBunkersRegionSizeChunks() {
        return additionalBunkersRegionSizeChunks;
    }

    public static int additionalBunkersFrequency() {
        return additionalBunkersFrequency;
    }

    public static boolean enableZombieExtremeIntegration() {
        return enableZombieExtremeIntegration;
    }

    public static double starterBunkerBlackOpsCrateChance() {
        return starterBunkerBlackOpsCrateChance;
    }

    public static Identifier starterBunkerBlackOpsCrateLootTable() {
        return starterBunkerBlackOpsCrateLootTable;
    }

    public static double additionalBunkerZombieExtremeCrateChance() {
        return additionalBunkerZombieExtremeCrateChance;
    }

    public static double additionalBunkerDoubleSpawn() {
        return additionalBunkerDoubleSpawn;
    }

    public static double additionalBunkerMilitaryCrateChance() {
        return additionalBunkerMilitaryCrateChance;
    }

    /**
     * Returns an unmodifiable list, so callers cannot alter the stored configuration through it.
     */
    public static java.util.List<Identifier> additionalBunkerMilitaryCrateLootTables() {
        return java.util.List.copyOf(additionalBunkerMilitaryCrateLootTables);
    }

    public static double additionalBunkerBlackOpsCrateChance() {
        return additionalBunkerBlackOpsCrateChance;
    }

    public static java.util.List<Identifier> additionalBunkerBlackOpsCrateLootTables() {
        return java.util.List.copyOf(additionalBunkerBlackOpsCrateLootTables);
    }

    public static boolean sporeInquisitionOverrideTeleport() {
        return sporeInquisitionOverrideTeleport;
    }

    public static boolean enableHordesCureCompat() {
        return enableHordesCureCompat;
    }

    public static int hordesVaccineImmunityDurationSeconds() {
        return hordesVaccineImmunityDurationSeconds;
    }

    public static boolean enableFallbackInfection() {
        return enableFallbackInfection;
    }

    public static boolean disableFallbackInfectionWhenHordesPresent() {
        return disableFallbackInfectionWhenHordesPresent;
    }

    public static int infectionStage1DurationSeconds() {
        return infectionStage1DurationSeconds;
    }

    public static int infectionStage2DurationSeconds() {
        return infectionStage2DurationSeconds;
    }

    public static int infectionStage3DurationSeconds() {
        return infectionStage3DurationSeconds;
    }

    public static boolean infectionDeathBypassesHardcoreRevivalKnockout() {
        return infectionDeathBypassesHardcoreRevivalKnockout;
    }

    public static int infectionZombieHitChancePercent() {
        return infectionZombieHitChancePercent;
    }

    public static boolean infectionZombieHitChanceEscalationEnabled() {
        return infectionZombieHitChanceEscalationEnabled;
    }

    public static int infectionZombieHitChanceMaxPercent() {
        return infectionZombieHitChanceMaxPercent;
    }

    public static int infectionZombieHitChanceDaysToMax() {
        return infectionZombieHitChanceDaysToMax;
    }

    /**
     * Returns an unmodifiable snapshot of the mutable internal set; later bakes replace the field
     * and do not change a snapshot already handed out.
     */
    public static Set<String> infectionCureItems() {
        return Set.copyOf(infectionCureItems);
    }

    /**
     * Map.copyOf gives callers an unmodifiable map of item id to seconds; its iteration order is
     * not guaranteed to match the configured order.
     */
    public static Map<String, Integer> infectionImmunityItems() {
        return Map.copyOf(infectionImmunityItems);
    }

    public static int flashlightBrightness() {
        return flashlightBrightness;
    }

    public static FlashlightDynamicLightingProfile flashlightDynamicLightingProfile() {
        return flashlightDynamicLightingProfile;
    }

    /**
     * Any profile other than OFF counts as enabled.
     */
    public static boolean flashlightDynamicLightsEnabled() {
        return flashlightDynamicLightingProfile != FlashlightDynamicLightingProfile.OFF;
    }

    /**
     * Rays cast per update: OFF 0, PERFORMANCE 3, BALANCED 4, SMOOTH 5; the switch covers every
     * constant, so a new profile constant has to be added to each of these switches.
     */
    public static int flashlightDynamicRayCount() {
        return switch (flashlightDynamicLightingProfile) {
            case OFF -> 0;
            case PERFORMANCE -> 3;
            case BALANCED -> 4;
            case SMOOTH -> 5;
        };
    }

    /**
     * Upper limit on light anchors: 0 when off, then 12, 20 and 24 as the profile rises.
     */
    public static int flashlightDynamicMaxAnchors() {
        return switch (flashlightDynamicLightingProfile) {
            case OFF -> 0;
            case PERFORMANCE -> 12;
            case BALANCED -> 20;
            case SMOOTH -> 24;
        };
    }

    /**
     * Ticks between updates, with smaller meaning more often: SMOOTH updates every tick, BALANCED
     * every 3, PERFORMANCE every 4, and OFF still maps to 10.
     */
    public static int flashlightDynamicUpdateIntervalTicks() {
        return switch (flashlightDynamicLightingProfile) {
            case OFF -> 10;
            case PERFORMANCE -> 4;
            case BALANCED -> 3;
            case SMOOTH -> 1;
        };
    }

    /**
     * Distance between rays in blocks, tighter for higher profiles: 3.0 for PERFORMANCE down to
     * 2.0 for SMOOTH, with 5.0 for OFF.
     */
    public static double flashlightDynamicRaySpacingBlocks() {
        return switch (flashlightDynamicLightingProfile) {
            case OFF -> 5.0D;
            case PERFORMANCE -> 3.0D;
            case BALANCED -> 2.5D;
            case SMOOTH -> 2.0D;
        };
    }

    /**
     * Blocks per update that a light moves; BALANCED uses 0.35, so a light 1.4 blocks away would
     * take 4 updates to close the gap.
     */
    public static double flashlightDynamicLightMoveSpeedBlocks() {
        return switch (flashlightDynamicLightingProfile) {
            case OFF -> 1.0D;
            case PERFORMANCE -> 0.5D;
            case BALANCED -> 0.35D;
            case SMOOTH -> 0.30D;
        };
    }

    /**
     * Clamps the stored brightness to the vanilla light range 0..15, for example 11 stays 11, 20
     * becomes 15 and -2 becomes 0.
     */
    public static int getServerLightLevel() {
        return clamp(flashlightBrightness() - 0, 0, 15);
    }

    public static boolean gasMaskOverlayEnabled() {
        return gasMaskOverlayEnabled;
    }

    public static boolean gasMaskBreathingSoundEnabled() {
        return gasMaskBreathingSoundEnabled;
    }

    /**
     * Already clamped to 1..72,000 by bakeClient, so callers can use it as a positive tick
     * interval.
     */
    public static int gasMaskBreathingSoundIntervalTicks() {
        return gasMaskBreathingSoundIntervalTicks;
    }

    /**
     * Uses the same clamp as getServerLightLevel, so the two light levels are always equal for a
     * given brightness.
     */
    public static int getDynamicLightLevel() {
        return clamp(flashlightBrightness() - 0, 0, 15);
    }

    /**
     * Both clamp overloads delegate to Minecraft's Mth.clamp; Java picks the int or double version
     * from the argument types at each call site.
     */
    private static int clamp(int value, int min, int max) {
        return Mth.clamp(value, min, max);
    }

    private static double clamp(double value, double min, double max) {
        return Mth.clamp(value, min, max);
    }

    /**
     * Turns raw loot table strings into identifiers, skipping null, blank and unparseable entries.
     * A null iterable yields an empty list rather than an error. Order and duplicates are
     * preserved, so for example [" a:b ", "", "a:b"] gives [a:b, a:b], and the result is
     * unmodifiable.
     */
    private static java.util.List<Identifier> sanitiseLootTables(Iterable<? extends String> rawTables) {
        java.util.ArrayList<Identifier> result = new java.util.ArrayList<>();
        if (rawTables == null) {
            return java.util.List.of();
        }
        for (String raw : rawTables) {
            if (raw == null || raw.isBlank()) {
                continue;
            }
            // tryParse yields null instead of throwing, so one malformed entry is skipped while
            // the rest of the list is kept.
            Identifier parsed = Identifier.tryParse(raw.trim());
            if (parsed != null) {
                result.add(parsed);
            }
        }
        return java.util.List.copyOf(result);
    }

    /**
     * Null or blank text skips straight to the fallback; otherwise a parse failure is caught and
     * also falls back. For example "  outpostzero:chests/x " parses after trimming, while "Bad
     * Table" throws and returns the fallback. The fallback itself is parsed with no catch, so it
     * must be valid identifier text.
     */
    private static Identifier sanitiseLootTable(String raw, String fallback) {
        String value = raw == null ? "" : raw.trim();
        if (!value.isEmpty()) {
            try {
                return Identifier.parse(value);
            } catch (RuntimeException ignored) {
            }
        }
        return Identifier.parse(fallback);
    }

    /**
     * Keeps trimmed, non-blank entries in first-seen order and drops later duplicates; for example
     * [" a ", "a", null, ""] gives {a}. The list itself must not be null.
     */
    private static Set<String> sanitiseCureItems(List<? extends String> rawItems) {
        java.util.LinkedHashSet<String> result = new java.util.LinkedHashSet<>();
        for (String raw : rawItems) {
            if (raw == null) {
                continue;
            }
            String trimmed = raw.trim();
            if (!trimmed.isEmpty()) {
                result.add(trimmed);
            }
        }
        // Returns the mutable set; callers only see it through the copying getter.
        return result;
    }

    /**
     * Parses item=seconds entries into an ordered map. Entries without a usable key, without a
     * value or with a non-integer value are skipped; seconds are clamped to 0..86400, and a
     * repeated item keeps the last value given, in its first position.
     */
    private static Map<String, Integer> parseImmunityItems(Iterable<? extends String> rawItems) {
        LinkedHashMap<String, Integer> result = new LinkedHashMap<>();
        for (String raw : rawItems) {
            if (raw == null) {
                continue;
            }
            String trimmed = raw.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            // The last '=' separates key from value, so "a=b=30" reads as key "a=b" and seconds
            // 30; sep of 0 rejects "=30", and sep at the end rejects "item=".
            int sep = trimmed.lastIndexOf('=');
            if (sep <= 0 || sep >= trimmed.length() - 1) {
                continue;
            }
            String itemId = trimmed.substring(0, sep).trim();
            String secondsText = trimmed.substring(sep + 1).trim();
            // Still needed after the index check because whitespace around '=' can leave an empty
            // side, as in "  = 5" trimmed to "= 5" or "x =  ".
            if (itemId.isEmpty() || secondsText.isEmpty()) {
                continue;
            }
            try {
                // "minecraft:apple=90000" stores 86,400 and "x=-5" stores 0; text such as "x=abc"
                // or a value beyond int range throws NumberFormatException and the entry is
                // skipped.
                int seconds = clamp(Integer.parseInt(secondsText), 0, 86_400);
                result.put(itemId, seconds);
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }
}
