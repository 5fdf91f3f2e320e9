package dev.callazo.outpostzero.core;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * JSONC defaults. Do NOT reference OpzConfig here → avoids init cycles.
 */
public final class OpzDefaults {

    /**
     * Namespace for the template identifiers below. Loot table IDs, item IDs and NBT keys in this
     * class write out "outpostzero:" as literals, so renaming the mod ID does not update them.
     */
    public static final String MOD_ID        = "outpostzero";
    public static final String SHORT_NAME    = "OPZ";

    public static final String BUILD_TAG     = "P261121_release_125";

    /**
     * DEBUG ONLY: when true, spawns/keeps marker blocks aligned to the bunker structure.
     *
     * This is intentionally a hardcoded dev toggle for debugging and should remain false for release builds.
     */
    public static final boolean SHOW_STRUCTURE_MARKERS = false;

    /**
     * DEBUG/ARTISTIC ONLY: when true and SHOW_STRUCTURE_MARKERS is enabled, additional decorative patterns are spawned using known structure blocks,
     * but only in cosmetically safe locations.
     */
    public static final boolean SHOW_DECAL_MARKERS = false;

    // -------------------------------------------------------------------------
    // Starter bunker debug (dev-only)
    // -------------------------------------------------------------------------
    /**
     * DEBUG/DEV ONLY: forces the starter bunker content to be used as additional bunker content.
     *
     * Default is false for release builds.
     */
    public static final boolean DEBUG_FORCE_STARTER_AS_ADDITIONAL_CONTENT = false;

    /**
     * DEBUG/WORLDGEN ONLY: log a clear line when We strip out rail/stairs fragments around bunker hatch ingress.
     *
     * Default is false to keep logs clean.
     */
    public static final boolean DEBUG_ADDITIONAL_CLEANUP = false;

    // -------------------------------------------------------------------------
    // Debug flags
    // -------------------------------------------------------------------------
    public static final boolean DEBUG             = false;
    public static final boolean DEBUG_LOG_FILE    = false; // mirror debug output to a log file
    public static final boolean DBG_GENERAL       = false;
    public static final boolean DBG_SPAWN         = false; // starter bunker/spawn scan diagnostics
    public static final boolean DBG_PLACE         = false; // bunker hatch placement diagnostics
    public static final boolean DBG_FLICKER       = false; // bunker lantern flicker brownout diagnostics
    public static final boolean DBG_PLAN          = false; // additional bunker planning diagnostics
    public static final boolean DBG_COMPAT        = false; // mod compatibility diagnostics (Horde, etc.)
    public static final boolean DBG_FLASHLIGHT    = false; // flashlight diagnostics
    public static final boolean DBG_INFECTION     = false; // Infection mechanic diagnostics
    public static final boolean DBG_WATCHER       = false; // The Watcher spawn/despawn diagnostics
    public static final boolean PLACE_VERBOSE_REJECTS = false; // extra per-attempt rejection chatter
    public static final boolean PLACE_VERBOSE_FLOW    = false; // per-chunk/per-attempt flow chatter

    // -------------------------------------------------------------------------
    // Entity test toggles (leave false for release)
    // -------------------------------------------------------------------------
    public static final boolean DEBUG_TEST_WATCHER        = false;
    public static final boolean DEBUG_WATCHER_OUTLINE    = false;  // make Watcher visually outlined (see-through glow)
    public static final boolean DEBUG_TEST_VACCINE         = false;
    public static final double  DEBUG_INFECTION_CHANCE_REDUCTION_PERCENT = 0.0D;
    public static final boolean DEBUG_TEST_BATTERY_FE     = false; // dev-only: set flashlight stored energy to a fixed low value
    /**
     * 0.09 of the 6000 FE battery is 540 FE. That is about 1080 ticks (54 s) at the default drain,
     * above the 300 FE low-battery threshold.
     */
    public static final float   DEBUG_TEST_BATTERY_FE_AMOUNT = 0.09f; // 0.0–1.0; starting fill fraction when DEBUG_TEST_BATTERY_FE is enabled
    public static final boolean DEBUG_FLICKER_MODE        = false; // debug: force every lantern flicker to be a full brownout
    public static final int     FLICKER_BROWNOUT_CHANCE_PER_CHECK_DEBUG = 15; // debug brownout chance when DEBUG_FLICKER_MODE is enabled

    // -------------------------------------------------------------------------
    // The Watcher (stationary observer / psychological horror entity)
    // -------------------------------------------------------------------------
    public static final boolean ENABLE_THE_WATCHER       = true;
    public static final int     WATCHER_CHECK_INTERVAL_TICKS    = 1200; // 60s between check evaluations
    /**
     * Spawn spacing is counted in checks, not ticks. 480 × 1200 ticks = 576,000 ticks (8 hours)
     * and 720 × 1200 = 864,000 ticks (12 hours). Changing WATCHER_CHECK_INTERVAL_TICKS also
     * stretches or shrinks these gaps.
     */
    public static final int     WATCHER_MIN_INTERVAL_CHECKS     = 480;  // minimum check-cycles between spawns
    /**
     * Keep this at or above WATCHER_MIN_INTERVAL_CHECKS; the pair forms a range.
     */
    public static final int     WATCHER_MAX_INTERVAL_CHECKS     = 720;  // maximum check-cycles between spawns
    public static final int     WATCHER_SURFACE_MIN_DISTANCE    = 30;
    /**
     * Surface placement falls 30 to 50 blocks out and cave placement 15 to 30. Each MAX must stay
     * at or above its MIN.
     */
    public static final int     WATCHER_SURFACE_MAX_DISTANCE    = 50;
    public static final int     WATCHER_CAVE_MIN_DISTANCE       = 15;
    public static final int     WATCHER_CAVE_MAX_DISTANCE       = 30;
    public static final int     WATCHER_CAVE_VERTICAL_RANGE     = 20;
    public static final int     WATCHER_ISOLATION_DISTANCE      = 24;
    public static final int     WATCHER_SEPARATION_DISTANCE     = 96;
    public static final int     WATCHER_PLACEMENT_ATTEMPTS      = 16;
    public static final int     WATCHER_MIN_LIFETIME_TICKS      = 300; // 15s
    /**
     * 300 to 400 ticks is 15 to 20 seconds. The test lifetime of 2400 ticks is six times this
     * maximum.
     */
    public static final int     WATCHER_MAX_LIFETIME_TICKS      = 400; // 20s
    public static final int     WATCHER_TEST_LIFETIME_TICKS     = 2400; // 2 minutes for entity test
    public static final int     WATCHER_OBSERVATION_TICKS       = 50; // 2.5 seconds before approach
    public static final int     WATCHER_TEST_OBSERVATION_TICKS  = 600; // 30 seconds for entity test
    public static final int     WATCHER_APPROACH_DISTANCE       = 10;

    // -------------------------------------------------------------------------
    // Starter bunker selection
    // -------------------------------------------------------------------------
    public static final boolean STARTER_BUNKER_ENABLED                      = true;
    public static final int     STARTER_BUNKER_MAX_ATTEMPTS                 = 64;
    public static final boolean STARTER_BUNKER_ALLOW_RETROFIT_GENERATION    = false;

