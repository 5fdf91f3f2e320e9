/*
 * Builds one underground bunker in a server level, then turns the jigsaw marker blocks inside its
 * structure templates into entities, decorative and working blocks, and loot assignments.
 * placeBunker runs a fixed sequence: it samples the surface at the hatch footprint, places the
 * hatch base and the hub directly beneath it, and places data-driven room modules on up to four
 * hub spokes. It then stacks shaft rings and the hatch top, and removes water and dropped items.
 * Every template is read straight from resource NBT by loadTemplateDirect, data-fixed and patched
 * before each use. Weeping Angel and cargo-crate candidates go into two lists shared by every
 * template pass and are resolved only after all structure is down. Many random choices are seeded
 * from the world seed, a position and a salt, and a static queue drained by onServerTick runs
 * delayed item cleanups.
 */
package dev.callazo.outpostzero.world.bunker;

import dev.callazo.outpostzero.block.BloodStainBlock;
import dev.callazo.outpostzero.block.CorpseScientistBlock;
import dev.callazo.outpostzero.block.CorpseSkeletonBlock;
import dev.callazo.outpostzero.block.CorpseSoldierBlock;
import dev.callazo.outpostzero.block.HubIdPlaqueBlock;
import dev.callazo.outpostzero.block.MotionSensorBlock;
import dev.callazo.outpostzero.block.WeepingAngelBlock;
import dev.callazo.outpostzero.block.entity.CorpseBlockEntity;
import dev.callazo.outpostzero.block.entity.IndustrialDrumBlockEntity;
import dev.callazo.outpostzero.block.entity.LanternBlockEntity;
import dev.callazo.outpostzero.block.entity.MotionSensorBlockEntity;
import dev.callazo.outpostzero.block.entity.WeepingAngelBlockEntity;
import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzBlocks;
import dev.callazo.outpostzero.registry.OpzEntities;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.util.LogHandler;
import dev.callazo.outpostzero.world.bunker.modules.OpzBunkerModules;
import dev.callazo.outpostzero.world.entity.PatientZombie;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.FrontAndTop;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles structure placement and post placement processing of a new bunker.
 * <p>
 * This class knows about marker based loot, entity and block processing.
 * It does NOT decide whether bunkers should be generated.
 */
public final class BunkerPlacer {

    /**
     * Return type for starter bunker placement.
     * Contains both bunker structure origins and player arrival information.
     */
    public record PlacedStarter(
            BlockPos hubOrigin,
            BlockPos hatchBasePos,
            BlockPos hatchTopPos,
            BlockPos hatchLocatePos,
            BlockPos barracksSpawnPos,
            Direction barracksSpokeDir,
            EnumSet<Direction> usedSpokes
    ) {}

    /**
     * All members are static; the private constructor keeps the class from being instantiated.
     */
    private BunkerPlacer() {
    }

    /**
     * Template ids for the three hatch pieces and the hub. Each is loaded through
     * loadTemplateDirect, so a missing resource makes placeBunker throw IllegalStateException.
     */
    private static final Identifier HATCH_BASE = OpzDefaults.TEMPLATE_OPZ_HATCH_BASE;
    private static final Identifier HATCH_MIDDLE_SECTION = OpzDefaults.TEMPLATE_OPZ_HATCH_RING;
    private static final Identifier HATCH_TOP = OpzDefaults.TEMPLATE_OPZ_HATCH_TOP;
    private static final Identifier OPZ_HUB = OpzDefaults.TEMPLATE_OPZ_HUB;

    /**
     * Fluid id tried first by getHubDrumFluid, and only when both mods checked there are loaded
     * and the fluid registry holds this id.
     */
    private static final Identifier TANCA_PURIFIED_WATER_ID =
            Identifier.fromNamespaceAndPath("tanca", "purified_water");
    /**
     * Item whose fluid capability is probed as the second drum-fluid source when the item is
     * registered; the first non-empty fluid it reports is used.
     */
    private static final Identifier TAN_PURIFIED_WATER_BOTTLE_ID =
            Identifier.fromNamespaceAndPath("toughasnails", "purified_water_bottle");

    // Hub loot tables
    private static final Identifier LOOT_HUB_CHEST_STARTER =
            Identifier.parse("outpostzero:chests/hub_starter");
    /**
     * Each hub and lab table comes in a starter and an additional variant; lootForMarker and the
     * fallback sweeps pick the _ADDITIONAL table for BunkerKind.ADDITIONAL and the starter table
     * for every other kind.
     */
    private static final Identifier LOOT_HUB_CHEST_ADDITIONAL =
            Identifier.parse("outpostzero:chests/hub_additional");
    /**
     * Loot for the soldier corpse, which is placed only in starter bunkers.
     */
    private static final Identifier LOOT_HUB_SOLDIER =
            Identifier.parse("outpostzero:chests/hub_soldier");
    /**
     * External trash table; preferredTrashLootTable uses it only when the server's loot registry
     * actually holds it, and otherwise uses LOOT_OUTPOSTZERO_TRASH.
     */
    private static final Identifier LOOT_LEOSANLIB_TRASH =
            Identifier.parse("leosanlib:chests/trash");
    private static final Identifier LOOT_OUTPOSTZERO_TRASH =
            Identifier.parse("outpostzero:chests/trash");
    
    private static final Identifier LOOT_LAB_CHEST_STARTER =
            Identifier.parse("outpostzero:chests/lab_starter");
    private static final Identifier LOOT_LAB_CHEST_ADDITIONAL =
            Identifier.parse("outpostzero:chests/lab_additional");
    /**
     * Loot for the special scientist corpse, placed only in starter bunkers.
     */
    private static final Identifier LOOT_HAVERS =
            Identifier.parse("outpostzero:chests/havers");
    /**
     * Applied by the lab crate marker pass for every bunker kind.
     */
    private static final Identifier LOOT_LAB_CRATE =
            Identifier.parse("outpostzero:chests/lab_crate");
    /**
     * Storage and abandoned-storage tables go to a share of the containers near their markers, and
     * only in modules whose room type is storage.
     */
    private static final Identifier LOOT_STORAGE =
            Identifier.parse("outpostzero:chests/storage");
    private static final Identifier LOOT_STORAGE_ABANDONED =
            Identifier.parse("outpostzero:chests/storage_abandoned");
    /**
     * Workshop markers are honoured only in workshop modules.
     */
    private static final Identifier LOOT_WORKSHOP =
            Identifier.parse("outpostzero:chests/workshop");
    /**
     * Given to hub cardboard boxes and to plain barracks lockers, each gated by
     * GENERAL_SUPPLIES_FILL_CHANCE.
     */
    private static final Identifier LOOT_GENERAL_SUPPLIES =
            Identifier.parse("outpostzero:chests/general_supplies");
    /**
     * Always assigned to barracks weapons lockers that have no table yet.
     */
    private static final Identifier LOOT_WEAPONS_LOCKER =
            Identifier.parse("outpostzero:chests/weapons_locker");
    /**
     * A box or locker is filled only when nextFloat() comes out below 0.65, so about 65 of every
     * 100 candidates get general supplies and the rest stay empty.
     */
    private static final float GENERAL_SUPPLIES_FILL_CHANCE = 0.65f;
    /**
     * ModList is checked against these ids at every use, so no result is cached.
     */
    private static final String MODID_ZOMBIE_EXTREME = "zombie_extreme";
    private static final String MODID_LEOSANLIB = "leosanlib";
    /**
     * Spawned as the starter patient when the integration is on. alreadyHasPatient also matches
     * this type, so placing again over the same marker doesn't add a second patient.
     */
    private static final Identifier ENTITY_ZOMBIE_EXTREME_ZERO_PATIENT =
            Identifier.parse("zombie_extreme:zero_patient");
    /**
     * Cargo block ids. Every use first checks that the block registry contains the id and that it
     * doesn't resolve to air.
     */
    private static final Identifier BLOCK_ZOMBIE_EXTREME_BLACK_OPS_CARGO =
            Identifier.parse("zombie_extreme:black_ops_cargo");
    private static final Identifier BLOCK_ZOMBIE_EXTREME_MILITARY_CARGO =
            Identifier.parse("zombie_extreme:military_cargo");
    /**
     * Added to the integrated starter patient; nothing else in this class reads it.
     */
    private static final String TAG_PATIENT_FOUR_INCONTROL_BYPASS = "outpostzero_patient_four";
    private static final long BUNKER_LANTERN_FUEL_SALT = 0x4C414E5445524E46L; // LANTERNF
    /**
     * Blocks in this tag keep their waterlogged state when spoke volumes are dried. Hub drying
     * ignores the tag and dries everything.
     */
    private static final TagKey<Block> TAG_PRESERVE_WATERLOGGED = TagKey.create(
            Registries.BLOCK,
            Identifier.parse("outpostzero:preserve_waterlogged")
    );

    // ---- Parking column (single source-of-truth) ----

    private static final BlockPos OFF_HATCH_BASE = new BlockPos(3, 0, 24);
    /**
     * Offset from the hatch top template origin, not from the bunker origin, to the position
     * returned as hatchLocatePos.
     */
    private static final BlockPos HATCH_LOCATE_LOCAL = new BlockPos(4, 7, 2);
    /**
     * Passed to setRomanNumeral on the angel block entity, and only when a starter bunker's angel
     * is placed.
     */
    private static final int STARTER_WEEPING_ANGEL_ROMAN_VALUE = 214; // CCXIV
    /**
     * Each salt is XORed with the world seed and a hub or block position, so every random choice
     * draws from its own stream. Changing a salt changes which angel site, cargo site or cargo
     * loot an existing world seed produces.
     */
    private static final long WEEPING_ANGEL_SELECTION_SALT = 0x57454550494e474cL; // WEEPINGL
    private static final long ZOMBIE_EXTREME_CRATE_SELECTION_SALT = 0x424c41434b4f5053L; // BLACKOPS
    private static final long ZOMBIE_EXTREME_CRATE_LOOT_SALT = 0x434152474f4c4f54L;      // CARGOLOT

    /**
     * Position and horizontal front of an abandoned black-ops crate marker. These are collected
     * only for additional bunkers and consumed by placeAdditionalZombieExtremeCrates.
     */
    private record ZombieExtremeCrateCandidate(BlockPos pos, Direction facing) {}

    /**
     * An angel site with its facing already worked out. hubMarker flags candidates from the
     * hub-specific marker, which is the only kind a starter bunker accepts.
     */
    private record WeepingAngelCandidate(BlockPos pos, WeepingAngelBlock.AngelFacing facing, boolean hubMarker) {}

    /**
     * Returns the intended position of the base of the elevator section relative to the bunker origin.
     *
     * @return A BlockPos relative to the bunker origin for elevator placement.
     */
    public static BlockPos hatchBaseOffset() {
        // The same offset placeBunker adds to bunkerOrigin, so callers can predict where the hatch
        // base will land before placing anything.
        return OFF_HATCH_BASE;
    }

    /**
     * Hub-local join position for each spoke direction (before the hub origin is added).
     */
    private static BlockPos hubSpokeJoinLocal(Direction spokeDir) {
        // Maps a horizontal spoke to its join offset in hub-local space. UP and DOWN throw, so
        // callers may pass only NORTH, EAST, SOUTH or WEST.
        return switch (spokeDir) {
            case NORTH -> OpzDefaults.OPZ_HUB_SPOKE_N_JOIN_LOCAL;
            case EAST -> OpzDefaults.OPZ_HUB_SPOKE_E_JOIN_LOCAL;
            case SOUTH -> OpzDefaults.OPZ_HUB_SPOKE_S_JOIN_LOCAL;
            case WEST -> OpzDefaults.OPZ_HUB_SPOKE_W_JOIN_LOCAL;
            default -> throw new IllegalArgumentException("Unsupported spoke direction: " + spokeDir);
        };
    }

    /** World-space position of a hub spoke join marker. */
    private static BlockPos hubSpokeJoinWorld(BlockPos hubOrigin, Direction spokeDir) {
        // The hub is always placed unrotated, so hub-local axes and world axes agree and a plain
        // offset is enough.
        return hubOrigin.offset(hubSpokeJoinLocal(spokeDir));
    }

    /**
     * World-space position where a room's connect anchor should land:
     * one block beyond the hub join in the spoke direction.
     */
    private static BlockPos hubSpokeAttachWorld(BlockPos hubOrigin, Direction spokeDir) {
        // Example: a NORTH join at world (10,32,5) gives an attach block of (10,32,4), because
        // north is negative Z. placeModuleOnSpoke lines the module's connect anchor up with this
        // block.
        return hubSpokeJoinWorld(hubOrigin, spokeDir).relative(spokeDir);
    }

    /**
     * World-space door join position: the spoke join's X/Z, two blocks above the hub origin.
     */
    private static BlockPos hubDoorJoinWorld(BlockPos hubOrigin, Direction spokeDir) {
        BlockPos joinLocal = hubSpokeJoinLocal(spokeDir);
        // Only Y differs from hubSpokeJoinWorld: it comes from the hub origin plus
        // OPZ_HUB_DOOR_BASE_Y, so openings, doors and decals on every spoke share one base row.
        return new BlockPos(hubOrigin.getX() + joinLocal.getX(), hubOrigin.getY() + OpzDefaults.OPZ_HUB_DOOR_BASE_Y, hubOrigin.getZ() + joinLocal.getZ());
    }

    /**
     * PLACE BUNKER, HANDLE ALL THE COOL STUFF.
     *
     * @param level       MC Level object.
     * @param bunkerOrigin position of initial bunker block
     * @param kind        Starter or additional bunker to place
     * @return information for bunker we have placed
     */
    @NotNull
    public static PlacedStarter placeBunker(ServerLevel level, BlockPos bunkerOrigin, BunkerKind kind) {

        // NBT structure handling

        final StructureTemplateManager mgr = level.getStructureTemplateManager();
        // Both lists are appended to by every template pass below (hatch, hub, modules, shaft) and
        // are resolved only at the end of placeBunker.
        final List<WeepingAngelCandidate> weepingAngelCandidates = new ArrayList<>();
        final List<ZombieExtremeCrateCandidate> zombieExtremeCrateCandidates = new ArrayList<>();

        // Bunkers are placed unrotated.
        final Rotation rot = Rotation.NONE; 

        // Example: a bunker origin of (0,40,0) puts the hatch base at (3,40,24).
        final BlockPos hatchBasePos = bunkerOrigin.offset(OFF_HATCH_BASE);

        // Rotation.NONE leaves the size unchanged. Its X and Z give the hatch footprint used for
        // surface sampling, clearing and the cleanup boxes.
        final Vec3i hatchTopSizeRot = rotateSize(getTemplateSize(level, HATCH_TOP), rot);
        // Resolved before any block is placed, so the result comes from untouched terrain and not
        // from the bunker's own blocks.
        final int hatchSurfaceY = resolveHatchSurfaceY(level, hatchBasePos, hatchTopSizeRot);

        // --- hatch base (markers processed on placement) ---

        placeTemplateAndProcessMarkers(level, mgr, HATCH_BASE, hatchBasePos, rot, kind, weepingAngelCandidates, zombieExtremeCrateCandidates);

        // --- hub ---

        Vec3i hubSize = getTemplateSize(level, OPZ_HUB);
        // Each size or height query parses the template resource again.
        int hubH = getTemplateHeight(level, OPZ_HUB);
        // Hub sits directly below the hatch base, centred on the hatch's middle column (hatchBase + (4,0,2)).
        final int joinX = hatchBasePos.getX() + OpzDefaults.OPZ_HATCH_BASE_JOIN_LOCAL_X;
        final int joinZ = hatchBasePos.getZ() + OpzDefaults.OPZ_HATCH_BASE_JOIN_LOCAL_Z;
        // The hub's Y is the hatch base Y minus the hub height, so the hub ends one layer below
        // the hatch base. Example: base Y 40 and hub height 9 give hub layers 31 to 39. X and Z
        // put the hub's join column directly under the hatch base's join column.
        final BlockPos hubOrigin = new BlockPos(joinX - OpzDefaults.OPZ_HUB_JOIN_LOCAL_X, hatchBasePos.getY() - hubH,
                joinZ - OpzDefaults.OPZ_HUB_JOIN_LOCAL_Z);

        // Entity and block markers in the hub are handled here. Its loot markers are not, and are
        // read by assignHubLootFromMarkers below.
        placeTemplateAndProcessMarkers(level, mgr, OPZ_HUB, hubOrigin, rot, kind, weepingAngelCandidates, zombieExtremeCrateCandidates);

        // Load the hub template again to resolve its loot markers.
        final StructureTemplate hubTemplate = loadTemplateDirect(level, OPZ_HUB);
        // These settings match those used inside placeTemplateAndProcessMarkers, so filterBlocks
        // reports the same world positions the hub was placed at.
        final StructurePlaceSettings hubSettings = new StructurePlaceSettings()
                .setRotation(rot)
                .setMirror(Mirror.NONE)
                .setIgnoreEntities(false)
                .addProcessor(BlockIgnoreProcessor.STRUCTURE_BLOCK);

        // True when the hub template holds at least one hub loot marker; assignHubChestLoot then
        // limits its fallback sweep to cardboard boxes.
        final boolean handledHubLoot =
                assignHubLootFromMarkers(level, hubTemplate, hubOrigin, hubSettings, kind);
        // Order: dry the hub, discard items that placement knocked loose, then give loot to
        // containers that still lack a table.
        clearHubVolume(level, hubOrigin, hubSize);
        cleanupPoppedItemEntities(level, "hub", "immediate", hubOrigin, hubSize);
        assignHubChestLoot(level, hubOrigin, hubSize, kind, handledHubLoot);

        // Drums and the jukebox are filled only after placement and drying, because both act on
        // block entities that are now in the world.
        fillHubIndustrialDrums(level, hubOrigin, hubSize);
        fillStarterHubJukebox(level, hubOrigin, hubSize, kind);

        // --- module house placement (driven by data plans/pools; seals all spokes if missing) ---
        final ModulePlacement placement = placeModulesFromPlan(
                level,
                mgr,
                hubOrigin,
                kind,
                weepingAngelCandidates,
                zombieExtremeCrateCandidates
        );
        // When no spawn-capable module was placed, spawnPos is the hub origin and the spoke is
        // NORTH, as set in placeModulesFromPlan.
        final BlockPos barracksSpawnPos = placement.spawnPos;
        final Direction barracksSpokeDir = placement.spawnSpoke;
        final EnumSet<Direction> usedSpokes = placement.usedSpokes;

        // --- hatch shaft: ring stack + top ---
        final int baseH = getTemplateHeight(level, HATCH_BASE);
        // These three heights drive the stacking arithmetic below; the ring height is the step
        // between sections.
        final int ringH = getTemplateHeight(level, HATCH_MIDDLE_SECTION);
        final int topH = getTemplateHeight(level, HATCH_TOP);

        // Clear logs and foliage above the hatch footprint before stacking.
        preClearHatchSurface(level, hatchBasePos, hatchTopSizeRot, hatchSurfaceY, baseH);

        // Ring sections stack from the top of the hatch base.
        final int startY = hatchBasePos.getY() + baseH;

        // The hatch top's highest layer ends minAbove blocks above the surface.
        final int minAbove = 1;
        // With minAbove 1 and maxBuried 0, the hatch top's highest layer lands exactly one block
        // above the sampled surface Y.
        final int maxBuried = 0;
        // Example: surface Y 70 and top height 5 give 70 - 5 + 1 + 1 = 67, so the top spans Y 67
        // to 71 and its highest layer, 71, is surface + 1.
        final int idealTopMinY = hatchSurfaceY - topH + 1 + (minAbove - maxBuried);
        final int topMinY = idealTopMinY - maxBuried;

        // Uniform-height ring sections up to the top; the top is placed over a last ring that reaches into it.
        final int lastRingY = topMinY - ringH;
        // Rings are placed only when at least one full ring fits between the base top and topMinY.
        // Example: base top 46, ring height 4 and topMinY 67 give lastRingY 63. Rings start at 46,
        // 50, 54, 58, 62 and 66, and the ring at 66 (layers 66 to 69) reaches into the top placed
        // at 67.
        if (startY <= lastRingY) {
            for (int y = startY; y < topMinY; y += ringH) {
                final BlockPos segPos = new BlockPos(hatchBasePos.getX(), y, hatchBasePos.getZ());
                // Reloaded on every iteration, although the size is the same for each ring.
                final Vec3i ringSize = getTemplateSize(level, HATCH_MIDDLE_SECTION);
                // The concrete layer is laid before the ring, so the ring's own blocks replace it
                // wherever the template sets them.
                fillSolidRingPrep(level, segPos, ringSize);
                placeTemplateAndProcessMarkers(level, mgr, HATCH_MIDDLE_SECTION, segPos, rot, kind, weepingAngelCandidates, zombieExtremeCrateCandidates);
            }
        }

        // lastRingY + ringH always equals topMinY. When no ring fits, the top sits directly on the
        // base at startY and can end higher than one block above the surface.
        final int topY = (startY <= lastRingY) ? (lastRingY + ringH) : startY;
        final BlockPos topPos = new BlockPos(hatchBasePos.getX(), topY, hatchBasePos.getZ());

        // The top is placed last, so its blocks overwrite the upper part of the final ring
        // wherever the two overlap.
        placeTemplateAndProcessMarkers(level, mgr, HATCH_TOP, topPos, rot, kind, weepingAngelCandidates, zombieExtremeCrateCandidates);

        // topPos is the hatch top template origin.
        clearHatchAccess(level, topPos, hatchTopSizeRot, topH);

        // Remove dropped items and drain water from the shaft.
        postPlacementFinalise(
                level,
                hatchBasePos,
                topPos,
                hatchTopSizeRot,
                topH
        );

        // Angel and crates are resolved after every template pass has added its candidates and
        // after all clearing and draining, so nothing placed later overwrites them.
        placeSelectedWeepingAngel(level, hubOrigin, kind, weepingAngelCandidates);
        placeAdditionalZombieExtremeCrates(level, hubOrigin, kind, zombieExtremeCrateCandidates);

        // hatchLocatePos is measured from the hatch top's origin, so it moves with the computed
        // shaft height.
        final BlockPos hatchLocatePos = topPos.offset(HATCH_LOCATE_LOCAL);

        // PlacedStarter is returned for every bunker kind, not only STARTER.
        return new PlacedStarter(
                hubOrigin,
                hatchBasePos,
                topPos,
                hatchLocatePos,
                barracksSpawnPos,
                barracksSpokeDir,
                usedSpokes
        );
    }