    /**
     * Starter bunker placement policy.
     *
     * The starter bunker is always searched for near spawn. These distance/extended-radius search knobs are legacy
     * and kept at 0.
     */
    public static final int     STARTER_BUNKER_SEARCH_DISTANCE_FROM_SPAWN = 0;
    /**
     * Both stay 0 per the placement policy above.
     */
    public static final int     STARTER_BUNKER_EXTENDED_SEARCH_RADIUS = 0;


    // -------------------------------------------------------------------------
    // Spore Inquisition compatibility (optional teleport chaos)
    // -------------------------------------------------------------------------
    /**
     * If enabled, OPZ will apply a temporary "haunted" override so Spore Inquisition's
     * teleport behaviour is discouraged for a short window after a bunker-facing material
     * is introduced. Purely additive: affects only Spore Inquisition teleports.
     */
    public static final boolean SPORE_INQUISITION_OVERRIDE_TELEPORT = true;

    /**
     * Fallback time used when we cannot reliably resolve the newly-introduced material holder.
     * (e.g., when Spore Inquisition only passes a filters object and not the ItemStack.)
     */
    public static final int SPORE_INQUISITION_RELOCATION_FALLBACK_TICKS = 20 * 60; // 60 seconds

    /**
     * After placing down a usable spawn pad, OPZ scans for nearby water columns and avoids watery destinations (i.e., lakes).
     */
    public static final boolean STARTER_BUNKER_SPAWN_SAFETY_WATER_CHECK = true;
    public static final int     STARTER_BUNKER_SPAWN_SAFETY_WATER_RADIUS = 12;
    public static final int     STARTER_BUNKER_SPAWN_SAFETY_WATER_SAMPLE_STEP = 3;
    /**
     * At most 30% of sampled columns may be water before a destination is rejected.
     */
    public static final double  STARTER_BUNKER_SPAWN_SAFETY_MAX_WATER_RATIO = 0.30D;
    public static final int     STARTER_BUNKER_SPAWN_SAFETY_DIRECTION_ATTEMPTS = 16;

    /**
     * The multipliers rise from 1.0 to 2.0, so the unscaled distance is one of the candidates.
     */
    public static final double[] STARTER_BUNKER_SPAWN_SAFETY_DISTANCE_MULTIPLIERS =
            new double[] {1.0D, 1.25D, 1.5D, 2.0D};

    // Control rod armour stands in hub
    public static final boolean HUB_ARMOUR_STAND_ENABLED = true;

    // -------------------------------------------------------------------------
    // Additional bunker auto placement (surface structure intended)
    // -------------------------------------------------------------------------
    public static final boolean ADDITIONAL_BUNKERS_ENABLED = true;

    /** Region size for stable region hashing (chunks). */
    public static final int ADDITIONAL_BUNKERS_REGION_SIZE_CHUNKS = 24;   // 24x24 chunks = 384x384 blocks
    /**
     * With 24-chunk regions, 1 in 8 is about one qualifying region per 8 × 384 × 384 ≈ 1.18
     * million square blocks.
     */
    public static final int ADDITIONAL_BUNKERS_FREQUENCY          = 8;    // roughly 1-in-8 regions contain a qualifying chunk

    // Prototype template is assumed to have its outpost floor at Y=1 (feet at Y=2), matching starter bunker conventions.
    public static final int OPZ_SPAWN_FLOOR_Y = 1;
    /**
     * Derived from the floor so both move together: floor Y=1 gives feet Y=2. Change
     * OPZ_SPAWN_FLOOR_Y, not this line.
     */
    public static final int OPZ_SPAWN_FEET_Y  = OPZ_SPAWN_FLOOR_Y + 1;

    // Structure templates
    public static final Identifier TEMPLATE_OPZ_HATCH_BASE =
            Identifier.fromNamespaceAndPath(MOD_ID, "opz_hatch_base");

    public static final Identifier TEMPLATE_OPZ_HATCH_RING =
            Identifier.fromNamespaceAndPath(MOD_ID, "opz_hatch_ring");

    public static final Identifier TEMPLATE_OPZ_HATCH_TOP =
            Identifier.fromNamespaceAndPath(MOD_ID, "opz_hatch_top");

    public static final Identifier TEMPLATE_OPZ_HUB =
            Identifier.fromNamespaceAndPath(MOD_ID, "opz_hub");

    // Hatch placement join point (hatch base local space)
    public static final int OPZ_HATCH_BASE_JOIN_LOCAL_X = 4;
    public static final int OPZ_HATCH_BASE_JOIN_LOCAL_Z = 2;

    // Hub join marker is an AIR block. It must be *centered* on the ring join gap (5x5),
    // not aligned to the hatch base join point.
    public static final int OPZ_HUB_JOIN_LOCAL_X = 7;
    /**
     * The spoke joins sit on hub-local X or Z 0 and 14, so 7 is the centre cell of that 15-wide
     * span on both axes.
     */
    public static final int OPZ_HUB_JOIN_LOCAL_Z = 7;

    // Hub spoke join points (hub local space)
    public static final BlockPos OPZ_HUB_SPOKE_N_JOIN_LOCAL = new BlockPos(7, 1,  0);
    /**
     * All four spoke joins share local Y 1, the same as OPZ_HUB_CORRIDOR_FLOOR_Y. Each lies on a
     * hub edge (0 or 14) in line with centre 7. Moving one spoke alone breaks that symmetry.
     */
    public static final BlockPos OPZ_HUB_SPOKE_E_JOIN_LOCAL = new BlockPos(14, 1, 7);
    public static final BlockPos OPZ_HUB_SPOKE_S_JOIN_LOCAL = new BlockPos(7, 1, 14);
    public static final BlockPos OPZ_HUB_SPOKE_W_JOIN_LOCAL = new BlockPos(0, 1,  7);

    // Hatch spoke door carve: carve 1x2 at doorway from floor + this depth into hub.
    public static final int OPZ_SPOKE_OPEN_W = 1;
    public static final int OPZ_SPOKE_OPEN_H = 2;
    public static final int OPZ_SPOKE_OPEN_DEPTH_INTO_HUB = 2;

    // Hub corridor-fitout: used at runtime to place AIR in 5x5 corridors + wall doorway framing
    public static final int OPZ_HUB_CORRIDOR_FLOOR_Y = 1;   // localY of corridor floor cells
    /**
     * Written as a literal rather than derived. Keep it at OPZ_HUB_CORRIDOR_FLOOR_Y + 1 by hand
     * when shifting the corridor floor.
     */
    public static final int OPZ_HUB_DOOR_BASE_Y      = 2;   // localY of corridor door-base cells (floor+1)
    public static final int OPZ_HUB_CORRIDOR_LEN     = 3;   // corridor carve length (cells) for the 5x5 wall gap

    // Additional bunker placement limits
    public static final int ADDITIONAL_EXCLUDE_SPAWN_REGION_RADIUS = 1;
    public static final int ADDITIONAL_MAX_DEFER_RETRIES           = 16;
    public static final int ADDITIONAL_CANDIDATE_PROBES_PER_ATTEMPT = 6;
    public static final int ADDITIONAL_CHUNK_TICKET_RADIUS         = 0;

    // Interval (ticks) between chunk-ticket evaluations of additional bunker candidates.
    public static final int ADDITIONAL_EVALUATION_TICKET_INTERVAL_TICKS = 10;

    // Block update flags used for hatch placement
    public static final int BUNKER_PLACE_FLAGS = 34;

    // Hatch preclear: ensure first-join landing zone isn't inside stone/dirt
    // Value semantics: how many blocks *below* bunker center (Y=surfaceY) We start clearing.
    // 1 => clears from Y=surfaceY-1 upwards at the center column, then we forcibly carve the 3x3 ring at surfaceY-1.
    public static final int HATCH_PRECLEAR_BELOW_SURFACE = 1;

    // Value semantics: how many blocks *above* bunker center (Y=surfaceY) We truncate while preclearing.
    // We truncate canopies/vegetation that rise up to 10 blocks above surfaceY.
    public static final int HATCH_PRECLEAR_ABOVE_SURFACE = 10;
    /**
     * 35 is BUNKER_PLACE_FLAGS (34) plus the 1 bit, so preclearing sets one flag bit that hatch
     * placement leaves off. With 1 below and 10 above, the cleared centre column runs from
     * surfaceY-1 to surfaceY+10, which is 12 blocks.
     */
    public static final int HATCH_PRECLEAR_FLAGS = 35;

    // Value semantics: ensure minimal sky access above the footprint so the bunker isn't buried.
    // 2 => clears the two blocks directly above the template top (plus flora). Higher clears taller vegetation/canopies.
    public static final int HATCH_ACCESS_CLEAR_ABOVE = 2;
    /**
     * Matches HATCH_PRECLEAR_FLAGS, so both clearing passes write blocks with the same flags.
     */
    public static final int HATCH_ACCESS_CLEAR_FLAGS = 35;

    // Terrain suitability (flatness / variance)
    /** Lower = flatter. */
    public static final int SUITABILITY_MAX_SLOPE_VARIANCE = 4;
    /** Compute variance on a coarse grid inside the footprint for speed. Must be >= 1. */
    public static final int SUITABILITY_SLOPE_SAMPLE_SPACING = 4;
    /** Optional: also sample just outside the envelope to avoid edge cliffs. */
    public static final int SUITABILITY_SLOPE_SAMPLE_RADIUS  = 8;
    public static final int SUITABILITY_ENVELOPE_SAMPLE_STEP = 4;    // sample stride across XZ (1..N)

    // -------------------------------------------------------------------------
    // Starter Bunker suitability (tiered fallback)
    //
    // Spawn-point choice is constrained (finite attempts). We start strict and
    // progressively relax requirements to guarantee a spawn.
    // -------------------------------------------------------------------------
    /** Max flatness slope-variance for tier 1 (strict). */
    public static final int STARTER_SLOPE_MAX_VAR_TIER1 = 4;
    /** Max flatness slope-variance for tier 2 (relaxed). */
    public static final int STARTER_SLOPE_MAX_VAR_TIER2 = 6;
    /** Max flatness slope-variance for tier 3 (very relaxed). */
    public static final int STARTER_SLOPE_MAX_VAR_TIER3 = 8;

    /** Final fallback tier (super relaxed). Used only if tiers 1..3 fail. */
    public static final int STARTER_SLOPE_MAX_VAR_TIER4 = 12;

    /** Allowed percentage of surface fluid coverage under the starter footprint (0..100). */
    public static final int STARTER_SPAWN_PAD_SURFACE_FLUID_PCT = 70;

    // -------------------------------------------------------------------------
    // Starter Bunker scoring (deg slope + carve estimate)
    //
    // score = avgDegreeSlope*W_slope + carvePenalty - (shaftBonusConst if chosenHeight in [SHAFT_MIN..SHAFT_MAX] else 0)
    // -------------------------------------------------------------------------
    /** Weight applied to average per-block slope (Y) around the footprint. */
    public static final int STARTER_SCORE_WEIGHT_SLOPE = 1;

    /** Constant bonus subtracted when Y lands in preferred shaft window (low carve/fill). */
    public static final int STARTER_SCORE_SHAFT_BONUS_MIN   = 25;
    /**
     * The window is 25..27 inclusive, per the score formula above. It sits inside
     * STARTER_MAX_SHAFT_HEIGHT (32).
     */
    public static final int STARTER_SCORE_SHAFT_BONUS_MAX   = 27;
    /**
     * The bonus is subtracted, so lower scores are better. A height inside the window beats an
     * otherwise equal height outside it by 2.
     */
    public static final int STARTER_SCORE_SHAFT_BONUS_VALUE = 2;

    // Carve/fill approximation (height vs local ground, not true cut volume)

    /** Carve penalty cap. Keeps one extreme valley from dominating. */
    public static final int STARTER_MAX_CARVE_SCORE = 24;

    /** Scales average carve depth into a score. Higher = penalize carving more. */
    public static final int STARTER_CARVE_SCORE_DIVISOR = 6;

    /** Max allowed shaft height in blocks. */
    public static final int STARTER_MAX_SHAFT_HEIGHT = 32;

    /** Max terrain protrusion into the hatch bbox before we refuse to carve. */
    public static final int STARTER_HATCH_MAX_PROTRUSION = 1;

    /** Spawn refinement: local search radius around chunk center (XZ) when snapping the starter anchor. */
    public static final int STARTER_REFINE_RADIUS_BLOCKS = 12;

    /** Spawn refinement: coarse XZ step for the local search grid. */
    public static final int STARTER_REFINE_STEP_BLOCKS = 2;

    // Zombie Extreme integration is disabled; turning this on is only for controlled testing/dev.
    public static final boolean ENABLE_ZOMBIE_EXTREME_INTEGRATION = false;

    // Spawn fixed chest loot table for the Starter Bunker Crates
    public static final double STARTER_BUNKER_BLACK_OPS_CRATE_CHANCE = 1.0;
    public static final String STARTER_BUNKER_BLACK_OPS_CRATE_LOOT_TABLE =
            "outpostzero:chests/storage";

    // Additional Bunker fixed chest crate loot (static chest).
    // Crate rolls for additional bunkers only (starter bunker is handled separately).
    public static final double ADDITIONAL_BUNKER_ZOMBIE_EXTREME_CRATE_CHANCE = 0.45;
    /**
     * Fraction 0..1 like the crate chances around it, so 0.40 is 40%.
     */
    public static final double ADDITIONAL_BUNKER_DOUBLE_SPAWN = 0.40;

    // Generic shorthand chances for any additional bunker with fixed chest crates
    public static final double ADDITIONAL_BUNKER_MILITARY_CRATE_CHANCE = 0.50;
    /**
     * List.of is immutable and rejects null entries. Each entry must be a full namespaced loot
     * table ID.
     */
    public static final List<String> ADDITIONAL_BUNKER_MILITARY_CRATE_LOOT_TABLES = List.of(
"outpostzero:chests/storage"
    );