    /**
     * STARTER only. Scans the hub volume in Y, Z, X order and acts on the first jukebox found: an
     * empty one gets the disc and playback is stopped at once, and in either case the scan ends
     * there. A warning is logged only when the hub contains no jukebox at all.
     */
    private static void fillStarterHubJukebox(ServerLevel level, BlockPos hubOrigin, Vec3i hubSize, BunkerKind kind) {
        if (kind != BunkerKind.STARTER) {
            return;
        }

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = 0; y < hubSize.getY(); y++) {
            for (int z = 0; z < hubSize.getZ(); z++) {
                for (int x = 0; x < hubSize.getX(); x++) {
                    pos.set(hubOrigin.getX() + x, hubOrigin.getY() + y, hubOrigin.getZ() + z);
                    if (level.getBlockEntity(pos) instanceof JukeboxBlockEntity jukebox) {
                        if (jukebox.getTheItem().isEmpty()) {
                            jukebox.setTheItem(new ItemStack(OpzItems.MUSIC_DISC_RIDING_SOUTH.get()));
                            // Stopping the song player right after insertion leaves the disc in
                            // the jukebox without it playing.
                            jukebox.getSongPlayer().stop(level, level.getBlockState(pos));
                        }
                        return;
                    }
                }
            }
        }

        LogHandler.warn("Starter bunker hub jukebox not found at hubOrigin=" + hubOrigin);
    }

    /**
     * Hatch items are discarded twice: once now and once 120 game ticks later through the pending
     * queue drained by onServerTick. The shaft volume is then drained of water.
     */
    private static void postPlacementFinalise(
            ServerLevel level,
            BlockPos hatchBasePos,
            BlockPos topPos,
            Vec3i hatchTopSizeRot,
            int topH
    ) {
        cleanupPoppedItemEntities(level, "hatch", "immediate", hatchBasePos, topPos, hatchTopSizeRot, topH);
        queuePoppedItemCleanup(level, 120, "hatch", "t+120", hatchBasePos, topPos, hatchTopSizeRot, topH);

        drainHatchShaft(level, topPos, hatchBasePos, hatchTopSizeRot, topH);
    }

    /**
     * Clear a 1-wide x 2-tall, 2-deep opening at the given spoke's door join,
     * going inward from the join toward the hub.
     */
    private static void carveHubSpokeOpening(ServerLevel level, BlockPos hubOrigin, Direction spokeDir) {
        final BlockPos spokeJoinWorld = hubDoorJoinWorld(hubOrigin, spokeDir);
        final Direction inward = spokeDir.getOpposite(); // points back toward the hub centre
        final int w = OpzDefaults.OPZ_SPOKE_OPEN_W; // opening width
        final int h = OpzDefaults.OPZ_SPOKE_OPEN_H; // vertical: join row + 1 above
        final int depth = OpzDefaults.OPZ_SPOKE_OPEN_DEPTH_INTO_HUB; // layers inward from the join

        // Example: if depth and height were both 2, a NORTH spoke would clear the join column and
        // the block one south of it (inward), each at rows 0 and 1, four blocks in total.
        // Positions outside world height are skipped.
        for (int dd = 0; dd < depth; dd++) {
            BlockPos depthPos = spokeJoinWorld.relative(inward, dd);
            for (int hh = 0; hh < h; hh++) {
                BlockPos p = depthPos.above(hh);
                if (level.isInWorldBounds(p)) {
                    level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
                }
            }
        }
    }

    /**
     * Places a closed two-block airlock door two blocks inward from the spoke's door join, facing
     * out along the spoke with a left hinge. A motion sensor goes one block further inward on the
     * row above the door and is linked to the door's lower half. A sensor already there is kept
     * and linked. A spot that is neither a sensor nor replaceable, or where a new sensor can't
     * survive, gets no sensor and no link.
     */
    @SuppressWarnings("unused")
    private static void placeHubAirlockDoor(ServerLevel level, BlockPos hubOrigin, Direction spokeDir) {
        BlockPos spokeJoinWorld = hubDoorJoinWorld(hubOrigin, spokeDir);
        Direction inward = spokeDir.getOpposite(); // points back toward the hub centre


        int doorOffset = 2;

        // Door sits two blocks inward from the join.
        BlockPos doorBasePos = spokeJoinWorld.relative(inward, doorOffset);

        BlockState lower = OpzBlocks.AIRLOCK_DOOR.get()
                .defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, spokeDir)
                .setValue(BlockStateProperties.DOOR_HINGE, DoorHingeSide.LEFT)
                .setValue(BlockStateProperties.OPEN, false)
                .setValue(BlockStateProperties.POWERED, false)
                .setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER);
        BlockState upper = lower.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER);

        BlockPos doorUpperPos = doorBasePos.above();
        // Both halves must be within world height, otherwise nothing is placed, the sensor
        // included.
        if (!level.isInWorldBounds(doorBasePos) || !level.isInWorldBounds(doorUpperPos)) return;

        // UPDATE_CLIENTS without UPDATE_NEIGHBORS, so neighbours are not notified as each half is
        // set.
        level.setBlock(doorBasePos, lower, Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
        level.setBlock(doorUpperPos, upper, Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);

        BlockPos lintelPos = doorBasePos.above().above(); // 3rd row (above the 2-tall door)
        BlockPos sensorPos = lintelPos.relative(inward);   // one block further toward the hub

        if (level.isInWorldBounds(sensorPos)) {
            BlockState sensorState = level.getBlockState(sensorPos);
            if (!sensorState.is(OpzBlocks.MOTION_SENSOR.get())) {
                // sensorState doubles as a success flag: null means there is no usable sensor at
                // sensorPos, so no link is attempted.
                if (!sensorState.canBeReplaced()) {
                    sensorState = null;
                } else {
                    sensorState = OpzBlocks.MOTION_SENSOR.get()
                            .defaultBlockState()
                            .setValue(MotionSensorBlock.FACING, inward)
                            .setValue(MotionSensorBlock.ORIENTATION, Direction.NORTH)
                            .setValue(MotionSensorBlock.POWERED, false)
                            .setValue(MotionSensorBlock.LINKED, false);
                    if (sensorState.canSurvive(level, sensorPos)) {
                        level.setBlock(sensorPos, sensorState, Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
                    } else {
                        sensorState = null;
                    }
                }
            }

            if (sensorState != null) {
                BlockEntity be = level.getBlockEntity(sensorPos);
                // setChanged and the client update run only when addLink reports true.
                if (be instanceof MotionSensorBlockEntity ms && ms.addLink(doorBasePos)) {
                    ms.setChanged();
                    level.sendBlockUpdated(sensorPos, sensorState, sensorState, Block.UPDATE_ALL);
                }
            }
        }
    }

    /**
     * A given world seed, hub position and salt always give the same spoke. nextInt(4) values 0 to
     * 3 map to N, E, S and W.
     */
    private static Direction pickRoomSpoke(ServerLevel level, BlockPos hubOrigin, long salt) {
        // Deterministic per hub Pos
        long seed = level.getSeed() ^ hubOrigin.asLong() ^ salt;
        RandomSource rng = RandomSource.create(seed);
        return switch (rng.nextInt(4)) {
            case 0 -> Direction.NORTH;
            case 1 -> Direction.EAST;
            case 2 -> Direction.SOUTH;
            default -> Direction.WEST;
        };
    }

    /**
     * Draws up to eight directions from a seeded stream and returns the first one not in exclude.
     * If all eight draws hit excluded spokes, it takes the first free one in N, E, S, W order, and
     * it returns NORTH when all four are excluded.
     */
    private static Direction pickRoomSpokeExcluding(ServerLevel level, BlockPos hubOrigin, EnumSet<Direction> exclude, long salt) {
        Direction[] dirs = new Direction[]{Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
        long seed = level.getSeed() ^ hubOrigin.asLong() ^ salt;
        RandomSource rng = RandomSource.create(seed);
        // Try a few times deterministically
        for (int attempt = 0; attempt < 8; attempt++) {
            Direction d = dirs[rng.nextInt(dirs.length)];
            if (!exclude.contains(d)) return d;
        }
        // Fallback: first free dir
        for (Direction d : dirs) if (!exclude.contains(d)) return d;
        return Direction.NORTH;
    }

    /**
     * Result of module placement: the spawn point and its spoke, every spoke that got a module,
     * spokes whose module needs hub trimming, and abandoned-tag spokes left sealed.
     */
    private record ModulePlacement(BlockPos spawnPos,
                                   Direction spawnSpoke,
                                   EnumSet<Direction> usedSpokes,
                                   EnumSet<Direction> trimmedSpokes,
                                   EnumSet<Direction> abandonedSealedSpokes) {}

    private static ModulePlacement placeModulesFromPlan(
            ServerLevel level,
            StructureTemplateManager mgr,
            BlockPos hubOrigin,
            BunkerKind kind,
            List<WeepingAngelCandidate> weepingAngelCandidates,
            List<ZombieExtremeCrateCandidate> zombieExtremeCrateCandidates
    ) {
        OpzBunkerModules.LoadedModules lm = OpzBunkerModules.current();
        // ADDITIONAL uses the "additional" plan and every other kind uses "starter".
        final String planName = (kind == BunkerKind.ADDITIONAL) ? "additional" : "starter";
        OpzBunkerModules.PlanDef plan = lm.plans().get(planName);
        // A missing or empty plan places no modules. usedSpokes stays empty, so no spoke is
        // carved, and the spawn falls back to the hub origin facing NORTH.
        if (plan == null || plan.slots().isEmpty()) {
            // Fallback: seal all room spokes
            LogHandler.warn("Bunker module plan missing/empty for kind=" + kind + " (plan='" + planName + "'); sealing all spokes");
            return new ModulePlacement(hubOrigin, Direction.NORTH,
                    EnumSet.noneOf(Direction.class),
                    EnumSet.noneOf(Direction.class),
                    EnumSet.noneOf(Direction.class));
        }

        EnumSet<Direction> usedSpokes = EnumSet.noneOf(Direction.class);
        EnumSet<Direction> trimmedSpokes = EnumSet.noneOf(Direction.class);
        EnumSet<Direction> abandonedSealedSpokes = EnumSet.noneOf(Direction.class);
        // Room types placed so far; resolveSlotModule refuses any module whose type is already
        // here, so each room type appears at most once per bunker.
        Set<String> usedRoomTypes = new HashSet<>();

        BlockPos spawnPos = hubOrigin;
        Direction spawnSpoke = Direction.NORTH;
        boolean haveSpawn = false;

        // Place spawn slots first, then other slots (deterministic ordering)
        List<OpzBunkerModules.PlanSlot> orderedSlots = new ArrayList<>(plan.slots());
        // Spawn slots come first: their !spawn is false, and false sorts before true. List.sort is
        // stable, so plan order is kept within each group.
        orderedSlots.sort((a, b) -> Boolean.compare(!a.spawn(), !b.spawn()));

        int slotIdx = 0;
        for (OpzBunkerModules.PlanSlot slot : orderedSlots) {
            // slotIdx counts every slot, including those whose module can't be resolved, so each
            // slot's salt depends only on its place in the sorted list.
            slotIdx++;

            Optional<OpzBunkerModules.ModuleDef> chosen = resolveSlotModule(level, hubOrigin, lm, slot, usedRoomTypes, planName, slotIdx);
            if (chosen.isEmpty()) {
                continue;
            }

            OpzBunkerModules.ModuleDef md = chosen.get();
            // Salt for choosing the spoke, keyed on the chosen module id; resolveSlotModule keys
            // its own salt on the pool or module name.
            long salt = saltForSlot(planName, md.id(), slotIdx);

            // The first module may take any of the four spokes; later modules exclude spokes
            // already taken.
            Direction spokeDir = usedSpokes.isEmpty()
                    ? pickRoomSpoke(level, hubOrigin, salt)
                    : pickRoomSpokeExcluding(level, hubOrigin, usedSpokes, salt);
            usedSpokes.add(spokeDir);
            usedRoomTypes.add(md.roomType());

            BlockPos placedSpawn = placeModuleOnSpoke(level, mgr, hubOrigin, spokeDir, md, kind, weepingAngelCandidates, zombieExtremeCrateCandidates);
            if (md.requiresHubTrim()) {
                trimmedSpokes.add(spokeDir);
            }

            // An abandoned-tag module without hub trimming leaves its spoke sealed, because the
            // carving loop below skips it.
            if (md.hasTag("abandoned") && !md.requiresHubTrim()) {
                abandonedSealedSpokes.add(spokeDir);
            }

            // Only the first spawn slot whose module canBeSpawn sets the spawn. Spawn slots are
            // ordered first, so a non-spawn slot never competes.
            if (slot.spawn() && !haveSpawn && md.canBeSpawn()) {
                spawnPos = placedSpawn;
                spawnSpoke = spokeDir;
                haveSpawn = true;
            }
        }

        // Openings are carved only after every module is placed. Trimmed spokes get a damaged door
        // and blood decals; all other carved spokes get a working airlock door with a linked
        // motion sensor.
        for (Direction used : usedSpokes) {
            if (abandonedSealedSpokes.contains(used)) {
                continue;
            }
            carveHubSpokeOpening(level, hubOrigin, used);
            if (trimmedSpokes.contains(used)) {
                dressAbandonedSpoke(level, hubOrigin, used);
            } else {
                placeHubAirlockDoor(level, hubOrigin, used);
            }
        }

        return new ModulePlacement(spawnPos, spawnSpoke, usedSpokes, trimmedSpokes, abandonedSealedSpokes);
    }

    /**
     * Resolves a plan slot to a module. "fixed" looks up a single module id, "pool" makes a
     * weighted draw from the named pool, and any other type gives empty. Both modes reject modules
     * whose room type is already used, so a slot can come back empty and be skipped.
     */
    private static Optional<OpzBunkerModules.ModuleDef> resolveSlotModule(
            ServerLevel level,
            BlockPos hubOrigin,
            OpzBunkerModules.LoadedModules lm,
            OpzBunkerModules.PlanSlot slot,
            Set<String> usedRoomTypes,
            String planName,
            int slotIdx
    ) {
        if ("fixed".equals(slot.type())) {
            OpzBunkerModules.ModuleDef md = lm.modules().get(slot.moduleOrPool());
            if (md == null) return Optional.empty();
            if (usedRoomTypes.contains(md.roomType())) return Optional.empty();
            return Optional.of(md);
        }

        if ("pool".equals(slot.type())) {
            List<OpzBunkerModules.PoolEntry> entries = lm.pools().get(slot.moduleOrPool());
            if (entries == null || entries.isEmpty()) return Optional.empty();

            // Filter by diversity rule upfront (keeps selection deterministic)
            List<OpzBunkerModules.PoolEntry> candidates = new ArrayList<>();
            int total = 0;
            for (OpzBunkerModules.PoolEntry e : entries) {
                OpzBunkerModules.ModuleDef md = lm.modules().get(e.moduleId());
                if (md == null) continue;
                if (usedRoomTypes.contains(md.roomType())) continue;
                candidates.add(e);
                // Weights below 1 count as 1, so every surviving entry keeps some chance of being
                // picked.
                total += Math.max(1, e.weight());
            }
            if (candidates.isEmpty()) return Optional.empty();

            long seed = level.getSeed() ^ hubOrigin.asLong() ^ saltForSlot(planName, slot.moduleOrPool(), slotIdx);
            RandomSource rng = RandomSource.create(seed);
            // Weighted pick. Example: candidates A (weight 3) and B (weight 1) give a total of 4.
            // Rolls 0 to 2 go negative after subtracting A's weight and pick A; roll 3 reaches 0
            // after A, then -1 after B, and picks B.
            int roll = rng.nextInt(total);
            for (OpzBunkerModules.PoolEntry e : candidates) {
                roll -= Math.max(1, e.weight());
                if (roll < 0) return Optional.ofNullable(lm.modules().get(e.moduleId()));
            }
            return Optional.ofNullable(lm.modules().get(candidates.getFirst().moduleId()));
        }

        return Optional.empty();
    }

    /**
     * The plan name's hash fills the high 32 bits and the key's hash the low 32, masked so a
     * negative hash doesn't sign-extend over the high half. slotIdx is multiplied by a large odd
     * constant, and all parts are XORed with a fixed base. String.hashCode is defined by the Java
     * language spec, so salts are the same on every run; a null key contributes 0.
     */
    private static long saltForSlot(String planName, String key, int slotIdx) {
        // Stable salt (avoid System.identityHashCode)
        long a = ((long) planName.hashCode()) << 32;
        long b = (key == null) ? 0L : ((long) key.hashCode() & 0xFFFFFFFFL);
        return 0x4F505A5F00000000L ^ a ^ b ^ ((long) slotIdx * 0x9E3779B97F4A7C15L);
    }

    private static BlockPos placeModuleOnSpoke(ServerLevel level,
                                               StructureTemplateManager mgr,
                                               BlockPos hubOrigin,
                                               Direction spokeDir,
                                               OpzBunkerModules.ModuleDef md,
                                               BunkerKind kind,
                                               List<WeepingAngelCandidate> weepingAngelCandidates,
                                               List<ZombieExtremeCrateCandidate> zombieExtremeCrateCandidates) {
        // The module's rotation follows its spoke through rotationForSpoke, and every later step
        // in this method uses the same rotation.
        Rotation rot = rotationForSpoke(spokeDir);

        BlockPos attachWorld = hubSpokeAttachWorld(hubOrigin, spokeDir);
        Vec3i roomSize = getTemplateSize(level, md.template());

        BlockPos joinXform = StructureTemplate.transform(md.connectAnchorLocal(), Mirror.NONE, rot, BlockPos.ZERO);
        // The origin is chosen so the rotated connect anchor lands on the attach block. Example
        // for a SOUTH spoke (CLOCKWISE_180): anchor (5,1,2) transforms to (-5,1,-2), so roomOrigin
        // = attach + (5,-1,2).
        BlockPos roomOrigin = attachWorld.subtract(joinXform);

        int flags = Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS;

        StructureTemplate template = loadTemplateDirect(level, md.template());
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(rot)
                .setMirror(Mirror.NONE)
                .setIgnoreEntities(false)
                .addProcessor(BlockIgnoreProcessor.STRUCTURE_BLOCK);

        // A failed placement throws and ends the whole bunker; pieces already placed stay in the
        // world.
        if (!template.placeInWorld(level, roomOrigin, roomOrigin, settings, level.getRandom(), flags)) {
            throw new IllegalStateException("Failed to place module template: " + md.template());
        }

        // Markers are processed with the module's rotation and room type. The result records
        // whether any lab or lab crate loot marker existed.
        boolean handledLabLoot = processTemplateMarkers(level, template, roomOrigin, settings, rot, kind, md.roomType(), weepingAngelCandidates, zombieExtremeCrateCandidates);

        // The module's rotated world box, used for marker removal, drying, item cleanup and the
        // loot sweeps.
        BoundingBox bb = template.getBoundingBox(settings, roomOrigin);

        // farm modules: re-place genetic wheat from the template.
        if ("farm".equals(md.roomType())) {
            restoreFarmCrops(level, mgr, md.template(), roomOrigin, rot);
        }

        // Order: strip connect and spawn marker blocks, dry the box while keeping tagged
        // waterlogged blocks, discard items knocked loose, then fill loot.
        removePlacedMarkers(level, bb);
        clearSpokeVolume(level, bb);
        cleanupPoppedItemEntities(level, "spoke", "immediate", bb);
        assignModuleChestLoot(level, bb, md.roomType(), kind, handledLabLoot);

        // Without an authored spawn point, the centre of the unrotated footprint at
        // OPZ_SPAWN_FEET_Y is used. It is rotated like the anchor, so it stays the room's centre
        // in world space.
        BlockPos spawnLocal = md.spawnFloorLocal().orElseGet(() -> new BlockPos(roomSize.getX() / 2, OpzDefaults.OPZ_SPAWN_FEET_Y, roomSize.getZ() / 2));
        BlockPos spawnLocalXform = StructureTemplate.transform(spawnLocal, Mirror.NONE, rot, BlockPos.ZERO);
        return roomOrigin.offset(spawnLocalXform);
    }

    private static boolean processTemplateMarkers(
            ServerLevel level,
            StructureTemplate template,
            BlockPos origin,
            StructurePlaceSettings settings,
            Rotation rot,
            BunkerKind kind,
            @Nullable String roomType,
            List<WeepingAngelCandidate> weepingAngelCandidates,
            List<ZombieExtremeCrateCandidate> zombieExtremeCrateCandidates
    ) {
        // Entity markers first, then block markers, then loot markers. Each pass filters the
        // template's jigsaw list again, so every pass sees the marker list even after earlier
        // passes turned those blocks to air in the world.
        spawnEntitiesFromMarkers(level, template, origin, settings, rot, kind);
        processBlockMarkers(level, template, origin, settings, rot, kind, weepingAngelCandidates, zombieExtremeCrateCandidates);
        boolean handledLabLoot = assignLabLootFromMarkers(level, template, origin, settings, kind);
        // |= keeps true if either the lab or the lab crate pass found a marker. A true result
        // cancels assignModuleChestLoot's fallback sweep for laboratories.
        handledLabLoot |= assignLootFromMarkers(level, template, origin, settings, kind, "opz:loot/lab_crate");
        // Storage and workshop loot markers are honoured only in modules whose room type matches.
        if ("storage".equals(roomType)) {
            assignRoomLootFromMarkers(level, template, origin, settings, "opz:loot/storage", LOOT_STORAGE, OpzDefaults.STORAGE_LOOT_CHANCE);
            assignRoomLootFromMarkers(level, template, origin, settings, "opz:loot/storage_abandoned", LOOT_STORAGE_ABANDONED, OpzDefaults.ABANDONED_STORAGE_LOOT_CHANCE);
        }
        if ("workshop".equals(roomType)) {
            assignRoomLootFromMarkers(level, template, origin, settings, "opz:loot/workshop", LOOT_WORKSHOP, OpzDefaults.WORKSHOP_LOOT_CHANCE);
        }
        return handledLabLoot;
    }

    private static void spawnEntitiesFromMarkers(
            ServerLevel level,
            StructureTemplate template,
            BlockPos origin,
            StructurePlaceSettings settings,
            Rotation rot,
            BunkerKind kind
    ) {
        // Positions come from the template transformed by settings, so they match where the
        // markers were placed in the world.
        List<StructureTemplate.StructureBlockInfo> markers = template.filterBlocks(origin, settings, Blocks.JIGSAW);
        if (markers.isEmpty()) return;

        for (StructureTemplate.StructureBlockInfo info : markers) {
            CompoundTag tag = info.nbt();
            if (tag == null) continue;
            String name = readJigsawName(tag);
            // Only these four entity marker names are handled here; every other marker is left to
            // later passes.
            if (!"opz:entity/patient".equals(name)
                    && !"opz:entity/zombie".equals(name)
                    && !"opz:entity/armour_stand".equals(name)
                    && !"opz:entity/armour_stand_abandoned".equals(name)) {
                continue;
            }

            BlockPos pos = info.pos();
            // The jigsaw becomes air before spawning so the entity isn't inside it. The check
            // leaves alone any block already put there by something else.
            if (level.getBlockState(pos).is(Blocks.JIGSAW)) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
            }

            if ("opz:entity/patient".equals(name)) {
                spawnPatientFromMarker(level, pos, rot, kind);
            } else if ("opz:entity/zombie".equals(name)) {
                spawnZombieFromMarker(level, pos, rot);
            } else {
                // Both armour stand markers spawn a stand; only the plain one gets the vest.
                spawnArmourStandFromMarker(level, pos, info.state(), "opz:entity/armour_stand".equals(name));
            }
        }
    }

    /**
     * Skipped when disabled in config, or when an armour stand already stands in the 0.8 by 2.1
     * block box over the marker, so placing again doesn't stack stands. The stand is centred on
     * the block and turned to the marker's horizontal facing, with NORTH as the fallback.
     */
    private static void spawnArmourStandFromMarker(ServerLevel level, BlockPos pos, BlockState markerState, boolean equipVest) {
        if (!OpzConfigState.hubArmourStandEnabled()) return;

        double x = pos.getX() + 0.5d;
        double y = pos.getY();
        double z = pos.getZ() + 0.5d;

        AABB nearby = new AABB(x - 0.4d, y - 0.1d, z - 0.4d, x + 0.4d, y + 2.0d, z + 0.4d);
        if (!level.getEntitiesOfClass(ArmorStand.class, nearby).isEmpty()) return;

        ArmorStand stand = EntityTypes.ARMOR_STAND.create(level, EntitySpawnReason.STRUCTURE);
        if (stand == null) return;

        stand.snapTo(x, y, z, horizontalJigsawFacing(markerState, Direction.NORTH).toYRot(), 0.0f);
        if (equipVest) {
            stand.setItemSlot(EquipmentSlot.CHEST, new ItemStack(OpzItems.LIGHT_VEST.get()));
        }
        level.addFreshEntity(stand);
    }

    /**
     * Skipped when a patient already exists within 1.5 blocks. Starter bunkers try the integration
     * entity first and stop on success. Otherwise a persistent PatientZombie is spawned, and in
     * STARTER bunkers it is named, flagged as patient four and given PATIENT_FOUR_HEALTH.
     */
    private static void spawnPatientFromMarker(ServerLevel level, BlockPos pos, Rotation rot, BunkerKind kind) {
        if (alreadyHasPatient(level, pos)) {
            return;
        }

        if (kind == BunkerKind.STARTER
                && OpzConfigState.enableZombieExtremeIntegration()
                && spawnZombieExtremePatientFromMarker(level, pos, rot)) {
            return;
        }

        PatientZombie patient = OpzEntities.PATIENT_ZOMBIE.get().create(level, EntitySpawnReason.STRUCTURE);
        if (patient == null) return;

        double x = pos.getX() + 0.5d;
        double y = pos.getY();
        double zc = pos.getZ() + 0.5d;

        // Facing is SOUTH turned by the template rotation. Example: a CLOCKWISE_90 module turns
        // SOUTH to WEST, yaw 90; with Rotation.NONE it stays SOUTH, yaw 0.
        Direction facing = rot.rotate(Direction.SOUTH);
        float yaw = facing.toYRot();
        patient.snapTo(x, y, zc, yaw, 0.0f);
        patient.setYHeadRot(yaw);
        patient.yBodyRot = yaw;

        patient.setPersistenceRequired();

        if (kind == BunkerKind.STARTER) {
            patient.setCustomName(Component.translatable("entity.outpostzero.patient_four"));
            patient.setPatientFour(true);
        }

        // finalizeSpawn may mount the zombie or make it a baby, so any mount is removed and baby
        // state cleared straight afterwards.
        patient.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.STRUCTURE, null);
        sanitizeAuthoredZombieMount(patient);
        patient.setBaby(false);

        // Health is set after finalizeSpawn, which can adjust attributes, so the raised base value
        // and the full current health are what remain. An entity without a max health attribute
        // keeps its defaults.
        if (kind == BunkerKind.STARTER) {
            AttributeInstance maxHealth = patient.getAttribute(Attributes.MAX_HEALTH);
            if (maxHealth != null) {
                maxHealth.setBaseValue(OpzDefaults.PATIENT_FOUR_HEALTH);
                patient.setHealth(OpzDefaults.PATIENT_FOUR_HEALTH);
            }
        }

        level.addFreshEntity(patient);
    }

    /**
     * Every failure returns false so spawnPatientFromMarker falls back to its own PatientZombie:
     * the mod isn't loaded, the id isn't registered, or the created entity isn't a Mob. The mob
     * gets the same facing, a hidden name, persistence, the bypass tag and full health.
     * addFreshEntity's result is returned, so a rejected spawn also triggers the fallback.
     */
    private static boolean spawnZombieExtremePatientFromMarker(ServerLevel level, BlockPos pos, Rotation rot) {
        if (!ModList.get().isLoaded(MODID_ZOMBIE_EXTREME)) {
            return false;
        }
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(ENTITY_ZOMBIE_EXTREME_ZERO_PATIENT)) {
            return false;
        }

        Entity entity = BuiltInRegistries.ENTITY_TYPE.getValue(ENTITY_ZOMBIE_EXTREME_ZERO_PATIENT)
                .create(level, EntitySpawnReason.STRUCTURE);
        if (!(entity instanceof Mob mob)) {
            return false;
        }

        double x = pos.getX() + 0.5d;
        double y = pos.getY();
        double zc = pos.getZ() + 0.5d;

        Direction facing = rot.rotate(Direction.SOUTH);
        float yaw = facing.toYRot();
        mob.snapTo(x, y, zc, yaw, 0.0f);
        mob.setYHeadRot(yaw);
        mob.yBodyRot = yaw;
        mob.setCustomName(Component.translatable("entity.outpostzero.patient_four"));
        mob.setCustomNameVisible(false);
        mob.setPersistenceRequired();
        mob.addTag(TAG_PATIENT_FOUR_INCONTROL_BYPASS);
        mob.setHealth(mob.getMaxHealth());
        if (mob instanceof Zombie zombie) {
            zombie.setBaby(false);
        }
        sanitizeAuthoredZombieMount(mob);

        return level.addFreshEntity(mob);
    }

    /**
     * A plain zombie with the same facing rule as the patient: finalised, stripped of any mount,
     * made adult, barred from picking up loot and made persistent. It is skipped when any zombie
     * is already within 1.5 blocks.
     */
    private static void spawnZombieFromMarker(ServerLevel level, BlockPos pos, Rotation rot) {
        if (alreadyHasZombie(level, pos)) {
            return;
        }

        Zombie zombie = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.STRUCTURE);
        if (zombie == null) return;

        double x = pos.getX() + 0.5d;
        double y = pos.getY();
        double zc = pos.getZ() + 0.5d;

        Direction facing = rot.rotate(Direction.SOUTH);
        float yaw = facing.toYRot();
        zombie.snapTo(x, y, zc, yaw, 0.0f);
        zombie.setYHeadRot(yaw);
        zombie.yBodyRot = yaw;

        zombie.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.STRUCTURE, null);
        sanitizeAuthoredZombieMount(zombie);
        zombie.setBaby(false);
        zombie.setCanPickUpLoot(false);
        zombie.setPersistenceRequired();

        level.addFreshEntity(zombie);
    }

    /**
     * Only acts on an entity that is riding something: the rider dismounts and the vehicle is
     * discarded, not left in the bunker.
     */
    private static void sanitizeAuthoredZombieMount(Entity entity) {
        if (!entity.isPassenger()) {
            return;
        }

        Entity vehicle = entity.getVehicle();
        entity.stopRiding();
        if (vehicle != null) {
            vehicle.discard();
        }
    }

    /**
     * The box is the marker block grown by 1.5 on every side, 4 by 4 by 4 blocks. Either a
     * PatientZombie or an entity of the integration patient type counts as present.
     */
    private static boolean alreadyHasPatient(ServerLevel level, BlockPos pos) {
        AABB box = new AABB(pos).inflate(1.5d);
        if (!level.getEntitiesOfClass(PatientZombie.class, box).isEmpty()) {
            return true;
        }

        return !level.getEntitiesOfClass(Mob.class, box, entity -> {
            Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            return ENTITY_ZOMBIE_EXTREME_ZERO_PATIENT.equals(id);
        }).isEmpty();
    }

    /**
     * Same 4-block box; any Zombie found there blocks a new spawn.
     */
    private static boolean alreadyHasZombie(ServerLevel level, BlockPos pos) {
        AABB box = new AABB(pos).inflate(1.5d);
        return !level.getEntitiesOfClass(Zombie.class, box).isEmpty();
    }

    /**
     * Jigsaw NBT may carry the name under either key. When both are absent the result is the empty
     * string, which matches no marker.
     */
    private static String readJigsawName(CompoundTag tag) {
        if (tag.contains("name")) return tag.getString("name").orElse("");
        if (tag.contains("Name")) return tag.getString("Name").orElse("");
        return "";
    }

    /**
     * Search order: directly below, then north, south, west and east, then directly above, then
     * the nearest container in a 5 by 5 by 5 cube around the marker. The marker's own position is
     * never returned. Example: containers at (1,0,1) and (-1,-1,0) from the marker both have
     * squared distance 2, and the lower one, (-1,-1,0), wins.
     */
    @Nullable
    private static BlockPos resolveContainerNearMarker(ServerLevel level, BlockPos markerPos) {
        // prefer below
        BlockPos down = markerPos.below();
        if (level.getBlockEntity(down) instanceof RandomizableContainerBlockEntity) return down;

        // allow common nearby spots (supports “marker on wall, container behind” style set-ups)
        for (Direction d : new Direction[]{
                Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST
        }) {
            BlockPos p = markerPos.relative(d);
            if (level.getBlockEntity(p) instanceof RandomizableContainerBlockEntity) return p;
        }

        // allow directly up
        BlockPos up = markerPos.above();
        if (level.getBlockEntity(up) instanceof RandomizableContainerBlockEntity) return up;

        int r = 2;
        BlockPos best = null;
        int bestDist2 = Integer.MAX_VALUE;
        int mx = markerPos.getX();
        int my = markerPos.getY();
        int mz = markerPos.getZ();
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int dy = -r; dy <= r; dy++) {
            for (int dz = -r; dz <= r; dz++) {
                for (int dx = -r; dx <= r; dx++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    mp.set(mx + dx, my + dy, mz + dz);
                    // Only the cube search checks world bounds; the six fixed neighbours are read
                    // directly.
                    if (!level.isInWorldBounds(mp)) continue;

                    BlockEntity be = level.getBlockEntity(mp);
                    if (!(be instanceof RandomizableContainerBlockEntity)) continue;

                    int dist2 = dx * dx + dy * dy + dz * dz;
                    // tie-break deterministically: closest, then lowest y, then lowest x/z
                    if (dist2 < bestDist2) {
                        bestDist2 = dist2;
                        best = mp.immutable();
                    } else if (dist2 == bestDist2 && best != null) {
                        BlockPos cand = mp.immutable();
                        if (cand.getY() < best.getY()
                                || (cand.getY() == best.getY() && (cand.getX() < best.getX()
                                || (cand.getX() == best.getX() && cand.getZ() < best.getZ())))) {
                            best = cand;
                        }
                    }
                }
            }
        }
        return best;
    }

    /**
     * Only the lab, lab crate and hub marker names map to a table. Any other name gives null, and
     * its marker is erased without loot.
     */
    @Nullable
    private static Identifier lootForMarker(String markerName, BunkerKind kind) {
        if ("opz:loot/lab".equals(markerName)) {
            return (kind == BunkerKind.ADDITIONAL) ? LOOT_LAB_CHEST_ADDITIONAL : LOOT_LAB_CHEST_STARTER;
        }
        if ("opz:loot/lab_crate".equals(markerName)) {
            return LOOT_LAB_CRATE;
        }
        if ("opz:loot/hub".equals(markerName)) {
            return (kind == BunkerKind.ADDITIONAL) ? LOOT_HUB_CHEST_ADDITIONAL : LOOT_HUB_CHEST_STARTER;
        }
        return null;
    }

    private static void processBlockMarkers(
            ServerLevel level,
            StructureTemplate template,
            BlockPos origin,
            StructurePlaceSettings settings,
            Rotation rot,
            BunkerKind kind,
            List<WeepingAngelCandidate> weepingAngelCandidates,
            List<ZombieExtremeCrateCandidate> zombieExtremeCrateCandidates
    ) {
        List<StructureTemplate.StructureBlockInfo> markers = template.filterBlocks(origin, settings, Blocks.JIGSAW);
        if (markers.isEmpty()) return;

        // Sorting by Y, then X, then Z fixes the order regardless of template order. Candidate
        // lists fill in a stable order, the first crate or cauldron marker is well defined, and
        // lower markers such as door bottoms run before markers above them.
        ArrayList<StructureTemplate.StructureBlockInfo> ordered = new ArrayList<>(markers);
        ordered.sort((a, b) -> {
            BlockPos pa = a.pos();
            BlockPos pb = b.pos();
            int cy = Integer.compare(pa.getY(), pb.getY());
            if (cy != 0) return cy;
            int cx = Integer.compare(pa.getX(), pb.getX());
            if (cx != 0) return cx;
            return Integer.compare(pa.getZ(), pb.getZ());
        });

        int flags = Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS;

        // The crate and cauldron pair is resolved as one group before the main loop, which then
        // skips both names.
        processBlackOpsCrateAlternativeMarkers(level, ordered, kind, flags);

        for (StructureTemplate.StructureBlockInfo info : ordered) {
            CompoundTag tag = info.nbt();
            if (tag == null) continue;
            String name = readJigsawName(tag);
            if (name == null || "opz:block/black_ops_crate".equals(name) || "opz:block/minecraft_cauldron".equals(name)) {
                continue;
            }

            // Abandoned crate markers only record a candidate, and only in ADDITIONAL bunkers; the
            // marker itself is erased for every kind.
            if ("opz:block/abandoned_black_ops_crate".equals(name)) {
                if (kind == BunkerKind.ADDITIONAL) {
                    zombieExtremeCrateCandidates.add(new ZombieExtremeCrateCandidate(
                            info.pos().immutable(),
                            horizontalJigsawFront(info.state(), Direction.NORTH)
                    ));
                }

                if (level.getBlockState(info.pos()).is(Blocks.JIGSAW)) {
                    level.setBlock(info.pos(), Blocks.AIR.defaultBlockState(), flags);
                }
                continue;
            }

            // Each handler returns true when the name is its own, so the first match ends the
            // chain. Decals come last and ignore non-decal names, which leaves loot markers for
            // the loot passes.
            if (processWeepingAngelMarker(level, info, name, weepingAngelCandidates, flags)) continue;
            if (processMotionSensorMarkers(level, info, name, flags)) continue;
            if (processOpzcLanternMarker(level, info, name, flags)) continue;
            if (processPatientDoorMarkers(level, info, name, flags)) continue;
            if (processPatientZeroSkullMarker(level, info, name, rot, kind, flags)) continue;
            if (processScientistCorpseMarker(level, info, name, kind, flags)) continue;
            if (processSoldierCorpseMarker(level, info, name, kind, flags)) continue;
            if (processCorpseSkeletonMarker(level, info, name, flags)) continue;
            if (processImpaledSkeletonMarker(level, info, name, kind, flags)) continue;
            processDecalMarkers(level, info, name, kind, flags);
        }
    }

    private static boolean processWeepingAngelMarker(
            ServerLevel level,
            StructureTemplate.StructureBlockInfo info,
            String name,
            List<WeepingAngelCandidate> candidates,
            int flags
    ) {
        // Both the hub marker and the general marker become candidates; nothing is placed here.
        boolean hubMarker = "opz:block/hub_weeping_angel".equals(name);
        if (!hubMarker && !"opz:block/weeping_angel".equals(name)) {
            return false;
        }

        BlockPos pos = info.pos();
        BlockState markerState = info.state();
        Direction markerFacing = horizontalJigsawFacing(markerState, Direction.NORTH);

        Direction left = markerFacing.getCounterClockWise();
        Direction right = markerFacing.getClockWise();
        // Left and right are taken from the marker's facing and sampled before the marker is
        // erased. Example: facing NORTH checks WEST as left and EAST as right.
        boolean blockedLeft = isWeepingAngelSideBlocked(level.getBlockState(pos.relative(left)));
        boolean blockedRight = isWeepingAngelSideBlocked(level.getBlockState(pos.relative(right)));

        WeepingAngelBlock.AngelFacing facing = WeepingAngelBlock.AngelFacing.fromYaw(markerFacing.toYRot());
        // The facing is turned only when exactly one side is blocked; with both or neither
        // blocked, the angel keeps the marker's facing.
        if (blockedLeft != blockedRight) {
            facing = blockedLeft ? facing.rotate(1) : facing.rotate(7);
        }

        if (level.getBlockState(pos).is(Blocks.JIGSAW)) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), flags);
        }

        candidates.add(new WeepingAngelCandidate(pos.immutable(), facing, hubMarker));
        return true;
    }

    /**
     * Air, cobweb, barrels, crates, paper and blood stains count as open. Any other block blocks
     * that side.
     */
    private static boolean isWeepingAngelSideBlocked(BlockState state) {
        return !state.isAir()
                && !state.is(Blocks.COBWEB)
                && !state.is(Blocks.BARREL)
                && !state.is(OpzBlocks.CRATE.get())
                && !state.is(OpzBlocks.PAPER.get())
                && !state.is(OpzBlocks.BLOOD_STAIN.get());
    }

    /**
     * Places at most one angel per bunker. Nothing is placed, and a warning is logged, when there
     * are no candidates, a starter bunker has no hub candidate, either block is outside world
     * height or not replaceable, or setBlock fails.
     */
    private static void placeSelectedWeepingAngel(
            ServerLevel level,
            BlockPos hubOrigin,
            BunkerKind kind,
            List<WeepingAngelCandidate> candidates
    ) {
        if (candidates.isEmpty()) {
            LogHandler.warn("No Weeping Angel candidate markers found for bunker kind=" + kind + " hubOrigin=" + hubOrigin);
            return;
        }

        WeepingAngelCandidate chosen;
        // STARTER takes the first hub-marker candidate in collection order and ignores all others.
        if (kind == BunkerKind.STARTER) {
            chosen = candidates.stream()
                    .filter(WeepingAngelCandidate::hubMarker)
                    .findFirst()
                    .orElse(null);
            if (chosen == null) {
                LogHandler.warn("Starter bunker has no hub Weeping Angel marker at hubOrigin=" + hubOrigin);
                return;
            }
        } else {
            // Other kinds make one seeded draw over every candidate, hub markers included.
            RandomSource rng = RandomSource.create(level.getSeed() ^ hubOrigin.asLong() ^ WEEPING_ANGEL_SELECTION_SALT);
            chosen = candidates.get(rng.nextInt(candidates.size()));
        }

        BlockPos pos = chosen.pos();
        BlockPos upperPos = pos.above();
        if (!level.isInWorldBounds(pos) || !level.isInWorldBounds(upperPos)) {
            LogHandler.warn("Weeping Angel candidate is outside world bounds pos=" + pos + " kind=" + kind);
            return;
        }
        if (!level.getBlockState(pos).canBeReplaced() || !level.getBlockState(upperPos).canBeReplaced()) {
            LogHandler.warn("Weeping Angel candidate is obstructed pos=" + pos + " kind=" + kind);
            return;
        }

        BlockState state = OpzBlocks.WEEPING_ANGEL.get()
                .defaultBlockState()
                .setValue(WeepingAngelBlock.FACING, chosen.facing())
                .setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER);

        if (!level.setBlock(pos, state, Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS)) {
            LogHandler.warn("Failed to place Weeping Angel at pos=" + pos + " kind=" + kind);
            return;
        }
        // setPlacedBy runs the block's placement hook with no placer and an empty stack. The roman
        // numeral is set only after it.
        OpzBlocks.WEEPING_ANGEL.get().setPlacedBy(level, pos, state, null, ItemStack.EMPTY);

        if (kind == BunkerKind.STARTER && level.getBlockEntity(pos) instanceof WeepingAngelBlockEntity angel) {
            angel.setRomanNumeral(STARTER_WEEPING_ANGEL_ROMAN_VALUE);
        }
    }

    /**
     * Runs only for ADDITIONAL bunkers that have candidates, with the integration enabled and the
     * mod loaded. One seeded roll against the configured chance decides whether any crate appears.
     * Candidates are de-duplicated by position and sorted by Y, X, Z, so the seeded picks are
     * reproducible.
     */
    private static void placeAdditionalZombieExtremeCrates(
            ServerLevel level,
            BlockPos hubOrigin,
            BunkerKind kind,
            List<ZombieExtremeCrateCandidate> candidates
    ) {
        if (kind != BunkerKind.ADDITIONAL || candidates.isEmpty()) {
            return;
        }
        if (!OpzConfigState.enableZombieExtremeIntegration()) {
            return;
        }
        if (!ModList.get().isLoaded(MODID_ZOMBIE_EXTREME)) {
            return;
        }

        RandomSource rng = RandomSource.create(level.getSeed() ^ hubOrigin.asLong() ^ ZOMBIE_EXTREME_CRATE_SELECTION_SALT);
        if (rng.nextDouble() >= OpzConfigState.additionalBunkerZombieExtremeCrateChance()) {
            return;
        }

        Map<BlockPos, ZombieExtremeCrateCandidate> unique = new LinkedHashMap<>();
        for (ZombieExtremeCrateCandidate candidate : candidates) {
            unique.putIfAbsent(candidate.pos(), candidate);
        }

        List<ZombieExtremeCrateCandidate> available = new ArrayList<>(unique.values());
        available.sort((a, b) -> {
            int cy = Integer.compare(a.pos().getY(), b.pos().getY());
            if (cy != 0) return cy;
            int cx = Integer.compare(a.pos().getX(), b.pos().getX());
            if (cx != 0) return cx;
            return Integer.compare(a.pos().getZ(), b.pos().getZ());
        });

        // A second draw from the same stream chooses one or two crates. Attempts are capped by the
        // number of distinct sites, and each attempt removes its site so no site is drawn twice.
        int requested = rng.nextDouble() < OpzConfigState.additionalBunkerDoubleSpawn() ? 2 : 1;
        int attempts = Math.min(requested, available.size());
        int placed = 0;
        for (int attempt = 0; attempt < attempts; attempt++) {
            ZombieExtremeCrateCandidate candidate = available.remove(rng.nextInt(available.size()));
            // The loot stream depends only on the world seed and the crate's position, not on the
            // hub, so a given site always gets the same cargo type and table.
            RandomSource lootRng = RandomSource.create(level.getSeed() ^ positionSeed(candidate.pos()) ^ ZOMBIE_EXTREME_CRATE_LOOT_SALT);
            Identifier cargoBlockId;
            Identifier lootTable;

            // The first roll picks military cargo; failing that, a second roll picks black-ops
            // cargo; failing both, the site stays empty. Example: chances 0.3 and 0.5 give
            // military 0.3, black-ops 0.7 × 0.5 = 0.35, and nothing 0.35.
            if (lootRng.nextDouble() < OpzConfigState.additionalBunkerMilitaryCrateChance()) {
                cargoBlockId = BLOCK_ZOMBIE_EXTREME_MILITARY_CARGO;
                List<Identifier> lootTables = OpzConfigState.additionalBunkerMilitaryCrateLootTables();
                if (lootTables.isEmpty()) {
                    // An empty configured table list skips the site, and that attempt is not
                    // retried.
                    continue;
                }
                lootTable = lootTables.get(lootRng.nextInt(lootTables.size()));
            } else if (lootRng.nextDouble() < OpzConfigState.additionalBunkerBlackOpsCrateChance()) {
                cargoBlockId = BLOCK_ZOMBIE_EXTREME_BLACK_OPS_CARGO;
                List<Identifier> lootTables = OpzConfigState.additionalBunkerBlackOpsCrateLootTables();
                if (lootTables.isEmpty()) {
                    continue;
                }
                lootTable = lootTables.get(lootRng.nextInt(lootTables.size()));
            } else {
                continue;
            }

            if (!BuiltInRegistries.BLOCK.containsKey(cargoBlockId)) {
                continue;
            }

            Block block = BuiltInRegistries.BLOCK.getValue(cargoBlockId);
            if (block == Blocks.AIR) {
                continue;
            }

            BlockPos pos = candidate.pos();
            // Only in-bounds, replaceable sites are used, so blocks that earlier passes placed
            // there are kept.
            if (!level.isInWorldBounds(pos) || !level.getBlockState(pos).canBeReplaced()) {
                continue;
            }

            if (placeZombieExtremeCargo(level, pos, candidate.facing(), block, lootTable, lootRng.nextLong(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS)) {
                placed++;
            }
        }
        return;
    }

    private static void processBlackOpsCrateAlternativeMarkers(
            ServerLevel level,
            List<StructureTemplate.StructureBlockInfo> ordered,
            BunkerKind kind,
            int flags
    ) {
        // Only the first crate marker and the first cauldron marker in Y, X, Z order take part;
        // further markers with either name are just erased.
        StructureTemplate.StructureBlockInfo crateMarker = null;
        StructureTemplate.StructureBlockInfo cauldronMarker = null;
        for (StructureTemplate.StructureBlockInfo info : ordered) {
            CompoundTag tag = info.nbt();
            if (tag == null) continue;
            String name = readJigsawName(tag);
            if ("opz:block/black_ops_crate".equals(name) && crateMarker == null) {
                crateMarker = info;
            } else if ("opz:block/minecraft_cauldron".equals(name) && cauldronMarker == null) {
                cauldronMarker = info;
            }
        }

        if (crateMarker == null && cauldronMarker == null) {
            return;
        }

        for (StructureTemplate.StructureBlockInfo info : ordered) {
            CompoundTag tag = info.nbt();
            if (tag == null) continue;
            String name = readJigsawName(tag);
            if (!"opz:block/black_ops_crate".equals(name) && !"opz:block/minecraft_cauldron".equals(name)) {
                continue;
            }

            BlockPos pos = info.pos();
            if (level.getBlockState(pos).is(Blocks.JIGSAW)) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), flags);
            }
        }

        // The cauldron is the fallback. It appears only when the crate isn't placed, which
        // includes the case where there is no crate marker.
        boolean cratePlaced = crateMarker != null && tryPlaceBlackOpsCrate(level, crateMarker, kind, flags);
        if (!cratePlaced && cauldronMarker != null) {
            level.setBlock(cauldronMarker.pos(), Blocks.CAULDRON.defaultBlockState(), flags);
        }
    }

    private static boolean tryPlaceBlackOpsCrate(
            ServerLevel level,
            StructureTemplate.StructureBlockInfo marker,
            BunkerKind kind,
            int flags
    ) {
        BlockPos pos = marker.pos();
        // The crate is tried only for STARTER, with the integration enabled, the mod loaded and a
        // configured chance above zero.
        if (kind != BunkerKind.STARTER) {
            return false;
        }
        if (!OpzConfigState.enableZombieExtremeIntegration()) {
            return false;
        }
        if (!ModList.get().isLoaded(MODID_ZOMBIE_EXTREME)) {
            return false;
        }

        double chance = OpzConfigState.starterBunkerBlackOpsCrateChance();
        if (chance <= 0.0) {
            return false;
        }

        // The seed mixes the world seed, the scrambled marker position and the marker name's hash,
        // so both the chance roll and the loot seed drawn after it are fixed per site.
        long seed = level.getSeed() ^ positionSeed(pos) ^ "opz:block/black_ops_crate".hashCode();
        RandomSource rng = RandomSource.create(seed);
        // A chance of 1.0 or more skips the roll. Below that, nextDouble must fall under the
        // chance; with 0.25, draws from 0 up to just under 0.25 pass.
        if (chance < 1.0 && rng.nextDouble() >= chance) {
            return false;
        }

        if (!BuiltInRegistries.BLOCK.containsKey(BLOCK_ZOMBIE_EXTREME_BLACK_OPS_CARGO)) {
            return false;
        }

        Block block = BuiltInRegistries.BLOCK.getValue(BLOCK_ZOMBIE_EXTREME_BLACK_OPS_CARGO);
        if (block == Blocks.AIR) {
            return false;
        }

        Direction markerFront = horizontalJigsawFront(marker.state(), Direction.NORTH);
        return placeZombieExtremeCargo(
                level,
                pos,
                markerFront,
                block,
                OpzConfigState.starterBunkerBlackOpsCrateLootTable(),
                rng.nextLong(),
                flags
        );
    }

    private static boolean placeZombieExtremeCargo(
            ServerLevel level,
            BlockPos pos,
            Direction markerFront,
            Block block,
            Identifier lootTable,
            long lootSeed,
            int flags
    ) {
        // Facing goes into HORIZONTAL_FACING when the block has it, else into FACING; a block with
        // neither keeps its default state.
        BlockState desired = block.defaultBlockState();
        if (desired.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            desired = desired.setValue(BlockStateProperties.HORIZONTAL_FACING, markerFront);
        } else if (desired.hasProperty(BlockStateProperties.FACING)) {
            desired = desired.setValue(BlockStateProperties.FACING, markerFront);
        }
        level.setBlock(pos, desired, flags);

        // The block may refuse the state or be replaced during the update. Any other block at pos
        // counts as failure, and no loot is set.
        if (!level.getBlockState(pos).is(block)) {
            return false;
        }

        block.setPlacedBy(level, pos, desired, null, ItemStack.EMPTY);

        // The container search never returns pos itself, so the table goes on a container next to
        // or near the cargo. When none is found, the cargo still counts as placed.
        BlockPos containerPos = resolveContainerNearMarker(level, pos);
        if (containerPos != null && level.getBlockEntity(containerPos) instanceof RandomizableContainerBlockEntity container) {
            ResourceKey<LootTable> lootKey = ResourceKey.create(Registries.LOOT_TABLE, lootTable);
            container.setLootTable(lootKey, lootSeed);
            container.setChanged();
        }
        // The block is checked again after setPlacedBy and loot assignment.
        return level.getBlockState(pos).is(block);
    }

    /**
     * Uses only the jigsaw's front. A vertical front, or a state that isn't a jigsaw, gives the
     * fallback.
     */
    private static Direction horizontalJigsawFront(BlockState markerState, Direction fallback) {
        if (markerState.is(Blocks.JIGSAW)) {
            FrontAndTop fat = markerState.getValue(JigsawBlock.ORIENTATION);
            Direction front = fat.front();
            if (front.getAxis().isHorizontal()) {
                return front;
            }
        }
        return fallback;
    }

    /**
     * Like horizontalJigsawFront, but tries the top when the front is vertical. Example: a jigsaw
     * with front UP and top EAST gives EAST.
     */
    private static Direction horizontalJigsawFacing(BlockState markerState, Direction fallback) {
        if (markerState.is(Blocks.JIGSAW)) {
            FrontAndTop fat = markerState.getValue(JigsawBlock.ORIENTATION);
            Direction front = fat.front();
            if (front.getAxis().isHorizontal()) {
                return front;
            }

            Direction top = fat.top();
            if (top.getAxis().isHorizontal()) {
                return top;
            }
        }
        return fallback;
    }

    /**
     * Scrambles the packed position with three xor-shift steps and two multiplications, so
     * neighbouring blocks get unrelated seeds instead of nearly equal ones.
     */
    private static long positionSeed(BlockPos pos) {
        long seed = pos.asLong();
        seed ^= seed >>> 33;
        seed *= 0xff51afd7ed558ccdL;
        seed ^= seed >>> 33;
        seed *= 0xc4ceb9fe1a85ec53L;
        seed ^= seed >>> 33;
        return seed;
    }

    private static boolean processPatientDoorMarkers(
            ServerLevel level,
            StructureTemplate.StructureBlockInfo info,
            String name,
            int flags
    ) {
        boolean bottom = "opz:block/door_bottom".equals(name);
        boolean top = "opz:block/door_top".equals(name);
        if (!bottom && !top) {
            return false;
        }

        BlockPos pos = info.pos();
        Direction markerFacing = horizontalJigsawFacing(info.state(), Direction.WEST);

        // Without the leosanlib mod, both door markers become end rods pointing along the marker
        // facing; the door itself is built only when that mod is loaded.
        if (!ModList.get().isLoaded(MODID_LEOSANLIB)) {
            BlockState endRod = Blocks.END_ROD.defaultBlockState()
                    .setValue(BlockStateProperties.FACING, markerFacing);
            level.setBlock(pos, endRod, flags);
            return true;
        }

        // The top marker only erases itself. Markers run in ascending Y, so the bottom marker
        // below has already put the upper door half here, and the jigsaw check then leaves that
        // half alone.
        if (top) {
            if (level.getBlockState(pos).is(Blocks.JIGSAW)) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), flags);
            }
            return true;
        }

        BlockPos upperPos = pos.above();
        if (!level.isInWorldBounds(pos) || !level.isInWorldBounds(upperPos)) {
            return true;
        }

        // The door faces clockwise from the marker. Example: a marker facing WEST (the fallback)
        // gives a closed, unpowered door facing NORTH with a right hinge.
        Direction doorFacing = markerFacing.getClockWise();
        BlockState lower = OpzBlocks.AIRLOCK_DOOR.get()
                .defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, doorFacing)
                .setValue(BlockStateProperties.DOOR_HINGE, DoorHingeSide.RIGHT)
                .setValue(BlockStateProperties.OPEN, false)
                .setValue(BlockStateProperties.POWERED, false)
                .setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER);
        BlockState upper = lower.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER);

        level.setBlock(pos, lower, flags);
        level.setBlock(upperPos, upper, flags);
        return true;
    }

    private static boolean processMotionSensorMarkers(
            ServerLevel level,
            StructureTemplate.StructureBlockInfo info,
            String name,
            int flags
    ) {
        if (!"opz:block/motion_sensor".equals(name)) {
            return false;
        }

        BlockPos pos = info.pos();
        // Reads the marker from the world, where it is still present, and uses its front as it is,
        // UP and DOWN included.
        BlockState markerState = level.getBlockState(pos);
        Direction facing = Direction.NORTH;
        if (markerState.is(Blocks.JIGSAW)) {
            FrontAndTop fat = markerState.getValue(JigsawBlock.ORIENTATION);
            facing = fat.front();
        }

        BlockState desired = OpzBlocks.MOTION_SENSOR.get()
                .defaultBlockState()
                .setValue(MotionSensorBlock.FACING, facing)
                .setValue(MotionSensorBlock.ORIENTATION, Direction.NORTH)
                .setValue(MotionSensorBlock.POWERED, false);
        // When the sensor can't survive here, only the marker is erased.
        if (!desired.canSurvive(level, pos)) {
            if (markerState.is(Blocks.JIGSAW)) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), flags);
            }
            return true;
        }

        level.setBlock(pos, desired, flags);

        // auto-link to an airlock door one block opposite the sensor's facing, 2 blocks below
        BlockPos doorBasePos = pos.relative(facing.getOpposite()).below(2);
        // Example: a sensor at (10,5,10) facing SOUTH looks for a door at (10,3,9). Door markers
        // sit at lower Y and so were handled earlier in the ascending order, which means a door
        // from the same template is already there.
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof MotionSensorBlockEntity ms) {
            BlockState doorState = level.getBlockState(doorBasePos);
            // Intact and damaged airlock doors are both linked; any other block leaves the sensor
            // unlinked.
            if (doorState.is(OpzBlocks.AIRLOCK_DOOR.get()) || doorState.is(OpzBlocks.DAMAGED_AIRLOCK_DOOR.get())) {
                ms.addLink(doorBasePos);
                ms.setChanged();
                level.sendBlockUpdated(pos, desired, desired, Block.UPDATE_ALL);
            }
        }
        return true;
    }

    private static boolean processOpzcLanternMarker(
            ServerLevel level,
            StructureTemplate.StructureBlockInfo info,
            String name,
            int flags
    ) {
        if (!"opz:block/opzc_lantern".equals(name)) {
            return false;
        }

        BlockPos pos = info.pos();
        Direction markerFacing = horizontalJigsawFront(info.state(), Direction.NORTH);
        // The lantern stands on the floor, dry and unlit, facing the marker's horizontal front.
        // Fuel is seeded once its block entity exists.
        BlockState desired = OpzBlocks.LANTERN.get()
                .defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, markerFacing)
                .setValue(BlockStateProperties.HANGING, false)
                .setValue(BlockStateProperties.WATERLOGGED, false)
                .setValue(BlockStateProperties.LIT, false);

        level.setBlock(pos, desired, flags);
        seedBunkerLanternFuel(level, pos);
        return true;
    }

    /**
     * Seeded from the world seed, the position and a salt, so each lantern's fuel is fixed per
     * world. An empty lantern gets 0; others get 1 to BUNKER_LANTERN_MAX_FUEL_PERCENT percent of
     * LANTERN_COAL_FUEL_TICKS, using integer division. Example: if the full amount were 1600
     * ticks, 37 percent would give 592.
     */
    private static void seedBunkerLanternFuel(ServerLevel level, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof LanternBlockEntity lantern)) {
            return;
        }

        RandomSource random = RandomSource.create(level.getSeed() ^ pos.asLong() ^ BUNKER_LANTERN_FUEL_SALT);
        boolean empty = random.nextFloat() < OpzDefaults.BUNKER_LANTERN_EMPTY_CHANCE;
        int fuelPercent = empty ? 0 : 1 + random.nextInt(OpzDefaults.BUNKER_LANTERN_MAX_FUEL_PERCENT);
        lantern.setFuelTicks(OpzDefaults.LANTERN_COAL_FUEL_TICKS * fuelPercent / 100);
    }

    private static boolean processPatientZeroSkullMarker(
            ServerLevel level,
            StructureTemplate.StructureBlockInfo info,
            String name,
            Rotation rot,
            BunkerKind kind,
            int flags
    ) {
        if (!"opz:block/patient_zero_skull".equals(name)) {
            return false;
        }

        // The marker is erased for every kind; only STARTER then gets the head, so other bunkers
        // are left with air.
        BlockPos pos = info.pos();
        BlockState markerState = level.getBlockState(pos);
        if (markerState.is(Blocks.JIGSAW)) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), flags);
        }

        if (!shouldPlacePatientZeroSkull(kind)) {
            return true;
        }

        BlockState desired = OpzBlocks.PATIENT_ZERO_HEAD.get()
                .defaultBlockState()
                .setValue(BlockStateProperties.ROTATION_16, getPatientZeroSkullRotation(rot));
        level.setBlock(pos, desired, flags);
        return true;
    }

    private static boolean shouldPlacePatientZeroSkull(BunkerKind kind) {
        return kind == BunkerKind.STARTER;
    }

    private static int getPatientZeroSkullRotation(Rotation rot) {
        return rotateSkullRotation16(2, rot);
    }

    /**
     * ROTATION_16 has 16 steps per full turn, so a quarter turn adds 4 and the mask wraps past 15.
     * Example: base 2 gives 10 with CLOCKWISE_180, 14 with COUNTERCLOCKWISE_90, and stays 2 with
     * NONE.
     */
    private static int rotateSkullRotation16(int baseRotation, Rotation rot) {
        int quarterTurns = switch (rot) {
            case CLOCKWISE_90 -> 4;
            case CLOCKWISE_180 -> 8;
            case COUNTERCLOCKWISE_90 -> 12;
            default -> 0;
        };
        return (baseRotation + quarterTurns) & 15;
    }

    private static boolean processScientistCorpseMarker(
            ServerLevel level,
            StructureTemplate.StructureBlockInfo info,
            String name,
            BunkerKind kind,
            int flags
    ) {
        if (!"opz:block/corpse_scientist".equals(name)) {
            return false;
        }

        BlockPos pos = info.pos();
        BlockState markerState = level.getBlockState(pos);
        Direction facing = horizontalJigsawFacing(markerState, Direction.NORTH);
        if (markerState.is(Blocks.JIGSAW)) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), flags);
        }

        // STARTER gets the special scientist corpse with its own loot table; other kinds get a
        // random skeleton with trash loot. In both branches a corpse that can't survive leaves air
        // where the marker was.
        if (kind == BunkerKind.STARTER) {
            BlockState desired = OpzBlocks.CORPSE_ERIC_HAVERS.get()
                    .defaultBlockState()
                    .setValue(CorpseScientistBlock.FACING, facing);
            if (!desired.canSurvive(level, pos)) {
                return true;
            }
            level.setBlock(pos, desired, flags);

            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity instanceof CorpseBlockEntity corpse) {
                // The loot seed comes from the level's shared random, so the contents are not tied
                // to the world seed.
                corpse.setLootTable(lootTableKey(LOOT_HAVERS), level.getRandom().nextLong());
                corpse.setChanged();
            }
            return true;
        } else {
            BlockState desired = randomSkeletonBlock(level).defaultBlockState()
                    .setValue(CorpseSkeletonBlock.FACING, facing);
            if (!desired.canSurvive(level, pos)) {
                return true;
            }
            level.setBlock(pos, desired, flags);
            assignTrashLoot(level, pos);
            return true;
        }
    }

    private static boolean processSoldierCorpseMarker(
            ServerLevel level,
            StructureTemplate.StructureBlockInfo info,
            String name,
            BunkerKind kind,
            int flags
    ) {
        if (!"opz:block/corpse_soldier".equals(name)) {
            return false;
        }

        BlockPos pos = info.pos();
        BlockState markerState = level.getBlockState(pos);
        Direction facing = horizontalJigsawFacing(markerState, Direction.NORTH);
        if (markerState.is(Blocks.JIGSAW)) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), flags);
        }

        // Non-starter bunkers get no soldier. Instead, blood stains in the 3 by 3 square around
        // the marker, at the marker's height, are removed.
        if (kind != BunkerKind.STARTER) {
            clearNearbyStarterOnlyBloodStains(level, pos, flags);
            return true;
        }

        BlockState desired = OpzBlocks.CORPSE_SOLDIER_1.get()
                .defaultBlockState()
                .setValue(CorpseSoldierBlock.FACING, facing);
        if (!desired.canSurvive(level, pos)) {
            return true;
        }
        level.setBlock(pos, desired, flags);

        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof CorpseBlockEntity corpse) {
            corpse.setLootTable(lootTableKey(LOOT_HUB_SOLDIER), level.getRandom().nextLong());
            corpse.setChanged();
        }
        return true;
    }

    private static boolean processCorpseSkeletonMarker(
            ServerLevel level,
            StructureTemplate.StructureBlockInfo info,
            String name,
            int flags
    ) {
        if (!"opz:block/corpse_skeleton".equals(name)) {
            return false;
        }

        BlockPos pos = info.pos();
        BlockState markerState = level.getBlockState(pos);
        Direction facing = horizontalJigsawFacing(markerState, Direction.NORTH);
        if (markerState.is(Blocks.JIGSAW)) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), flags);
        }

        // The variant comes from the level's shared random, not a seeded stream, so it can't be
        // reproduced from the world seed.
        BlockState desired = randomSkeletonBlock(level).defaultBlockState()
                .setValue(CorpseSkeletonBlock.FACING, facing);
        if (!desired.canSurvive(level, pos)) {
            return true;
        }
        level.setBlock(pos, desired, flags);
        assignTrashLoot(level, pos);
        return true;
    }

    private static boolean processImpaledSkeletonMarker(
            ServerLevel level,
            StructureTemplate.StructureBlockInfo info,
            String name,
            BunkerKind kind,
            int flags
    ) {
        if (!"opz:block/impaled_skeleton".equals(name)) {
            return false;
        }

        BlockPos pos = info.pos();
        BlockState markerState = level.getBlockState(pos);
        Direction facing = horizontalJigsawFacing(markerState, Direction.NORTH);
        if (markerState.is(Blocks.JIGSAW)) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), flags);
        }

        // STARTER always uses the second skeleton variant; other kinds pick one at random.
        Block skeletonBlock = kind == BunkerKind.STARTER
                ? OpzBlocks.CORPSE_SKELETON_2.get()
                : randomSkeletonBlock(level);
        BlockState desired = skeletonBlock.defaultBlockState()
                .setValue(CorpseSkeletonBlock.FACING, facing);
        if (!desired.canSurvive(level, pos)) {
            return true;
        }
        level.setBlock(pos, desired, flags);
        assignTrashLoot(level, pos);
        return true;
    }

    private static Block randomSkeletonBlock(ServerLevel level) {
        return level.getRandom().nextBoolean()
                ? OpzBlocks.CORPSE_SKELETON_1.get()
                : OpzBlocks.CORPSE_SKELETON_2.get();
    }

    /**
     * Does nothing unless the block entity at pos is a CorpseBlockEntity, so a corpse that wasn't
     * placed gets no loot.
     */
    private static void assignTrashLoot(ServerLevel level, BlockPos pos) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof CorpseBlockEntity corpse) {
            corpse.setLootTable(preferredTrashLootTable(level), level.getRandom().nextLong());
            corpse.setChanged();
        }
    }

    /**
     * Looks the table up in the server's reloadable registries on every call. The external trash
     * table wins only when it is present; otherwise the mod's own table is used.
     */
    private static ResourceKey<LootTable> preferredTrashLootTable(ServerLevel level) {
        ResourceKey<LootTable> leosanlibTrash = lootTableKey(LOOT_LEOSANLIB_TRASH);
        return level.getServer().reloadableRegistries().lookup().get(leosanlibTrash).isPresent()
                ? leosanlibTrash
                : lootTableKey(LOOT_OUTPOSTZERO_TRASH);
    }

    private static ResourceKey<LootTable> lootTableKey(Identifier loot) {
        return ResourceKey.create(Registries.LOOT_TABLE, loot);
    }

    /**
     * Checks nine positions at the centre's Y only; stains above or below are left.
     */
    private static void clearNearbyStarterOnlyBloodStains(ServerLevel level, BlockPos centre, int flags) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos pos = centre.offset(dx, 0, dz);
                BlockState state = level.getBlockState(pos);
                if (state.is(OpzBlocks.BLOOD_STAIN.get())) {
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), flags);
                }
            }
        }
    }

    private static void processDecalMarkers(
            ServerLevel level,
            StructureTemplate.StructureBlockInfo info,
            String name,
            BunkerKind kind,
            int flags
    ) {
        // Non-decal names return here without touching the marker, which leaves loot and other
        // markers for later passes.
        if (!name.startsWith("opz:block/decal/")) return;

        BlockPos pos = info.pos();
        BlockState markerState = level.getBlockState(pos);
        // markerState is captured before erasing, so the placers below can still read its
        // orientation. An unknown decal name, or a tally skipped for ADDITIONAL, leaves air.
        if (markerState.is(Blocks.JIGSAW)) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), flags);
        }

        switch (name) {
            case "opz:block/decal/hub_id" ->
                    placeDecalHubId(level, pos, markerState, kind, flags);
            case "opz:block/decal/whwd_left" ->
                    placeDecalSimple(level, pos, markerState, getLabWallArtLeft(kind), flags);
            case "opz:block/decal/whwd_right" ->
                    placeDecalSimple(level, pos, markerState, getLabWallArtRight(kind), flags);
            case "opz:block/decal/tally_1" -> {
                if (shouldPlaceLabTallies(kind)) {
                    placeDecalSimple(level, pos, markerState, OpzBlocks.TALLY_1.get(), flags);
                }
            }
            case "opz:block/decal/tally_2" -> {
                if (shouldPlaceLabTallies(kind)) {
                    placeDecalSimple(level, pos, markerState, OpzBlocks.TALLY_2.get(), flags);
                }
            }
            // Unknown decal types are silently ignored (marker block already removed above)
            default -> {
            }
        }
    }

    /**
     * Tallies appear in every kind except ADDITIONAL.
     */
    private static boolean shouldPlaceLabTallies(BunkerKind kind) {
        return kind != BunkerKind.ADDITIONAL;
    }

    /**
     * ADDITIONAL bunkers swap the lab wall art for the generic variant; the right-hand version
     * follows the same rule.
     */
    private static Block getLabWallArtLeft(BunkerKind kind) {
        return kind == BunkerKind.ADDITIONAL
                ? OpzBlocks.WALL_ART_LEFT.get()
                : OpzBlocks.WHWD_LEFT.get();
    }

    private static Block getLabWallArtRight(BunkerKind kind) {
        return kind == BunkerKind.ADDITIONAL
                ? OpzBlocks.WALL_ART_RIGHT.get()
                : OpzBlocks.WHWD_RIGHT.get();
    }

    /**
     * The plaque faces the marker's front, with UP or DOWN replaced by NORTH. The starter or
     * additional plaque is chosen by kind, and nothing is placed where it can't survive.
     */
    private static void placeDecalHubId(
            ServerLevel level, BlockPos pos, BlockState markerState, BunkerKind kind, int flags) {
        Direction facing = Direction.NORTH;
        if (markerState.is(Blocks.JIGSAW)) {
            FrontAndTop fat = markerState.getValue(JigsawBlock.ORIENTATION);
            facing = fat.front();
        }
        if (facing == Direction.UP || facing == Direction.DOWN) {
            facing = Direction.NORTH;
        }

        BlockState desired = (kind == BunkerKind.ADDITIONAL
                        ? OpzBlocks.HUB_ID_PLAQUE_ADDITIONAL.get()
                        : OpzBlocks.HUB_ID_PLAQUE_STARTER.get())
                .defaultBlockState()
                .setValue(HubIdPlaqueBlock.FACING, facing);
        if (!desired.canSurvive(level, pos)) {
            return;
        }
        level.setBlock(pos, desired, flags);
    }

    /**
     * FACING is set only when the decal's state definition contains the same property object as
     * HubIdPlaqueBlock.FACING; other decals keep their default orientation.
     */
    private static void placeDecalSimple(
            ServerLevel level, BlockPos pos, BlockState markerState, Block decal, int flags) {
        Direction facing = Direction.NORTH;
        if (markerState.is(Blocks.JIGSAW)) {
            FrontAndTop fat = markerState.getValue(JigsawBlock.ORIENTATION);
            facing = fat.front();
        }
        if (facing == Direction.UP || facing == Direction.DOWN) {
            facing = Direction.NORTH;
        }

        BlockState desired = decal.defaultBlockState();
        if (desired.hasProperty(HubIdPlaqueBlock.FACING)) {
            desired = desired.setValue(HubIdPlaqueBlock.FACING, facing);
        }
        if (!desired.canSurvive(level, pos)) {
            return;
        }
        level.setBlock(pos, desired, flags);
    }

    /**
     * Returns true when the template holds any lab loot marker, even if no container near it got a
     * table.
     */
    private static boolean assignLabLootFromMarkers(
            ServerLevel level,
            StructureTemplate template,
            BlockPos origin,
            StructurePlaceSettings settings,
            BunkerKind kind
    ) {
        return assignLootFromMarkers(level, template, origin, settings, kind, "opz:loot/lab");
    }

    private static boolean assignHubLootFromMarkers(
            ServerLevel level,
            StructureTemplate template,
            BlockPos origin,
            StructurePlaceSettings settings,
            BunkerKind kind
    ) {
        return assignLootFromMarkers(level, template, origin, settings, kind, "opz:loot/hub");
    }

    /**
     * For each marker with the given name: erase it, map its name to a table, find a container
     * with resolveContainerNearMarker, and set the table with a fresh random seed unless the
     * container already stores one. handledAny turns true at the first matching marker, before any
     * container is looked for.
     */
    private static boolean assignLootFromMarkers(
            ServerLevel level,
            StructureTemplate template,
            BlockPos origin,
            StructurePlaceSettings settings,
            BunkerKind kind,
            String markerName
    ) {
        List<StructureTemplate.StructureBlockInfo> markers = template.filterBlocks(origin, settings, Blocks.JIGSAW);
        if (markers.isEmpty()) return false;

        int flags = Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS;
        boolean handledAny = false;

        for (StructureTemplate.StructureBlockInfo info : markers) {
            CompoundTag tag = info.nbt();
            if (tag == null) continue;

            String name = readJigsawName(tag);
            if (!markerName.equals(name)) {
                continue;
            }
            handledAny = true;

            BlockPos markerPos = info.pos();

            // Consume the marker so it doesn't ship to players.
            if (level.getBlockState(markerPos).is(Blocks.JIGSAW)) {
                level.setBlock(markerPos, Blocks.AIR.defaultBlockState(), flags);
            }

            Identifier loot = lootForMarker(name, kind);
            if (loot == null) continue;

            BlockPos containerPos = resolveContainerNearMarker(level, markerPos);
            if (containerPos == null) continue;

            BlockEntity be = level.getBlockEntity(containerPos);
            if (!(be instanceof RandomizableContainerBlockEntity container)) continue;

            // never overwrite an explicit nbt lootTable in NBT blocks.
            CompoundTag beTag = container.saveWithoutMetadata(level.registryAccess());
            // The container is serialised only to look for an existing LootTable key. Once a table
            // is set, the key is present, so later sweeps skip this container too.
            if (beTag.contains("LootTable")) continue;

            ResourceKey<LootTable> lootKey = ResourceKey.create(Registries.LOOT_TABLE, loot);
            container.setLootTable(lootKey, level.getRandom().nextLong());
        }
        return handledAny;
    }

    /**
     * Fills a share of the plain containers near each marker: barrels, chests, trapped chests,
     * crates and both cardboard boxes that have no table yet. The shuffle and loot seeds come from
     * a stream seeded by the world seed, the marker position and the marker name, so a given world
     * picks the same containers.
     */
    private static void assignRoomLootFromMarkers(
            ServerLevel level,
            StructureTemplate template,
            BlockPos origin,
            StructurePlaceSettings settings,
            String markerName,
            Identifier loot,
            float fillRate
    ) {
        List<StructureTemplate.StructureBlockInfo> markers = template.filterBlocks(origin, settings, Blocks.JIGSAW);
        if (markers.isEmpty()) return;

        int flags = Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS;

        for (StructureTemplate.StructureBlockInfo info : markers) {
            CompoundTag tag = info.nbt();
            if (tag == null) continue;
            String name = readJigsawName(tag);
            if (!markerName.equals(name)) continue;

            BlockPos markerPos = info.pos();

            // Consume marker
            if (level.getBlockState(markerPos).is(Blocks.JIGSAW)) {
                level.setBlock(markerPos, Blocks.AIR.defaultBlockState(), flags);
            }

            // Deterministic RNG per marker.
            long seed = level.getSeed() ^ positionSeed(markerPos) ^ markerName.hashCode();
            RandomSource rng = RandomSource.create(seed);
            // A fill rate of 0 or less still erases the markers but fills nothing.
            if (fillRate <= 0f) continue;

            // Find candidate containers without a loot table near the marker.
            ArrayList<BlockPos> candidates = new ArrayList<>(32);
            BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();

            // The scan covers 9 by 5 by 9 positions, 405 in all: the marker's layer and the four
            // above it, none below.
            for (int dy = 0; dy <= 4; dy++) {
                for (int dz = -4; dz <= 4; dz++) {
                    for (int dx = -4; dx <= 4; dx++) {
                        mp.set(markerPos.getX() + dx, markerPos.getY() + dy, markerPos.getZ() + dz);

                        BlockState st = level.getBlockState(mp);
                        if (!(st.is(Blocks.BARREL) || st.is(Blocks.CHEST) || st.is(Blocks.TRAPPED_CHEST)
                                || st.is(OpzBlocks.CRATE.get()) || st.is(OpzBlocks.CARDBOARD_BOX.get()) || st.is(OpzBlocks.CARDBOARD_BOX_OPEN.get()))) continue;

                        BlockEntity be = level.getBlockEntity(mp);
                        if (!(be instanceof RandomizableContainerBlockEntity container)) continue;

                        // Never overwrite explicit NBT loot tables.
                        CompoundTag beTag = container.saveWithoutMetadata(level.registryAccess());
                        if (beTag.contains("LootTable")) continue;

                        candidates.add(mp.immutable());
                    }
                }
            }

            int n = candidates.size();
            if (n == 0) continue;

            // k is round(n × fillRate), clamped to n. Example: 7 candidates at 0.5 give round(3.5)
            // = 4; 1 candidate at 0.4 gives round(0.4) = 0, so nothing is filled.
            int k = Mth.clamp(Math.round(n * fillRate), 0, n);
            if (k <= 0) continue;

            // Fisher-Yates shuffle, then pick first k containers.
            for (int i = n - 1; i > 0; i--) {
                // Each slot from the end swaps with a draw from 0 to i, so for a given seed every
                // order of candidates is equally likely.
                int j = rng.nextInt(i + 1);
                BlockPos tmp = candidates.get(i);
                candidates.set(i, candidates.get(j));
                candidates.set(j, tmp);
            }

            // Nearby markers can scan the same container. The first marker to fill it wins,
            // because later markers see its LootTable and leave it out.
            int assigned = 0;
            for (int i = 0; i < n && assigned < k; i++) {
                BlockPos containerPos = candidates.get(i);
                BlockEntity be = level.getBlockEntity(containerPos);
                if (be instanceof RandomizableContainerBlockEntity container) {
                    container.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, loot), rng.nextLong());
                    assigned++;
                }
            }
        }
    }

    /**
     * Erases module connect and spawn marker blocks anywhere in the box; both ends of each bound
     * are inclusive.
     */
    private static void removePlacedMarkers(ServerLevel level, BoundingBox bb) {
        int minX = bb.minX(), minY = bb.minY(), minZ = bb.minZ();
        int maxX = bb.maxX(), maxY = bb.maxY(), maxZ = bb.maxZ();
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int y = minY; y <= maxY; y++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int x = minX; x <= maxX; x++) {
                    mp.set(x, y, z);
                    BlockState st = level.getBlockState(mp);
                    if (st.is(OpzBlocks.MODULE_CONNECT_MARKER.get()) || st.is(OpzBlocks.MODULE_SPAWN_MARKER.get())) {
                        level.setBlock(mp, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
                    }
                }
            }
        }
    }

    /**
     * farm modules: re-place the template's genetic wheat on empty or replaceable spots,
     * fully wetting any farmland underneath.
     */
    private static void restoreFarmCrops(ServerLevel level,
                                          StructureTemplateManager mgr,
                                          Identifier templateId,
                                          BlockPos origin,
                                          Rotation rot) {
        // The rotation must match the module's placement so the filtered positions line up with
        // the world.
        StructureTemplate template = loadTemplateDirect(level, templateId);
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(rot)
                .setMirror(Mirror.NONE)
                .setIgnoreEntities(false);

        List<StructureTemplate.StructureBlockInfo> targets = template.filterBlocks(origin, settings, OpzBlocks.GENETIC_WHEAT.get());
        int restored = 0;
        for (StructureTemplate.StructureBlockInfo info : targets) {
            BlockPos pos = info.pos();
            BlockState desired = info.state();
            BlockState cur = level.getBlockState(pos);
            // Occupied, non-replaceable positions are left as they are.
            if (!cur.isAir() && !cur.is(BlockTags.REPLACEABLE)) continue;

            BlockPos below = pos.below();
            BlockState belowState = level.getBlockState(below);
            // Farmland under a restored crop is set to full moisture first, and the crop goes on
            // top afterwards.
            if (belowState.is(Blocks.FARMLAND) && belowState.hasProperty(FarmlandBlock.MOISTURE)) {
                level.setBlock(
                        below,
                        belowState.setValue(FarmlandBlock.MOISTURE, FarmlandBlock.MAX_MOISTURE),
                        Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS
                );
            }

            level.setBlock(pos, desired, Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
            restored++;
        }
    }

    /**
     * Hub drying keeps no waterlogged blocks, unlike spoke drying.
     */
    private static void clearHubVolume(ServerLevel level, BlockPos hubOrigin, Vec3i hubSize) {
        clearPlacedVolume(level, "hub", hubOrigin, hubSize, false);
    }

    /**
     * Fallback sweep over the whole hub volume; containers that already have a LootTable are
     * skipped. When hub loot markers were handled, only cardboard boxes are considered; otherwise
     * every container gets the hub table for the kind. Cardboard boxes always roll
     * GENERAL_SUPPLIES_FILL_CHANCE and, on success, get general supplies instead.
     */
    private static void assignHubChestLoot(
            ServerLevel level,
            BlockPos hubOrigin,
            Vec3i hubSize,
            final BunkerKind kind,
            boolean handledHubLootMarkers) {
        // Assign hub loot to containers that have no explicit loot table yet.

        int minX = hubOrigin.getX();
        int minY = hubOrigin.getY();
        int minZ = hubOrigin.getZ();
        // Bounds are inclusive, hence size minus one. Example: origin X 100 and width 21 give X
        // 100 to 120.
        int maxX = minX + hubSize.getX() - 1;
        int maxY = minY + hubSize.getY() - 1;
        int maxZ = minZ + hubSize.getZ() - 1;

        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        int updated = 0;
        for (int y = minY; y <= maxY; y++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int x = minX; x <= maxX; x++) {
                    mp.set(x, y, z);

                    if (!level.isInWorldBounds(mp)) continue;

                    BlockEntity be = level.getBlockEntity(mp);
                    if (!(be instanceof RandomizableContainerBlockEntity container)) continue;

                    CompoundTag tag = container.saveWithoutMetadata(level.registryAccess());
                    if (tag.contains("LootTable")) {
                        continue;
                    }

                    BlockState state = level.getBlockState(mp);
                    boolean cardboardBox = state.is(OpzBlocks.CARDBOARD_BOX.get())
                            || state.is(OpzBlocks.CARDBOARD_BOX_OPEN.get());
                    if (handledHubLootMarkers && !cardboardBox) {
                        continue;
                    }
                    if (cardboardBox) {
                        // Rolls from the level's shared random, so which boxes get filled can't be
                        // reproduced from the world seed.
                        if (level.getRandom().nextFloat() >= GENERAL_SUPPLIES_FILL_CHANCE) {
                            continue;
                        }
                    }

                    Identifier loot = cardboardBox
                            ? LOOT_GENERAL_SUPPLIES
                            : ((kind == BunkerKind.ADDITIONAL) ? LOOT_HUB_CHEST_ADDITIONAL : LOOT_HUB_CHEST_STARTER);

                    // set LootTable with a random seed.
                    container.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, loot), level.getRandom().nextLong());
                    updated++;
                }
            }
        }
    }

    /**
     * Barracks always get locker loot. Laboratories get the lab table in every container without
     * one, but only when no lab loot markers were found. Other room types get nothing from this
     * sweep.
     */
    private static void assignModuleChestLoot(
            ServerLevel level,
            BoundingBox bb,
            @Nullable String roomType,
            BunkerKind kind,
            boolean handledLabLootMarkers
    ) {
        if ("barracks".equals(roomType)) {
            assignBarracksContainerLoot(level, bb);
            return;
        }

        if (!"laboratory".equals(roomType)) {
            return;
        }
        if (handledLabLootMarkers) {
            return;
        }

        int minX = bb.minX(), minY = bb.minY(), minZ = bb.minZ();
        int maxX = bb.maxX(), maxY = bb.maxY(), maxZ = bb.maxZ();

        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        int updated = 0;
        for (int y = minY; y <= maxY; y++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int x = minX; x <= maxX; x++) {
                    mp.set(x, y, z);

                    if (!level.isInWorldBounds(mp)) continue;

                    BlockEntity be = level.getBlockEntity(mp);
                    if (!(be instanceof RandomizableContainerBlockEntity container)) continue;

                    CompoundTag tag = container.saveWithoutMetadata(level.registryAccess());
                    if (tag.contains("LootTable")) {
                        continue;
                    }

                    Identifier loot = (kind == BunkerKind.ADDITIONAL) ? LOOT_LAB_CHEST_ADDITIONAL : LOOT_LAB_CHEST_STARTER;
                    container.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, loot), level.getRandom().nextLong());
                    updated++;
                }
            }
        }
    }

    /**
     * Only LOWER halves are examined, so each two-block locker is handled once. Weapons lockers
     * always get their table, plain lockers get general supplies at GENERAL_SUPPLIES_FILL_CHANCE,
     * and any other block is skipped.
     */
    private static void assignBarracksContainerLoot(ServerLevel level, BoundingBox bb) {
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int y = bb.minY(); y <= bb.maxY(); y++) {
            for (int z = bb.minZ(); z <= bb.maxZ(); z++) {
                for (int x = bb.minX(); x <= bb.maxX(); x++) {
                    mp.set(x, y, z);
                    if (!level.isInWorldBounds(mp)) continue;

                    BlockState state = level.getBlockState(mp);
                    if (!state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                            || state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) != DoubleBlockHalf.LOWER) {
                        continue;
                    }

                    Identifier loot;
                    if (state.is(OpzBlocks.WEAPONS_LOCKER.get())) {
                        loot = LOOT_WEAPONS_LOCKER;
                    } else if (state.is(OpzBlocks.LOCKER.get())) {
                        if (level.getRandom().nextFloat() >= GENERAL_SUPPLIES_FILL_CHANCE) {
                            continue;
                        }
                        loot = LOOT_GENERAL_SUPPLIES;
                    } else {
                        continue;
                    }

                    BlockEntity be = level.getBlockEntity(mp);
                    if (!(be instanceof RandomizableContainerBlockEntity container)) continue;

                    CompoundTag tag = container.saveWithoutMetadata(level.registryAccess());
                    if (tag.contains("LootTable")) {
                        continue;
                    }

                    container.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, loot), level.getRandom().nextLong());
                }
            }
        }
    }

    /**
     * Every empty industrial drum in the hub gets 1 to 3 buckets of the fluid chosen by
     * getHubDrumFluid; drums that already hold fluid are left alone.
     */
    private static void fillHubIndustrialDrums(
            @NotNull ServerLevel level,
            @NotNull BlockPos hubOrigin,
            @NotNull Vec3i hubSize) {
        int minX = hubOrigin.getX();
        int minY = hubOrigin.getY();
        int minZ = hubOrigin.getZ();
        int maxX = minX + hubSize.getX() - 1;
        int maxY = minY + hubSize.getY() - 1;
        int maxZ = minZ + hubSize.getZ() - 1;
        Fluid fluid = getHubDrumFluid(level);

        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        int updated = 0;
        for (int y = minY; y <= maxY; y++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int x = minX; x <= maxX; x++) {
                    mp.set(x, y, z);

                    if (!level.isInWorldBounds(mp)) continue;
                    BlockEntity be = level.getBlockEntity(mp);
                    if (!(be instanceof IndustrialDrumBlockEntity drum)) continue;
                    if (!drum.isTankEmpty()) continue;

                    // 1 to 3 buckets, in millibuckets
                    int amount = (1 + level.getRandom().nextInt(3)) * 1000;
                    // nextInt(3) gives 0 to 2, so amount is 1000, 2000 or 3000 millibuckets.
                    int accepted;
                    // Dry run: the transaction closes without commit, so the insert is rolled back
                    // and only the amount the drum would accept is learned.
                    try (Transaction tx = Transaction.openRoot()) {
                        accepted = drum.getFluidHandler().insert(0, FluidResource.of(fluid), amount, tx);
                    }
                    // A drum that can't take the whole amount gets nothing, never a partial fill.
                    if (accepted != amount) continue;

                    try (Transaction tx = Transaction.openRoot()) {
                        int filled = drum.getFluidHandler().insert(0, FluidResource.of(fluid), amount, tx);
                        // Leaving the block through continue without commit aborts the
                        // transaction, so a short fill here is also undone.
                        if (filled != amount) continue;
                        tx.commit();
                    }

                    // After a committed fill the drum is marked changed, clients get the block
                    // update, and comparators next to it are updated.
                    BlockState state = level.getBlockState(mp);
                    drum.setChanged();
                    level.sendBlockUpdated(mp, state, state, Block.UPDATE_ALL);
                    level.updateNeighbourForOutputSignal(mp, state.getBlock());
                    updated++;
                }
            }
        }

    }

    /**
     * Source priority: the purified water fluid when both named mods are loaded and it is
     * registered; then the first non-empty fluid reported by the registered purified water bottle;
     * otherwise vanilla water. Each step logs its choice under the COMPAT debug category.
     */
    @NotNull
    private static Fluid getHubDrumFluid(@NotNull ServerLevel level) {
        if (ModList.get().isLoaded("toughasnails") && ModList.get().isLoaded("tanca")
                && BuiltInRegistries.FLUID.containsKey(TANCA_PURIFIED_WATER_ID)) {
            Fluid purifiedWater = BuiltInRegistries.FLUID.getValue(TANCA_PURIFIED_WATER_ID);
            if (purifiedWater != Fluids.EMPTY) {
                LogHandler.dbg(LogHandler.DebugCat.COMPAT, "Hub industrial drum fluid source=TANCA fluid=" + TANCA_PURIFIED_WATER_ID);
                return purifiedWater;
            }
        }

        if (BuiltInRegistries.ITEM.containsKey(TAN_PURIFIED_WATER_BOTTLE_ID)) {
            Item purifiedWaterBottle = BuiltInRegistries.ITEM.getValue(TAN_PURIFIED_WATER_BOTTLE_ID);
            if (purifiedWaterBottle != Items.AIR) {
                ItemStack probe = new ItemStack(purifiedWaterBottle);
                // A throwaway stack is probed only to learn which fluid the bottle holds; nothing
                // is drained from it.
                ResourceHandler<FluidResource> handler = ItemAccess.forStack(probe).getCapability(Capabilities.Fluid.ITEM);
                if (handler != null) {
                    for (int i = 0; i < handler.size(); i++) {
                        FluidResource contained = handler.getResource(i);
                        if (contained.isEmpty() || handler.getAmountAsInt(i) <= 0 || contained.getFluid() == Fluids.EMPTY) continue;
                        Identifier fluidId = level.registryAccess().lookupOrThrow(Registries.FLUID).getKey(contained.getFluid());
                        LogHandler.dbg(LogHandler.DebugCat.COMPAT,
                                "Hub industrial drum fluid source=TAN_ITEM_CAPABILITY item="
                                        + TAN_PURIFIED_WATER_BOTTLE_ID + " fluid=" + fluidId);
                        return contained.getFluid();
                    }
                }
            }
        }

        LogHandler.dbg(LogHandler.DebugCat.COMPAT, "Hub industrial drum fluid source=VANILLA_FALLBACK fluid=minecraft:water");
        return Fluids.WATER;
    }

    private static void clearSpokeVolume(ServerLevel level, BoundingBox bb) {
        clearPlacedVolume(level, "spoke", bb, true);
    }

    /**
     * Dries a box given by origin and size. Water blocks, source or flowing, become air. Other
     * waterlogged blocks are set dry, except blocks in TAG_PRESERVE_WATERLOGGED when preservation
     * is on. The flags send client updates without neighbour updates.
     */
    private static void clearPlacedVolume(
            ServerLevel level,
            String label,
            BlockPos origin,
            Vec3i size,
            boolean preserveWaterloggedTaggedBlocks
    ) {
        int flags = Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS;

        int minX = origin.getX();
        int minY = origin.getY();
        int minZ = origin.getZ();
        // The max corner is inclusive, hence size minus one.
        int maxX = minX + size.getX() - 1;
        int maxY = minY + size.getY() - 1;
        int maxZ = minZ + size.getZ() - 1;

        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        int removedWater = 0;
        int clearedWaterlogged = 0;
        int preservedWaterlogged = 0;

        for (int y = minY; y <= maxY; y++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int x = minX; x <= maxX; x++) {
                    mp.set(x, y, z);
                    if (!level.isInWorldBounds(mp)) continue;

                    BlockState st = level.getBlockState(mp);

                    // Remove source/flowing water blocks that would otherwise fill the volume.
                    if (st.is(Blocks.WATER)) {
                        level.setBlock(mp, Blocks.AIR.defaultBlockState(), flags);
                        removedWater++;
                        continue;
                    }

                    // Break waterlogging to keep the volume dry. Tagged blocks keep their
                    // waterlogging when preservation is requested.
                    if (st.hasProperty(BlockStateProperties.WATERLOGGED)
                            && st.getValue(BlockStateProperties.WATERLOGGED)) {
                        if (preserveWaterloggedTaggedBlocks && st.is(TAG_PRESERVE_WATERLOGGED)) {
                            preservedWaterlogged++;
                            continue;
                        }
                        level.setBlock(mp, st.setValue(BlockStateProperties.WATERLOGGED, false), flags);
                        clearedWaterlogged++;
                    }
                }
            }
        }

    }

    /**
     * Same drying as the origin-and-size overload, but takes a BoundingBox whose max corner is
     * already inclusive.
     */
    private static void clearPlacedVolume(
            ServerLevel level,
            String label,
            BoundingBox bb,
            boolean preserveWaterloggedTaggedBlocks
    ) {
        int flags = Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS;

        int minX = bb.minX(), minY = bb.minY(), minZ = bb.minZ();
        int maxX = bb.maxX(), maxY = bb.maxY(), maxZ = bb.maxZ();

        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        int removedWater = 0;
        int clearedWaterlogged = 0;
        int preservedWaterlogged = 0;

        for (int y = minY; y <= maxY; y++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int x = minX; x <= maxX; x++) {
                    mp.set(x, y, z);
                    if (!level.isInWorldBounds(mp)) continue;

                    BlockState st = level.getBlockState(mp);

                    // Remove source/flowing water blocks that would otherwise fill the volume.
                    if (st.is(Blocks.WATER)) {
                        level.setBlock(mp, Blocks.AIR.defaultBlockState(), flags);
                        removedWater++;
                        continue;
                    }

                    // Break waterlogging to keep the volume dry. Tagged blocks keep their
                    // waterlogging when preservation is requested.
                    if (st.hasProperty(BlockStateProperties.WATERLOGGED)
                            && st.getValue(BlockStateProperties.WATERLOGGED)) {
                        if (preserveWaterloggedTaggedBlocks && st.is(TAG_PRESERVE_WATERLOGGED)) {
                            preservedWaterlogged++;
                            continue;
                        }
                        level.setBlock(mp, st.setValue(BlockStateProperties.WATERLOGGED, false), flags);
                        clearedWaterlogged++;
                    }
                }
            }
        }

    }

    /**
     * Dresses a trimmed spoke: a damaged airlock door two blocks inward from the door join, facing
     * inward; warning concrete directly above it if that spot is replaceable; a floor blood stain
     * one step out along the spoke at corridor floor height; and a wall stain two steps out and
     * one up.
     */
    private static void dressAbandonedSpoke(ServerLevel level, BlockPos hubOrigin, Direction spokeDir) {
        Direction inward = spokeDir.getOpposite();
        BlockPos doorJoin = hubDoorJoinWorld(hubOrigin, spokeDir);
        int doorOffset = 2;
        BlockPos doorBasePos = doorJoin.relative(inward, doorOffset);
        BlockState damagedDoor = OpzBlocks.DAMAGED_AIRLOCK_DOOR.get()
                .defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, inward);

        if (level.isInWorldBounds(doorBasePos)) {
            level.setBlock(doorBasePos, damagedDoor, Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
            BlockPos warningAboveDoor = doorBasePos.above();
            if (level.isInWorldBounds(warningAboveDoor) && level.getBlockState(warningAboveDoor).canBeReplaced()) {
                level.setBlock(warningAboveDoor, OpzBlocks.WARNING_CONCRETE.get().defaultBlockState(),
                        Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
            }
        }

        BlockPos corridorFloorAtDoor = new BlockPos(
                doorBasePos.getX(),
                hubOrigin.getY() + OpzDefaults.OPZ_HUB_CORRIDOR_FLOOR_Y,
                doorBasePos.getZ()
        );
        BlockPos middleFloor = corridorFloorAtDoor.relative(spokeDir, 1);
        placeBloodStainFloor(level, middleFloor);

        BlockPos startAirBelowCeiling = doorBasePos.relative(spokeDir, 2).above(1);
        // The wall stain faces clockwise from inward. Example: for a NORTH spoke, inward is SOUTH
        // and the stain faces WEST.
        Direction leftWall = inward.getClockWise();
        placeBloodStainWall(level, startAirBelowCeiling, leftWall);

    }

    /**
     * Placed on the block above the given floor position, and only if that spot is replaceable and
     * the stain can survive there. Variant 0 to 5 and rotation 0 to 3 come from the level's shared
     * random.
     */
    private static void placeBloodStainFloor(ServerLevel level, BlockPos pos) {
        BlockPos placePos = pos.above();
        if (!level.isInWorldBounds(placePos)) return;

        BlockState state = OpzBlocks.BLOOD_STAIN.get().defaultBlockState()
                .setValue(BloodStainBlock.FACE, AttachFace.FLOOR)
                .setValue(BloodStainBlock.FACING, Direction.NORTH)
                .setValue(BloodStainBlock.VARIANT, level.getRandom().nextInt(6))
                .setValue(BloodStainBlock.ROT, level.getRandom().nextInt(4));
        if (!level.getBlockState(placePos).canBeReplaced()) return;
        if (!state.canSurvive(level, placePos)) return;
        level.setBlock(placePos, state, Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
    }

    /**
     * Same checks as the floor stain, but at pos itself and attached to a wall in the given
     * facing.
     */
    private static void placeBloodStainWall(ServerLevel level, BlockPos pos, Direction facing) {
        if (!level.isInWorldBounds(pos)) return;
        BlockState state = OpzBlocks.BLOOD_STAIN.get().defaultBlockState()
                .setValue(BloodStainBlock.FACE, AttachFace.WALL)
                .setValue(BloodStainBlock.FACING, facing)
                .setValue(BloodStainBlock.VARIANT, level.getRandom().nextInt(6))
                .setValue(BloodStainBlock.ROT, level.getRandom().nextInt(4));
        if (!level.getBlockState(pos).canBeReplaced()) return;
        if (!state.canSurvive(level, pos)) return;
        level.setBlock(pos, state, Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
    }

    /**
     * UP and DOWN fall through to NONE.
     */
    private static Rotation rotationForSpoke(Direction spokeDir) {
        // Room spec: N = NONE, E = CW, S = 180, W = CCW
        return switch (spokeDir) {
            case EAST -> Rotation.CLOCKWISE_90;
            case SOUTH -> Rotation.CLOCKWISE_180;
            case WEST -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    /**
     * Loads, places and processes one bunker-body template: entity markers with the given
     * rotation, then block markers with Rotation.NONE. Loot markers are not handled here;
     * placeBunker handles the hub's afterwards.
     */
    private static void placeTemplateAndProcessMarkers(ServerLevel level,
                                                       StructureTemplateManager mgr,
                                                       Identifier id,
                                                       BlockPos origin,
                                                       Rotation rot,
                                                       BunkerKind kind,
                                                       List<WeepingAngelCandidate> weepingAngelCandidates,
                                                       List<ZombieExtremeCrateCandidate> zombieExtremeCrateCandidates) {
        int flags = Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS;

        final StructureTemplate template = loadTemplateDirect(level, id);

        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(rot)
                .setMirror(Mirror.NONE)
                .setIgnoreEntities(false)
                .addProcessor(BlockIgnoreProcessor.STRUCTURE_BLOCK);

        // A failed placement throws and ends placeBunker; pieces placed earlier stay in the world.
        if (!template.placeInWorld(level, origin, origin, settings, level.getRandom(), flags)) {
            throw new IllegalStateException("Failed to place structure template: " + id);
        }

        spawnEntitiesFromMarkers(level, template, origin, settings, rot, kind);
        // This rotation only affects the patient zero skull; placeBunker passes Rotation.NONE as
        // rot anyway.
        processBlockMarkers(level, template, origin, settings, Rotation.NONE, kind, weepingAngelCandidates, zombieExtremeCrateCandidates);
    }

    /**
     * Samples every column of the hatch top footprint and returns the median surface Y, so one
     * tree, hole or pond column can't drag the hatch up or down. Example: 45 samples give index 22
     * of the sorted list. For an even count, the upper of the two middle values is used.
     */
    private static int resolveHatchSurfaceY(ServerLevel level, BlockPos hatchBasePos, Vec3i hatchTopSizeRot) {
        // sample every column under the hatch footprint, then pick the median surface Y.
        int yMin = Math.max(level.dimensionType().minY() + 1, hatchBasePos.getY() + 1);

        // yMin keeps the downward walk at least one block above the hatch base and above the
        // world's lowest layer.
        List<Integer> samples = new ArrayList<>(hatchTopSizeRot.getX() * hatchTopSizeRot.getZ());
        for (int dx = 0; dx < hatchTopSizeRot.getX(); dx++) {
            for (int dz = 0; dz < hatchTopSizeRot.getZ(); dz++) {
                int x = hatchBasePos.getX() + dx;
                int z = hatchBasePos.getZ() + dz;
                samples.add(resolveHatchSurfaceYAtColumn(level, x, z, yMin));
            }
        }

        // Reached only when the footprint has zero width or depth.
        if (samples.isEmpty()) {
            return hatchBasePos.getY();
        }

        samples.sort(Integer::compareTo);
        return samples.get(samples.size() / 2);
    }

    /**
     * Returns the Y of the first free block above ground in this column. MOTION_BLOCKING_NO_LEAVES
     * is used unless fluid is at or just below it, or just below WORLD_SURFACE; in those cases
     * WORLD_SURFACE is used so water surfaces count.
     */
    private static int resolveHatchSurfaceYAtColumn(ServerLevel level, int x, int z, int yMin) {
        // Prefer MOTION_BLOCKING_NO_LEAVES, but fall back to WORLD_SURFACE if we're likely under water.
        int yNoLeaves = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        int yWorldSurface = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);

        int y = yNoLeaves;
        if (!level.getFluidState(new BlockPos(x, yNoLeaves, z)).isEmpty()
                || !level.getFluidState(new BlockPos(x, yNoLeaves - 1, z)).isEmpty()) {
            y = yWorldSurface;
        } else if (!level.getFluidState(new BlockPos(x, yWorldSurface - 1, z)).isEmpty()) {
            y = yWorldSurface;
        }

        // Step down past air, leaves, logs, vines and replaceable blocks to solid ground;
        // stop at fluid.
        while (y > yMin) {
            // Example: a column whose heightmap reads 80 on top of a tree trunk steps down through
            // logs and leaves to grass at 64 and returns 65. The walk never goes below yMin.
            BlockPos below = new BlockPos(x, y - 1, z);
            BlockState st = level.getBlockState(below);

            if (st.isAir()) {
                y--;
                continue;
            }

            // Fluid stops the walk, so in water the result is just above the fluid block reached,
            // not the sea floor.
            if (!st.getFluidState().isEmpty()) {
                return y;
            }

            // Leaves, logs, vines and replaceable blocks are not treated as ground, so the walk
            // passes through them.
            if (st.is(BlockTags.LEAVES)
                    || st.is(BlockTags.LOGS)
                    || st.is(Blocks.VINE)
                    || st.canBeReplaced()) {
                y--;
                continue;
            }

            return y;
        }

        return y;
    }

    /**
     * Clears only logs and fragile surface blocks in the hatch footprint, from max(top of hatch
     * base, surface - HATCH_PRECLEAR_BELOW_SURFACE) up to surface + HATCH_PRECLEAR_ABOVE_SURFACE
     * inclusive; solid ground blocks are kept. Nothing happens when the lower bound is above the
     * upper.
     */
    private static void preClearHatchSurface(ServerLevel level,
                                             BlockPos hatchBasePos,
                                             Vec3i hatchTopSizeRot,
                                             int hatchSurfaceY,
                                             int hatchBaseH) {
        // Clear logs and fragile surface blocks above the hatch footprint.
        final int yMin = Math.max(hatchBasePos.getY() + hatchBaseH, hatchSurfaceY - OpzDefaults.HATCH_PRECLEAR_BELOW_SURFACE);
        final int yMax = hatchSurfaceY + OpzDefaults.HATCH_PRECLEAR_ABOVE_SURFACE;
        if (yMin > yMax) return;

        final int minX = hatchBasePos.getX();
        final int minZ = hatchBasePos.getZ();
        // These upper bounds are exclusive: the loops stop at maxX - 1 and maxZ - 1, the
        // footprint's last column.
        final int maxX = minX + hatchTopSizeRot.getX();
        final int maxZ = minZ + hatchTopSizeRot.getZ();

        AABB box = new AABB(minX, yMin, minZ, maxX, yMax + 1, maxZ);
        boolean log = false;

        Map<String, Integer> countsById = new HashMap<>();
        int cleared = 0;

        for (int x = minX; x < maxX; x++) {
            for (int z = minZ; z < maxZ; z++) {
                for (int y = yMin; y <= yMax; y++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState st = level.getBlockState(p);
                    if (st.isAir()) continue;

                    if (st.is(BlockTags.LOGS) || isFragileSurfaceBlock(st)) {
                        level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
                        cleared++;
                    }
                }
            }
        }
    }

    /**
     * Clears logs and fragile blocks over the hatch top's footprint, from one layer above its
     * highest layer up to HATCH_ACCESS_CLEAR_ABOVE layers above it; other blocks stay. Example:
     * top origin Y 67 and height 5 make the highest layer 71, so clearing starts at 72.
     */
    private static void clearHatchAccess(ServerLevel level, BlockPos hatchTopOrigin, Vec3i hatchTopSizeRot, int hatchTopH) {

        final int topLayerY = hatchTopOrigin.getY() + hatchTopH - 1;
        final int yMin = topLayerY + 1;
        final int yMax = topLayerY + OpzDefaults.HATCH_ACCESS_CLEAR_ABOVE;

        final int minX = hatchTopOrigin.getX();
        final int minZ = hatchTopOrigin.getZ();
        final int maxX = minX + hatchTopSizeRot.getX();
        final int maxZ = minZ + hatchTopSizeRot.getZ();

        AABB box = new AABB(minX, yMin, minZ, maxX, yMax + 1, maxZ);
        boolean log = false;

        Map<String, Integer> countsById = new HashMap<>();
        int cleared = 0;

        for (int x = minX; x < maxX; x++) {
            for (int z = minZ; z < maxZ; z++) {
                for (int y = yMin; y <= yMax; y++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState st = level.getBlockState(p);
                    if (st.isAir()) continue;

                    // Only clear logs and fragile surface blocks.
                    if (st.is(BlockTags.LOGS) || isFragileSurfaceBlock(st)) {
                        level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
                        cleared++;
                    }
                }
            }
        }

    }

    private static final TagKey<Block> TAG_SAPLINGS =
            TagKey.create(Registries.BLOCK, Identifier.parse("minecraft:saplings"));

    /**
     * Anything in the replaceable, flowers, saplings, leaves, snow or climbable tags counts as
     * fragile; air never does.
     */
    private static boolean isFragileSurfaceBlock(BlockState st) {
        if (st.isAir()) return false;
        // Light scrub and foliage.
        return st.is(BlockTags.REPLACEABLE)
                || st.is(BlockTags.FLOWERS)
                || st.is(TAG_SAPLINGS)
                || st.is(BlockTags.LEAVES)
                || st.is(BlockTags.SNOW)
                || st.is(BlockTags.CLIMBABLE);
    }

    /**
     * Server-wide queue of delayed item cleanups. queuePoppedItemCleanup adds entries, and they
     * run only when onServerTick is called.
     */
    private static final List<PendingPoppedItemCleanup> PENDING_POPPED_ITEM_CLEANUPS = new ArrayList<>();

    /**
     * The dimension is stored as a key and resolved again when the entry falls due; the box is
     * fixed when the entry is queued.
     */
    private record PendingPoppedItemCleanup(ResourceKey<Level> levelKey,
                                            long targetGameTime,
                                            String areaTag,
                                            String passTag,
                                            AABB box) {
    }

    /**
     * The cleanup overloads differ only in how the box is built; all of them end in the AABB
     * overload, which discards the items.
     */
    private static void cleanupPoppedItemEntities(ServerLevel level,
                                                  String areaTag,
                                                  String passTag,
                                                  BlockPos hatchBasePos,
                                                  BlockPos hatchTopPos,
                                                  Vec3i hatchTopSizeRot,
                                                  int hatchTopH) {
        cleanupPoppedItemEntities(level, areaTag, passTag,
                hatchCleanupBox(hatchBasePos, hatchTopPos, hatchTopSizeRot, hatchTopH));
    }

    private static void cleanupPoppedItemEntities(ServerLevel level, String areaTag, String passTag, BlockPos origin, Vec3i size) {
        cleanupPoppedItemEntities(level, areaTag, passTag, placedVolumeCleanupBox(origin, size));
    }

    private static void cleanupPoppedItemEntities(ServerLevel level, String areaTag, String passTag, BoundingBox bb) {
        cleanupPoppedItemEntities(level, areaTag, passTag, placedVolumeCleanupBox(bb));
    }

    private static void queuePoppedItemCleanup(ServerLevel level,
                                               int delayTicks,
                                               String areaTag,
                                               String passTag,
                                               BlockPos hatchBasePos,
                                               BlockPos hatchTopPos,
                                               Vec3i hatchTopSizeRot,
                                               int hatchTopH) {
        queuePoppedItemCleanup(level, delayTicks, areaTag, passTag,
                hatchCleanupBox(hatchBasePos, hatchTopPos, hatchTopSizeRot, hatchTopH));
    }

    private static void queuePoppedItemCleanup(ServerLevel level,
                                               int delayTicks,
                                               String areaTag,
                                               String passTag,
                                               AABB box) {
        // Delays below 1 are raised to 1. Example: queued at game time 5000 with delay 120, the
        // entry runs on the first tick with game time 5120 or later.
        int safeDelay = Math.max(1, delayTicks);
        long targetGameTime = level.getGameTime() + safeDelay;
        PENDING_POPPED_ITEM_CLEANUPS.add(new PendingPoppedItemCleanup(
                level.dimension(),
                targetGameTime,
                areaTag,
                passTag,
                box
        ));
    }
    /**
     * Walks the queue backwards so removing an index doesn't shift entries not yet visited.
     * Entries whose dimension no longer resolves are dropped; due entries run their cleanup and
     * are removed; the rest wait.
     */
    public static void onServerTick(MinecraftServer server) {
        if (PENDING_POPPED_ITEM_CLEANUPS.isEmpty()) return;
        for (int i = PENDING_POPPED_ITEM_CLEANUPS.size() - 1; i >= 0; i--) {
            PendingPoppedItemCleanup pending = PENDING_POPPED_ITEM_CLEANUPS.get(i);
            ServerLevel level = server.getLevel(pending.levelKey());
            if (level == null) {
                PENDING_POPPED_ITEM_CLEANUPS.remove(i);
                continue;
            }
            if (level.getGameTime() < pending.targetGameTime()) continue;

            cleanupPoppedItemEntities(level, pending.areaTag(), pending.passTag(), pending.box());
            PENDING_POPPED_ITEM_CLEANUPS.remove(i);
        }
    }
    /**
     * Covers the hatch top footprint plus one block on every horizontal side, from the hatch base
     * Y to one layer above the top's last layer. Example: top origin X 3 and width 9 give an AABB
     * from X 2 to 13, which bounds columns 2 to 12.
     */
    private static AABB hatchCleanupBox(BlockPos hatchBasePos,
                                        BlockPos hatchTopPos,
                                        Vec3i hatchTopSizeRot,
                                        int hatchTopH) {
        final int minX = hatchTopPos.getX() - 1;
        final int minZ = hatchTopPos.getZ() - 1;
        final int maxX = hatchTopPos.getX() + hatchTopSizeRot.getX() + 1;
        final int maxZ = hatchTopPos.getZ() + hatchTopSizeRot.getZ() + 1;
        final int yMin = hatchBasePos.getY();
        final int yMax = hatchTopPos.getY() + hatchTopH + 1;
        return new AABB(minX, yMin, minZ, maxX, yMax, maxZ);
    }

    /**
     * One-block margin horizontally and none vertically; Y runs from origin Y to origin Y + size,
     * which bounds exactly the volume's layers.
     */
    private static AABB placedVolumeCleanupBox(BlockPos origin, Vec3i size) {
        final int minX = origin.getX() - 1;
        final int minY = origin.getY();
        final int minZ = origin.getZ() - 1;
        final int maxX = origin.getX() + size.getX() + 1;
        final int maxY = origin.getY() + size.getY();
        final int maxZ = origin.getZ() + size.getZ() + 1;
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /**
     * BoundingBox maxima are inclusive, so +2 gives the one-block margin past the last column and
     * +1 on Y bounds the top layer, matching the origin-and-size overload.
     */
    private static AABB placedVolumeCleanupBox(BoundingBox bb) {
        return new AABB(bb.minX() - 1, bb.minY(), bb.minZ() - 1, bb.maxX() + 2, bb.maxY() + 1, bb.maxZ() + 2);
    }

    private static void cleanupPoppedItemEntities(ServerLevel level,
                                                  String areaTag,
                                                  String passTag,
                                                  AABB box) {
        // Discards every item entity in the box, whatever item it holds.
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, box);
        if (items.isEmpty()) return;

        Map<String, Integer> countsById = new HashMap<>();
        for (ItemEntity it : items) {
            ItemStack st = it.getItem();
            if (!st.isEmpty()) {
                Identifier key = level.registryAccess()
                        .lookupOrThrow(Registries.ITEM)
                        .getKey(st.getItem());
                String id = (key != null) ? key.toString() : "unknown";
                countsById.merge(id, st.getCount(), Integer::sum);
            }
            it.discard();
        }
    }

    /**
     * Maps old palette block names to current names, applied after data fixing; names not in the
     * map are left as they are.
     */
    private static final Map<String, String> LEGACY_BLOCK_ID_REMAPS = Map.of(
            // chain -> iron_chain
            "minecraft:chain", "minecraft:iron_chain"
    );

    /**
     * Only the single palette list under "palette" is rewritten; entries without a Name are
     * skipped.
     */
    private static void rewriteLegacyBlockIds(CompoundTag tag) {
        ListTag palette = tag.getList("palette").orElse(null);

        if (palette == null || palette.isEmpty()) return;

        for (int i = 0; i < palette.size(); i++) {
            CompoundTag stateTag = palette.getCompound(i).orElse(null);
            if (stateTag == null) continue;
            String name = stateTag.getString("Name").orElse("");
            if (name.isEmpty()) continue;

            String remapped = LEGACY_BLOCK_ID_REMAPS.get(name);
            if (remapped != null) {
                stateTag.putString("Name", remapped);
            }
        }
    }

    /**
     * Bypasses the StructureTemplateManager. Each call reads the compressed NBT resource at
     * namespace:structure/<path>.nbt from the server's resource manager, data-fixes it from its
     * stored data version (500 when absent), patches legacy ids and builds a fresh template. A
     * missing resource or any read or parse error becomes an IllegalStateException.
     */
    private static StructureTemplate loadTemplateDirect(ServerLevel level, Identifier templateId) {
        // Load the *.nbt directly via the ResourceManager, data-fix it, then apply legacy id rewrites.
        final Identifier nbtPath = Identifier.fromNamespaceAndPath(
                templateId.getNamespace(),
                "structure/" + templateId.getPath() + ".nbt"
        );

        Optional<Resource> resOpt = level.getServer().getResourceManager().getResource(nbtPath);
        if (resOpt.isEmpty()) {
            throw new IllegalStateException("Missing structure resource: " + nbtPath);
        }

        try (InputStream in = resOpt.get().open()) {
            CompoundTag tag = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
            int dataVersion = NbtUtils.getDataVersion(tag, 500);
            tag = DataFixTypes.STRUCTURE.updateToCurrentVersion(level.getServer().getFixerUpper(), tag, dataVersion);

            // Rewrite legacy ids in older structure assets.
            rewriteLegacyBlockIds(tag);
            // Both rewrites run after data fixing, so they see names as the fixer left them.
            rewriteLegacyCrateBlockEntityIds(tag);

            StructureTemplate template = new StructureTemplate();
            template.load(level.holderLookup(Registries.BLOCK), tag);
            return template;
        } catch (Exception e) {
            throw new IllegalStateException("Failed to load structure template directly: " + templateId, e);
        }
    }

    /**
     * Rewrites {@code minecraft:barrel} block-entity ids on {@code outpostzero:crate} palette states
     * to {@code outpostzero:crate}.
     */
    private static void rewriteLegacyCrateBlockEntityIds(CompoundTag tag) {
        // Needs both palette and blocks. Palette indices named outpostzero:crate are collected;
        // then every block entry whose state index is among them and whose NBT id is
        // minecraft:barrel is renamed. An entry with no state reads -1, which never matches.
        if (!tag.contains("palette") || !tag.contains("blocks")) return;

        ListTag palette = tag.getList("palette").orElseGet(ListTag::new);
        Set<Integer> crateStates = new HashSet<>();
        for (int i = 0; i < palette.size(); i++) {
            CompoundTag st = palette.getCompound(i).orElse(null);
            if (st != null && "outpostzero:crate".equals(st.getString("Name").orElse(""))) {
                crateStates.add(i);
            }
        }
        if (crateStates.isEmpty()) return;

        ListTag blocks = tag.getList("blocks").orElseGet(ListTag::new);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag block = blocks.getCompound(i).orElse(null);
            if (block == null) continue;

            int state = block.getInt("state").orElse(-1);
            if (!crateStates.contains(state)) continue;

            CompoundTag beTag = block.getCompound("nbt").orElse(null);
            if (beTag == null) continue;

            if ("minecraft:barrel".equals(beTag.getString("id").orElse(""))) {
                beTag.putString("id", "outpostzero:crate");
            }
        }
    }

    /**
     * Each height or size query loads and parses the whole template.
     */
    private static int getTemplateHeight(ServerLevel level, Identifier templateId) {
        return loadTemplateDirect(level, templateId).getSize().getY();
    }

    private static Vec3i getTemplateSize(ServerLevel level, Identifier templateId) {
        return loadTemplateDirect(level, templateId).getSize();
    }

    /**
     * Quarter turns swap X and Z; NONE and 180 degrees keep the size. Example: 9 by 6 by 5 turned
     * 90 degrees becomes 5 by 6 by 9.
     */
    private static Vec3i rotateSize(Vec3i size, Rotation rot) {
        return switch (rot) {
            case CLOCKWISE_90, COUNTERCLOCKWISE_90 -> new Vec3i(size.getZ(), size.getY(), size.getX());
            default -> size;
        };
    }

    /**
     * Prefill the ring's base layer with light grey concrete across the full footprint.
     */
    private static void fillSolidRingPrep(Level level, BlockPos origin, Vec3i size) {
        int w = size.getX();
        int l = size.getZ();
        int minX = origin.getX();
        int minY = origin.getY();
        int minZ = origin.getZ();

        int flags = Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS;

        // Only the layer at origin Y is filled, across the full X by Z footprint, overwriting
        // whatever was there; UPDATE_SUPPRESS_DROPS keeps the replaced blocks from dropping items.
        for (int dx = 0; dx < w; dx++) {
            for (int dz = 0; dz < l; dz++) {
                level.setBlock(new BlockPos(minX + dx, minY, minZ + dz),
                        Blocks.CONCRETE.lightGray().defaultBlockState(),
                        flags);
            }
        }
    }

    /**
     * Removes leftover water blocks in the hatch shaft volume and clears waterlogging.
     */
    private static void drainHatchShaft(Level level, BlockPos hatchTopPos, BlockPos hatchBasePos, Vec3i size, int hatchTopH) {
        int flags = Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS;
        int w = size.getX();
        int l = size.getZ();

        // The footprint is taken from the hatch top origin with the given size. Y runs from the
        // lower of the base and top Y to the higher one plus topH + 1.
        int minX = hatchTopPos.getX();
        int minZ = hatchTopPos.getZ();
        int minY = Math.min(hatchBasePos.getY(), hatchTopPos.getY());
        int maxY = Math.max(hatchBasePos.getY(), hatchTopPos.getY()) + hatchTopH + 1; // include hatch top layers
        int removedWaterBlocks = 0;
        int clearedWaterlogged = 0;
        for (int y = minY; y <= maxY; y++) {
            for (int dx = 0; dx < w; dx++) {
                for (int dz = 0; dz < l; dz++) {
                    BlockPos p = new BlockPos(minX + dx, y, minZ + dz);
                    BlockState state = level.getBlockState(p);

                    // Only WATER blocks that hold fluid become air. Every other waterlogged block
                    // is then dried; this drain has no preserve tag.
                    if (state.getBlock() == Blocks.WATER) {
                        FluidState fluid = level.getFluidState(p);
                        if (!fluid.isEmpty()) {
                            level.setBlock(p, Blocks.AIR.defaultBlockState(), flags);
                            removedWaterBlocks++;
                        }
                        continue;
                    }

                    if (state.hasProperty(BlockStateProperties.WATERLOGGED)
                            && state.getValue(BlockStateProperties.WATERLOGGED)) {
                        level.setBlock(p, state.setValue(BlockStateProperties.WATERLOGGED, false), flags);
                        clearedWaterlogged++;
                    }
                }
            }
        }

    }
}