    public static final double ADDITIONAL_BUNKER_BLACK_OPS_CRATE_CHANCE = 0.20;
    /**
     * Same rules as the military list: immutable, non-null, namespaced IDs.
     */
    public static final List<String> ADDITIONAL_BUNKER_BLACK_OPS_CRATE_LOOT_TABLES = List.of(
"outpostzero:chests/storage_abandoned"
    );

    // -------------------------------------------------------------------------
    // Hordes cure compat (optional)
    // -------------------------------------------------------------------------
    /** Requires Hordes to be present. When true, vaccine grants Hordes cure duration. */
    public static final boolean ENABLE_HORDES_CURE_COMPAT = true;
    /** Duration of immunity in SECONDS (converted to ticks). */
    public static final int HORDES_VACCINE_IMMUNITY_DURATION_SECONDS = 120;

    // -------------------------------------------------------------------------
    // Zombie Infection Mechanic (fallback when Hordes is NOT present)
    // -------------------------------------------------------------------------
    /** Master toggle for OPZ's fallback infection system. */
    public static final boolean ENABLE_FALLBACK_INFECTION = true;
    /**
     * When true, OPZ's infection system is disabled whenever Hordes
     * is loaded in the environment.
     */
    public static final boolean DISABLE_FALLBACK_INFECTION_WHEN_HORDES_PRESENT = true;

    /** Duration of each infection stage in seconds. */
    public static final int INFECTION_STAGE1_DURATION_SECONDS = 10 * 60;
    /**
     * Stage lengths total 600 + 450 + 300 = 1350 seconds. That is 22.5 minutes, or 27,000 ticks,
     * from stage 1 to the end of stage 3.
     */
    public static final int INFECTION_STAGE2_DURATION_SECONDS = 450;
    public static final int INFECTION_STAGE3_DURATION_SECONDS = 5 * 60;

    public static final boolean INFECTION_DEATH_BYPASSES_HARDCORE_REVIVAL_KNOCKOUT = true;
    /**
     * Chance (0–100) that a zombie-class mob that successfully damages the player
     * will apply the infection debuff.
     */
    public static final int INFECTION_ZOMBIE_HIT_CHANCE_PERCENT = 5;

    /**
     * When true, the per-hit infection chance escalates linearly with the world's
     * in-game day count, reaching {@link #INFECTION_ZOMBIE_HIT_CHANCE_MAX_PERCENT}
     * at day {@link #INFECTION_ZOMBIE_HIT_CHANCE_DAYS_TO_MAX}.
     */
    public static final boolean INFECTION_ZOMBIE_HIT_CHANCE_ESCALATION_ENABLED = true;
    /**
     * Keep this above the base INFECTION_ZOMBIE_HIT_CHANCE_PERCENT (5). With a linear ramp from 5
     * to 50 over 100 days, each day adds 0.45 points, so day 50 gives 27.5%.
     */
    public static final int INFECTION_ZOMBIE_HIT_CHANCE_MAX_PERCENT = 50;
    public static final int INFECTION_ZOMBIE_HIT_CHANCE_DAYS_TO_MAX = 100;

    // -------------------------------------------------------------------------
    // Medicinal Plant Infection Chance Reduction
    // -------------------------------------------------------------------------
    public static final double  CRUDE_INFECTION_CHANCE_REDUCTION_PERCENT    = 2.0;
    public static final int     CRUDE_INFECTION_CHANCE_REDUCTION_DURATION_SECONDS = 120;
    /**
     * Refined gives 7% for 60 s against crude's 2% for 120 s, trading duration for strength.
     */
    public static final double  REFINED_INFECTION_CHANCE_REDUCTION_PERCENT  = 7.0;
    public static final int     REFINED_INFECTION_CHANCE_REDUCTION_DURATION_SECONDS = 60;

    // -------------------------------------------------------------------------
    // Equipment Infection Chance Reduction (added when armor item is equipped)
    // -------------------------------------------------------------------------
    public static final double LIGHT_VEST_INFECTION_CHANCE_REDUCTION_PERCENT  = 8.0;
    /**
     * Percent values; the gas mask's 10% sits between the light vest's 8% and this vest's 12%.
     */
    public static final double SPEC_OPS_VEST_INFECTION_CHANCE_REDUCTION_PERCENT = 12.0;
    public static final double GAS_MASK_INFECTION_CHANCE_REDUCTION_PERCENT    = 10.0;
    /** Set false to suppress the gas mask overlay. */
    public static final boolean GAS_MASK_OVERLAY_ENABLED                      = true;
    /** When true, plays a breathing sound loop while a gas mask is worn. */
    public static final boolean GAS_MASK_BREATHING_SOUND_ENABLED              = true;
    /** How often (in ticks) the breathing sound loop plays. 200 ticks = 10 seconds. */
    public static final int     GAS_MASK_BREATHING_SOUND_INTERVAL_TICKS       = 200;
    /** MobEffect resistance duration (ticks) granted while an infection-resist armour piece is equipped. */
    public static final int     EQUIPMENT_INFECTION_RESISTANCE_EFFECT_DURATION_TICKS   = 1200;
    /** Re-apply the effect once its remaining duration drops below this threshold (ticks). */
    public static final int     EQUIPMENT_INFECTION_RESISTANCE_EFFECT_REFRESH_THRESHOLD_TICKS = 300;

    /** Item IDs that cure infection. */
    public static final Set<String> INFECTION_CURE_ITEMS = Set.of(
            "minecraft:golden_apple"
    );

    /**
     * Item IDs that grant immunity for the specified number of seconds.
     * Format: "item_id=seconds".
     */
    public static final Set<String> INFECTION_IMMUNITY_ITEMS = Set.of(
            "outpostzero:vaccine=120"
    );

    /** How often (ticks) the debuff effects are re-applied. */
    public static final int INFECTION_EFFECT_REAPPLY_INTERVAL_TICKS = 5;

    /** Per-stage attack damage and movement speed penalties. */
    public static final double  INFECTION_STAGE1_DAMAGE_PENALTY = -2.0;
    /**
     * Every penalty is negative and grows in size with the stage. Flipping a sign turns that
     * stage's penalty into a bonus.
     */
    public static final double  INFECTION_STAGE2_DAMAGE_PENALTY = -3.0;
    public static final double  INFECTION_STAGE3_DAMAGE_PENALTY = -4.0;
    public static final double  INFECTION_STAGE1_SPEED_PENALTY  = -0.05;
    public static final double  INFECTION_STAGE2_SPEED_PENALTY  = -0.15;
    public static final double  INFECTION_STAGE3_SPEED_PENALTY  = -0.30;

    // -------------------------------------------------------------------------
    // Spore Inquisition compatibility config
    //
    // By default OPZ does NOT change Spore Inquisition's behaviour.
    // -------------------------------------------------------------------------
    public static final boolean ENABLE_SPORE_INQUISITION_COMPAT_CONFIG = false;

    // -------------------------------------------------------------------------
    // Flashlight
    // -------------------------------------------------------------------------
    // Default keys (GLFW key codes): I for the off-hand flashlight, Enter for the belt light.
    public static final int    KEY_TOGGLE_OFFHAND_FLASHLIGHT = 73;
    public static final int    KEY_TOGGLE_BELT_FLASHLIGHT   = 257;
    public static final boolean FLASHLIGHT_USE_OPZ_LIGHT_BLOCK = true;
    public static final boolean FLASHLIGHT_SHOW_OPZ_LIGHT_BLOCK = false;
    /**
     * 4 ticks is five updates per second.
     */
    public static final int    FLASHLIGHT_UPDATE_INTERVAL_TICKS = 4;
    /**
     * 15 ticks is 0.75 seconds.
     */
    public static final int    FLASHLIGHT_LOGIN_DELAY_TICKS = 15;
    public static final int    FLASHLIGHT_INITIAL_DIAGNOSTIC_TICKS = 60;
    /**
     * Block light runs 0..15, so 11 is below the lantern's full 15.
     */
    public static final int    FLASHLIGHT_SERVER_LIGHT_LEVEL = 11;
    /**
     * Dynamic-light falloff and ray angle for the flashlight beam.
     * Keep DROPOFF at 0 so blocks in front of the player receive the beam's full light.
     */
    public static final int    FLASHLIGHT_DYNAMIC_LIGHT_DROPOFF = 0;
    /**
     * Kept with DROPOFF 0 so full light reaches the blocks in front of the player.
     */
    public static final double  FLASHLIGHT_DYNAMIC_RAY_ANGLE = 0.125D;
    public static final double FLASHLIGHT_DYNAMIC_SERVER_RESYNC_DISTANCE_BLOCKS = 1.5D;
    /**
     * Dynamic-light beam hysteresis: movement (blocks) and look change (degrees)
     * before the forward ray is rebuilt.
     */
    public static final double FLASHLIGHT_DYNAMIC_MOVE_HYSTERESIS_BLOCKS = 0.1D;
    /**
     * Finer than the non-dynamic pair (0.2 blocks, 5 degrees), so the dynamic beam rebuilds on
     * smaller movements.
     */
    public static final double FLASHLIGHT_DYNAMIC_LOOK_HYSTERESIS_DEGREES = 1.5D;
    public static final double FLASHLIGHT_FORWARD_DISTANCE_BLOCKS = 11.0D;
    public static final double FLASHLIGHT_HIT_BACKOFF_BLOCKS = 0.2D;
    public static final double FLASHLIGHT_BACKTRACK_STEP_BLOCKS = 0.35D;
    /**
     * Backtracking covers at most 16 × 0.35 = 5.6 blocks, about half of the 11-block forward
     * reach.
     */
    public static final int FLASHLIGHT_BACKTRACK_MAX_STEPS = 16;

    /**
     * Third-person flashlight hand/arm correction.
     *
     * These values are exposed in OpzDefaults so they can be tuned
     * without hunting through movement code.
     */
    public static final float FLASHLIGHT_THIRD_PERSON_ARM_PITCH_RADIANS = -2.9f;
    /**
     * -2.9 rad is about -166 degrees.
     */
    public static final float FLASHLIGHT_THIRD_PERSON_HEAD_PITCH_INFLUENCE = 0.35f;
    /**
     * -0.30 rad is about -17 degrees.
     */
    public static final float FLASHLIGHT_THIRD_PERSON_ARM_YAW_OFFSET_RADIANS = (float) -0.30d;
    public static final float FLASHLIGHT_THIRD_PERSON_HEAD_YAW_INFLUENCE = 1.0f;
    public static final float FLASHLIGHT_THIRD_PERSON_ARM_ROLL_RADIANS = 0.0f;

    /**
     * First-person off-hand swing correction.
     *
     * This is deliberately separate from the third-person movement values above:
     * first-person swing transforms work around the camera, not the player body.
     */
    public static final boolean FLASHLIGHT_FIRST_PERSON_SWING_CORRECTION_ENABLED = true;
    /**
     * First-person offsets only; the third-person values above do not feed into these.
     */
    public static final float FLASHLIGHT_FIRST_PERSON_SWING_OFFSET_X = 1.7f;
    public static final float FLASHLIGHT_FIRST_PERSON_SWING_OFFSET_Y = 0.1f;
    public static final float FLASHLIGHT_FIRST_PERSON_SWING_OFFSET_Z = -0.2f;

    /**
     * First-person use ramp-in (ticks) and inward X offset for the medicinal poultice.
     */
    public static final float MEDICINAL_POULTICE_FIRST_PERSON_USE_RAMP_TICKS = 8.0f;
    /**
     * The ramp takes 8 ticks (0.4 s) to reach this full inward offset.
     */
    public static final double MEDICINAL_POULTICE_FIRST_PERSON_USE_INWARD_X = 0.25d;

    /**
     * At the default drain of 1 FE per 2 ticks, 6000 FE lasts 12,000 ticks (600 s, 10 minutes) of
     * continuous light. The low-battery state at 5% starts at 300 FE, about 30 seconds before
     * empty.
     */
    public static final int    FLASHLIGHT_BATTERY_MAX_FE  = 6000;

    /**
     * Battery drain cadence and scaling.
     *   - INTERVAL_TICKS: how often (in ticks) energy is drained.
     *   - FE_PER_INTERVAL: raw FE deducted from the battery each drain event.
     */
    public static final int    FLASHLIGHT_DRAIN_INTERVAL_TICKS = 2;
    /**
     * The effective drain is FE_PER_INTERVAL / INTERVAL_TICKS = 0.5 FE per tick. Setting the
     * interval to 4 halves the drain and doubles battery life.
     */
    public static final int    FLASHLIGHT_DRAIN_FE_PER_INTERVAL = 1;

    /**
     * FE totals must never be exposed as raw numbers in tooltips or UI. The drain math may
     * use these values, but player-facing text must use band summaries instead.
     */
    public static final boolean  FLASHLIGHT_TOOLTIP_SHOW_RAW_FE = false;

    /**
     * When true, draw a small battery-band bar instead of durability percent.
     * This never shows the current/max FE totals.
     */
    public static final boolean  FLASHLIGHT_USE_BATTERY_BAND_BAR = true;

    /**
     * At or below this charge percentage, the flashlight enters a reliability warning state.
     */
    public static final int FLASHLIGHT_LOW_BATTERY_FLICKER_THRESHOLD_PERCENT = 5;

    /** Time between jam-envelope roll opportunities while in the low-battery reliability state. */
    public static final int FLASHLIGHT_LOW_BATTERY_FLICKER_CYCLE_TICKS = 15;

    /** OFF/ON pair length for low-battery heavy jamming. */
    public static final int FLASHLIGHT_LOW_BATTERY_BLACKOUT_MIN_TICKS = 1;
    /**
     * One to three ticks per phase, 0.05 to 0.15 seconds.
     */
    public static final int FLASHLIGHT_LOW_BATTERY_BLACKOUT_MAX_TICKS = 3;

    /** Chance range controlling how often a cycle rolls heavy jamming. */
    public static final int FLASHLIGHT_LOW_BATTERY_BLACKOUT_CHANCE_MIN_PERCENT = 10;
    /**
     * Keep MIN at or below MAX for each chance pair. Blackout chance spans 10..85%, stutter chance
     * 10..45%.
     */
    public static final int FLASHLIGHT_LOW_BATTERY_BLACKOUT_CHANCE_MAX_PERCENT = 85;

    /** Chance range controlling how often a cycle becomes a mechanical stutter. */
    public static final int FLASHLIGHT_LOW_BATTERY_STUTTER_CHANCE_MIN_PERCENT = 10;
    public static final int FLASHLIGHT_LOW_BATTERY_STUTTER_CHANCE_MAX_PERCENT = 45;

    /** Maximum number of quick ON pulses inside a stutter jam. */
    public static final int FLASHLIGHT_LOW_BATTERY_STUTTER_MAX_PULSES = 3;
    public static final double FLASHLIGHT_MOVE_HYSTERESIS_BLOCKS = 0.2D;
    /**
     * Coarser than the dynamic hysteresis above. Small head movements do not trigger a non-dynamic
     * update.
     */
    public static final double FLASHLIGHT_LOOK_HYSTERESIS_DEGREES = 5.0D;
    /** Kept for config/legacy tuning compatibility. */
    public static final double FLASHLIGHT_STABLE_NEAR_DISTANCE_BLOCKS = 3.5D;
    public static final double FLASHLIGHT_FAR_DISTANCE_BIAS = 0.5D;

    // OPZ airlock / trapdoor mechanism
    // Travel distances are in pixels (of 16); the trapdoor slides in the negative direction.
    public static final float  OPZ_AIRLOCK_DOOR_TRAVEL_PX       = 15.5f;
    public static final float  OPZ_AIRLOCK_TRAPDOOR_TRAVEL_PX   = 15.5f;
    public static final float  OPZ_AIRLOCK_SOUND_VOLUME         = 0.85f;
    public static final float  OPZ_AIRLOCK_RENDER_EPS           = 0.001f;
    public static final double OPZ_REMOTE_TRANSMITTER_RADIUS_BLOCKS = 6.0D;
    public static final int    OPZ_REMOTE_TRANSMITTER_MAX_LINKS     = 4;
    /**
     * The 40-tick close delay spans eight 5-tick scans.
     */
    public static final int OPZ_AIRLOCK_TRAPDOOR_SCAN_INTERVAL_TICKS = 5;   // ~0.25s
    public static final int OPZ_AIRLOCK_TRAPDOOR_CLOSE_DELAY_TICKS   = 40;  // ~2.0s

    // OPZ Motion Sensors (entity proximity detector + relay)

    /** Entity detection range in blocks around the sensor block. */
    public static final double OPZ_MOTION_SENSOR_RANGE_BLOCKS              = 1.0D;
    /**
     * The idle scan runs every 10 ticks (0.5 s) and the active scan every 2 (0.1 s), so detection
     * tightens once something has been sensed.
     */
    public static final int OPZ_MOTION_SENSOR_SCAN_TICKS_IDLE      = 10;
    public static final int OPZ_MOTION_SENSOR_SCAN_TICKS_ACTIVE    = 2;
    /**
     * 40 ticks is 2 seconds, which is 20 active scans.
     */
    public static final int OPZ_MOTION_SENSOR_CLOSE_DELAY_TICKS   = 40;
    public static final int OPZ_MOTION_SENSOR_MAX_LINKS           = 4;

    // OPZ Industrial Drums / Genetic Processing
    public static final int    INDUSTRIAL_DRUM_CAPACITY_MB = 16000;

    /**
     * Radius 3 around the block covers a 7 × 7 XZ area. Height 4 bounds the vertical extent.
     */
    public static final int    GENETIC_IR_SCAN_MAX_HEIGHT = 4;
    public static final int    GENETIC_IR_SCAN_RADIUS_XZ  = 3;

    public static final float  GENETIC_WHEAT_GROWTH_DIVISOR = 20.0F;
    /**
     * 0.125 is a 1-in-8 chance.
     */
    public static final float  GENETIC_WHEAT_DNA_FRAGMENT_DROP_CHANCE = 0.125F;
    public static final boolean GENETIC_WHEAT_DNA_FRAGMENT_STARTS_WITH_ALPHA = true;
    public static final int    GENETIC_WHEAT_DNA_FRAGMENT_PARTICLE_COUNT = 6;
    public static final double GENETIC_WHEAT_DNA_FRAGMENT_PARTICLE_SPEED = 0.02D;
    public static final float  STEEL_HOE_DNA_RECOVERY_CHANCE   = 0.05F;
    public static final float  GENETIC_HARVEST_DNA_RECOVERY_CHANCE = 0.15F;

    // -------------------------------------------------------------------------
    // Lantern brownout tuning
    // -------------------------------------------------------------------------

    // Frequency multiplier applied to the flicker rolls.
    public static final int    FLICKER_FREQUENCY_MULTIPLIER       = 3;

    // Chance to enter brownout per cadence spot check.
    public static final int    FLICKER_BROWNOUT_CHANCE_PER_CHECK   = 140;

    // Player gating: only run flicker logic when a player is within this distance (blocks).
    public static final int    FLICKER_PLAYER_RANGE               = 12;

    // Check cadences
    public static final int    FLICKER_CHECK_MIN_TICKS             = 30;   // player-nearby quiet loop
    /**
     * Near a player, checks run every 30 to 90 ticks (1.5 to 4.5 s). With no player near, they run
     * every 120 to 240 ticks (6 to 12 s). Each MIN must stay at or below its MAX.
     */
    public static final int    FLICKER_CHECK_MAX_TICKS             = 90;   // player-nearby active loop
    public static final int    FLICKER_CHECK_IDLE_MIN_TICKS         = 120;
    public static final int    FLICKER_CHECK_IDLE_MAX_TICKS         = 240;

    // Brownout duration
    // NOTE: flicker swings are short blackouts, not long outages.
    public static final int    FLICKER_BROWNOUT_MIN_TICKS          = 6;    // ~0.3s
    /**
     * 6 to 18 ticks; keep MIN at or below MAX.
     */
    public static final int    FLICKER_BROWNOUT_MAX_TICKS          = 18;   // ~0.9s

    // Lighting
    public static final int    FLICKER_BROWNOUT_LIGHT_LEVEL        = 0;


    // -------------------------------------------------------------------------
    // Screen / GUI tuning
    // -------------------------------------------------------------------------
    public static final int GUI_WIDTH  = 512;
    public static final int GUI_HEIGHT = 384;

    // Text viewport (inside the frame; anchored custom coordinates)
    public static final int VIEW_X      = 50;
    /**
     * The viewport spans x 50..462 and y 50..300 of the 512 × 384 frame, leaving 50 px on the
     * right and 84 px below.
     */
    public static final int VIEW_Y      = 50;
    public static final int VIEW_WIDTH  = 412;
    public static final int VIEW_HEIGHT = 250;

    // Theme
    public static final int TEXT_COLOUR        = 0xFF58D67F; // main readable text
    /**
     * ARGB; the FF top byte makes each colour fully opaque.
     */
    public static final int DIM_TEXT_COLOUR    = 0xFF3C9E60; // dimmed text
    public static final int NAV_HOVER_COLOUR   = 0xFF8FF0B2; // nav hover highlight

    // Static nav markers for layout maths
    public static final String PAGE_PREFIX = "[PAGE ";
    /**
     * Together with the lines around it this forms labels like "[PAGE 3/7]". Layout widths come
     * from these strings, so editing the text shifts the nav layout.
     */
    public static final String PAGE_SEP    = "/";
    public static final String PAGE_SUFFIX = "]";
    public static final String NAV_PREV    = "[PREV]";
    public static final String NAV_END     = "[END]";
    public static final String NAV_NEXT    = "[NEXT]";

    /**
     * Gap in pixels between neighbouring nav labels. It adds twice across the three-label row.
     */
    public static final int NAV_SPACING = 6; // px between [PREV] [END] [NEXT]

    public static final String SCRN_BOOT_TITLE      = "OUTPOST ZERO";
    public static final String SCRN_BOOT_SUBTITLE   = "DATA LOG ARCHIVE";
    public static final String SCRN_BOOT_ARCHIVE   = "TITLE: ";
    public static final String SCRN_BOOT_AUTHOR     = "AUTHOR: ";
    public static final String SCRN_BOOT_STATUS     = "[STATUS: READY]";
    public static final String SCRN_BOOT_CONTINUE   = "[CONTINUE]";
    public static final int    SCRN_BOOT_SPACING    = 12;

    // Additional boot screen flicker / idle motion tuning.
    public static final int SCRN_IDLE_FLICKER_ALPHA_MIN = 12;
    /**
     * Alpha pairs are ranges; keep each MIN at or below its MAX.
     */
    public static final int SCRN_IDLE_FLICKER_ALPHA_MAX = 24;
    public static final int SCRN_PULSE_FLICKER_ALPHA_MIN = 30;
    public static final int SCRN_PULSE_FLICKER_ALPHA_MAX = 52;
    public static final int SCRN_PULSE_DURATION_MIN_MS = 55;
    /**
     * Pulses last 55 to 120 ms with 1.6 to 3.6 s gaps between them.
     */
    public static final int SCRN_PULSE_DURATION_MAX_MS = 120;
    public static final int SCRN_PULSE_GAP_MIN_MS = 1600;
    public static final int SCRN_PULSE_GAP_MAX_MS = 3600;
    public static final int SCRN_BOOT_CONTINUE_PULSE_ALPHA = 64;
    public static final int SCRN_BOOT_CONTINUE_PULSE_MS = 120;

    // -------------------------------------------------------------------------
    // Hit 'Em For A Six
    // -------------------------------------------------------------------------

    /** Base knockback applied by the cricket bat. */
    public static final double CRICKET_BAT_KNOCKBACK                   = 0.75;

    /** Probability (0.0–1.0) that a struck entity is "hit for six", triggering enhanced knockback. */
    public static final float HIT_EM_FOR_SIX_PROC_CHANCE = 0.30f;

    /** Additional horizontal knockback on a Hit 'Em For A Six proc. */
    public static final float HIT_EM_FOR_SIX_EXTRA_KNOCKBACK = 1.2f;

    /** Vertical velocity boost on a Hit 'Em For A Six proc (entity flies upward). */
    public static final double HIT_EM_FOR_SIX_VERTICAL_BOOST = 0.30;

    /** Maximum vertical velocity on a Hit 'Em For A Six proc. */
    public static final double HIT_EM_FOR_SIX_VERTICAL_CAP = 0.65;

    /**
     * Enables OPZ-controlled zombie barricade interaction against obstructive blocks.
     */
    public static final boolean ENABLE_BARRICADE_BREAKING = true;

    /**
     * Explicit MOB_ID allow-list for barricade-breaking behavior.
     */
    public static final List<String> BARRICADE_BREAKING_ENTITIES = List.of(
            "minecraft:zombie",
            "minecraft:zombie_villager",
            "minecraft:husk",
            "minecraft:drowned",
            "minecraft:zombified_piglin"
    );

    /**
     * Checking every 10 ticks at 25% per check averages one success per 40 ticks (2 seconds) of
     * contact.
     */
    public static final int BARRICADE_DAMAGE_CHECK_INTERVAL_TICKS = 10;
    public static final int BARRICADE_DAMAGE_CHANCE_PERCENT = 25;

    // -------------------------------------------------------------------------
    // Barbed Wire tuning (all knobs are hardcoded)
    // -------------------------------------------------------------------------

    /** Slowness amplifier applied when a mob stands on barbed wire. Re-applied every this many ticks so the icon stays on the HUD. */
    public static final int BARBED_WIRE_SLOWNESS_AMPLIFIER = 1;
    /**
     * Refresh every 10 ticks (0.5 s), often enough to keep the icon from lapsing between
     * applications.
     */
    public static final int BARBED_WIRE_SLOWNESS_REFRESH_TICKS   = 10;

    /** XZ-movement threshold (blocks) below which a mob is considered stuck. */
    public static final double BARBED_WIRE_STUCK_XZ = 0.6;

    /** Y-movement threshold below which we ignore vertical jitter. */
    public static final double BARBED_WIRE_STUCK_Y = 0.15;

    /** Duration (ticks) of bleeding applied by barbed wire. */
    public static final int BARBED_WIRE_BLEEDING_TICKS = 60;

    /** Cool-down after a bleeding application before it can trigger again. */
    public static final int BARBED_WIRE_BLEED_COOLDOWN_TICKS = 40;

    /** Bleed tick damage (1 heart = 1.0f). */
    public static final float BARBED_WIRE_BLEED_TICK_DAMAGE = 1.0f;

    /** Remaining bleed ticks at which bleed damage is applied. */
    public static final int BARBED_WIRE_BLEED_TICK_1_REMAINING = 40;
    /**
     * A 60-tick bleed that hits at 40 and 20 ticks remaining deals 2 × 1.0 = 2.0 damage, 20 and 40
     * ticks after it starts. Both values must stay between 0 and BARBED_WIRE_BLEEDING_TICKS or
     * that hit never lands.
     */
    public static final int BARBED_WIRE_BLEED_TICK_2_REMAINING = 20;

    /** Squared movement threshold for the “player moved” trigger. ≈0.001 block */
    public static final double BARBED_WIRE_MOVE_TRIGGER_D2 = 1.0e-6;

    // -------------------------------------------------------------------------
    // Barbed wire noise timing
    // -------------------------------------------------------------------------

    /** Total pulse length in ticks. 16 ticks = 0.8 s. */
    public static final int BARBED_WIRE_NOISE_PULSE_TICKS = 16;

    /**
     * Volume is a fraction of full level.
     */
    public static final float BARBED_WIRE_NOISE_VOLUME = 0.8f;
    public static final float BARBED_WIRE_NOISE_PITCH_MIN = 0.9f;
    /**
     * Pitch is MIN plus up to RANGE, so it falls within 0.9..1.1.
     */
    public static final float BARBED_WIRE_NOISE_PITCH_RANGE = 0.2f;

    // -------------------------------------------------------------------------
    // Steel Generator
    // -------------------------------------------------------------------------
    public static final int STEEL_GENERATOR_FE_CAPACITY = 40_000;
    /**
     * A full 40,000 FE store drains in 2000 ticks (100 s) at 20 FE per tick.
     */
    public static final int STEEL_GENERATOR_FE_PER_TICK = 20;
    /**
     * One coal is 8000 FE, or 400 ticks of output.
     */
    public static final int STEEL_GENERATOR_FE_PER_FUEL = 8_000; // coal
    /**
     * A coal block gives 9 × 8000 = 72,000 FE.
     */
    public static final int STEEL_GENERATOR_COAL_BLOCK_MULTIPLIER = 9; // coal block
    /**
     * Transfer is four times the generation rate, so output can move energy out faster than it is
     * produced.
     */
    public static final int STEEL_GENERATOR_TRANSFER_PER_TICK = 80;

    // -------------------------------------------------------------------------
    // Pork Sandwich (food item) nutrition/saturation values
    // -------------------------------------------------------------------------
    public static final int   PORK_SANDWICH_NUTRITION  = 9;
    public static final float PORK_SANDWICH_SATURATION = 0.7111111f;

    // -------------------------------------------------------------------------
    // Cooked Flesh
    // -------------------------------------------------------------------------
    public static final int COOKED_FLESH_NUTRITION = 5;
    public static final float COOKED_FLESH_SATURATION = 0.4f;

    // -------------------------------------------------------------------------
    // Salted Rotten Flesh (requires salt)
    // -------------------------------------------------------------------------
    public static final int SALTED_ROTTEN_FLESH_NUTRITION = 5;
    public static final float SALTED_ROTTEN_FLESH_SATURATION = 0.2f;
    public static final int SALTED_ROTTEN_FLESH_HUNGER_DURATION_TICKS = 600; // 30 seconds in game-ticks
    public static final int SALTED_ROTTEN_FLESH_HUNGER_AMPLIFIER = 0;
    /**
     * 0.8 is an 80% chance.
     */
    public static final float SALTED_ROTTEN_FLESH_HUNGER_CHANCE = 0.8f;

    // -------------------------------------------------------------------------
    // Salted Cooked Flesh (requires salt)
    // -------------------------------------------------------------------------
    public static final int SALTED_COOKED_FLESH_NUTRITION = 6;
    public static final float SALTED_COOKED_FLESH_SATURATION = 0.5f;

    // -------------------------------------------------------------------------
    // Flesh Broth & Soup of the Head
    // -------------------------------------------------------------------------
    public static final int FLESH_BROTH_NUTRITION = 8;
    public static final float FLESH_BROTH_SATURATION = 0.6f;
    /**
     * Both soups stack to 16 rather than a full stack.
     */
    public static final int FLESH_BROTH_STACK_SIZE = 16;
    public static final int SOUP_OF_THE_HEAD_NUTRITION = 10;
    public static final float SOUP_OF_THE_HEAD_SATURATION = 0.8f;
    public static final int SOUP_OF_THE_HEAD_STACK_SIZE = 16;

    // -------------------------------------------------------------------------
    // Zombie Eye drop
    // -------------------------------------------------------------------------
    public static final float ZOMBIE_EYE_DROP_CHANCE = 0.15f; // 15% base
    /**
     * Looting III gives 0.15 + 3 × 0.02 = 0.21.
     */
    public static final float ZOMBIE_EYE_LOOTING_BONUS = 0.02f; // +2% per looting level

    // -------------------------------------------------------------------------
    // PLACEHOLDER LOOT TABLE CHANCES
    // -------------------------------------------------------------------------
    public static final float STORAGE_LOOT_CHANCE = 0.40f;
    public static final float ABANDONED_STORAGE_LOOT_CHANCE = 0.55f;
    public static final float WORKSHOP_LOOT_CHANCE = 0.50f;

    // -------------------------------------------------------------------------
    // Starter spawn respawn tracking (NBT keys persisted on player)
    // -------------------------------------------------------------------------
    /** Written to CompoundTag once the first-join spawn pad has been applied. */
    public static final String NBT_FIRST_JOIN_DONE     = "outpostzero:first_join_spawn_done";

    /**
     * Written to CompoundTag when a first-join pad is known to be pending,
     * but has not yet been safely materialised.
     */
    public static final String NBT_FIRST_JOIN_PENDING  = "outpostzero:first_join_spawn_pending";
    /**
     * These keys are persisted on the player. Renaming one orphans any value already saved under
     * the old name.
     */
    public static final String NBT_STARTER_RESPAWN_X   = "outpostzero:starter_respawn_x";
    public static final String NBT_STARTER_RESPAWN_Y   = "outpostzero:starter_respawn_y";
    public static final String NBT_STARTER_RESPAWN_Z   = "outpostzero:starter_respawn_z";
    public static final String NBT_STARTER_RESPAWN_YAW   = "outpostzero:starter_respawn_yaw";
    public static final String NBT_STARTER_RESPAWN_PITCH = "outpostzero:starter_respawn_pitch";

    // -------------------------------------------------------------------------
    // Patient Four
    // -------------------------------------------------------------------------
    /** Max HP of the Patient Four zombie. */
    public static final float PATIENT_FOUR_HEALTH = 60.0f;

    // -------------------------------------------------------------------------
    // Lantern / Hub Light
    // -------------------------------------------------------------------------
    public static final int    LANTERN_LIGHT_LEVEL              = 15;
    /**
     * 20 ticks is one sync per second.
     */
    public static final int    BLOCK_ENTITY_SYNC_INTERVAL_TICKS = 20;
    /**
     * Coal burns 15,000 ticks (12.5 minutes) and charcoal 9,000 (7.5 minutes).
     */
    public static final int    LANTERN_COAL_FUEL_TICKS          = 15000;
    public static final int    LANTERN_CHARCOAL_FUEL_TICKS      = 9000;
    public static final float  LANTERN_INTERACTION_SOUND_VOLUME = 0.6f;
    public static final float  LANTERN_INTERACTION_SOUND_PITCH  = 1.0f;
    public static final float  BUNKER_LANTERN_EMPTY_CHANCE      = 0.25f;
    /**
     * Bunker lanterns start with at most half of full fuel.
     */
    public static final int    BUNKER_LANTERN_MAX_FUEL_PERCENT  = 50;

    /**
     * Door slide distance in blocks. It is always in 0..1 and never negative.
     */
    public static float getAirlockDoorSlideDist() {
        // Clamping to 0..16 pixels keeps the result within one block whatever the constant holds.
        // 15.5 px gives 0.96875 blocks, so the door stops half a pixel short of a full block.
        float travelPx = Mth.clamp(OPZ_AIRLOCK_DOOR_TRAVEL_PX, 0.0f, 16.0f);
        return travelPx / 16.0f;
    }

    /**
     * Same clamp as the door, but negated so the trapdoor moves in the negative direction. 15.5 px
     * returns -0.96875.
     */
    public static float getAirlockTrapdoorSlideDist() {
        float travelPx = Mth.clamp(OPZ_AIRLOCK_TRAPDOOR_TRAVEL_PX, 0.0f, 16.0f);
        // The sign carries the direction. Callers get a value in -1..0.
        return -(travelPx / 16.0f);
    }

    /**
     * Constants holder; the private constructor blocks instantiation.
     */
    private OpzDefaults() {
    }
}
