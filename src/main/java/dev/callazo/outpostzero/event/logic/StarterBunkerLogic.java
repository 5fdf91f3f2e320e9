/*
 * Places one starter bunker in the overworld per world, either when the server starts or when
 * another caller re-anchors the search at a new spawn. placeStarterBunkerIfNeeded checks
 * StarterBunkerSavedData flags and config, then asks findStarterBunkerOrigin for a site. That
 * search runs a spiral scan (findStarterBunkerOriginAt) with site-suitability, exposure and
 * scoring gates, can widen into a generator-preview search when most samples hit surface fluid,
 * and can try a ring of alternative origins around the world spawn to avoid a wet hatch area.
 * Random streams are seeded from the world seed and positions, so the same inputs revisit the same
 * sample points. The chosen origin goes to BunkerPlacer, and the saved data is marked placed and
 * finalised so later calls return at once.
 */
package dev.callazo.outpostzero.event.logic;

import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.util.LogHandler;
import dev.callazo.outpostzero.world.bunker.BunkerKind;
import dev.callazo.outpostzero.world.bunker.BunkerLocationsSavedData;
import dev.callazo.outpostzero.world.bunker.BunkerPlacer;
import dev.callazo.outpostzero.world.bunker.StarterBunkerSavedData;
import dev.callazo.outpostzero.world.bunker.logic.BunkerSiteSuitabilityLogic;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Static-only holder for the starter placement logic; the private constructor keeps it from being
 * instantiated.
 */
public final class StarterBunkerLogic {

    private StarterBunkerLogic() {}

    /**
     * Single point where the content kind handed to BunkerPlacer.placeBunker is chosen;
     * placeStarterBunkerIfNeeded routes BunkerKind.STARTER through here rather than passing it
     * directly.
     */
    private static BunkerKind effectiveContentKind(BunkerKind kind) {
        // Content kind is currently passed through unchanged.
        return kind;
    }

    /**
     * Server-start entry point: it resolves the overworld, skips when the teleport override is
     * active, and otherwise searches from the spawn-derived origin with the reason "spawn" and no
     * search key.
     */
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();

        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        // Returning here sets no saved-data flag, so a later call can still place the bunker.
        if (overworld == null) {
            return;
        }

        // If the SporeInquisition teleport override is active, the starter bunker is
        // not placed here; placement happens later at the relocated spawn.
        if (isSporeInquisitionOverrideActive()) {
            return;
        }

        // The reason "spawn" keeps the retrofit guard in placeStarterBunkerIfNeeded active, unlike
        // the "spore_inquisition" reason.
        placeStarterBunkerIfNeeded(overworld, starterBunkerSearchOrigin(overworld), "spawn");
    }

    /**
     * Place the starter bunker if needed, searching outwards from the given origin.
     *
     * This is used for default spawn placement (search origin == spawn) and for
     * SporeInquisition placement (search origin == new spawn).
     */
    public static void placeStarterBunkerIfNeeded(ServerLevel overworld, BlockPos searchOrigin, String searchReason) {
        // A null key gives a key seed of 0 in findStarterBunkerOrigin, so the ring-search
        // direction order then depends only on the world seed and the search origin.
        placeStarterBunkerIfNeeded(overworld, searchOrigin, searchReason, null);
    }

    /**
     * Place the starter bunker if needed, using a caller-provided deterministic
     * search key.
     *
     * Use this entrypoint when spawn is re-anchored after world creation (e.g.
     * SporeInquisition teleport).
     */
    public static void placeStarterBunkerIfNeeded(ServerLevel overworld, BlockPos searchOrigin, String searchReason,
            @Nullable UUID searchKey) {
        // Both markers are checked because every outcome that ends an attempt sets finalised:
        // success, disabled config, the retrofit skip, and the case where no site is found. Only
        // success also sets placed.
        StarterBunkerSavedData data = StarterBunkerSavedData.get(overworld);

        // Confirmed-placed marker: truly done.
        if (data.isPlaced()) {
            return;
        }

        // Previously finalised: nothing more to do.
        if (data.isFinalised()) {
            return;
        }

        // The finalised check runs before this config check, so re-enabling the starter bunker
        // later has no effect on a world that was finalised while it was disabled.
        if (!OpzConfigState.starterBunkerEnabled()) {
            data.setFinalised(true);
            return;
        }

        // Safety for existing worlds: unless explicitly allowed, do not auto-generate on
        // spawn retrofits.
        // If we are recovering from SporeInquisition relocation, we proceed.
        if (!"spore_inquisition".equals(searchReason)
                && !OpzConfigState.starterBunkerAllowRetrofitGeneration()
                && isLegacyWorld(overworld)) {
            // Finalising rather than just returning means the world is never re-evaluated on later
            // starts, even if retrofit generation is allowed afterwards. A fresh world passes this
            // guard on its first start because its game time is still 0.
            data.setFinalised(true);
            return;
        }

        // The same attempt count sets the spiral length, the slope-tolerance tiers in
        // maxSlopeVarianceForAttempt and the attempt budget of every ring or extended local
        // search.
        int maxAttempts = OpzConfigState.starterBunkerMaxAttempts();
        // The search key only affects the shuffled direction order of the ring search. Site
        // sampling inside each local scan is seeded from the world seed and the scan centre alone.
        SearchResult search = findStarterBunkerOrigin(overworld, searchOrigin, maxAttempts, searchKey);

        CandidateResult found = search.candidate();
        // A null candidate means every scan and every fallback came up empty, including the
        // spawn-pad fallbacks. Finalising here stops the search from being repeated on every
        // start.
        if (found == null) {
            LogHandler.warn("Starter bunker placement failed: no suitable site found near " + searchReason
                    + " within " + maxAttempts + " attempts");
            data.setFinalised(true);
            return;
        }

        // The candidate may be a best-effort pick (flattest steep-slope site or spawn pad), and it
        // is placed just the same as a strict one.
        BlockPos bunkerOrigin = found.origin();

        // Starter-bunker safety: samples are rejected by BunkerSiteSuitabilityLogic (see
        // checkBunkerSite).

        BunkerPlacer.PlacedStarter placed = BunkerPlacer.placeBunker(overworld, bunkerOrigin,
                effectiveContentKind(BunkerKind.STARTER));

        if ("spawn_pad".equals(found.bestEffortReason())) {
            // No strict site found after scanning; we had to pick the centre/pad fallback.
        }
        // The placed flag, hub origin and barracks spawn with its spoke direction name are taken
        // from what BunkerPlacer actually built, not from the searched origin.
        data.setPlaced(true);
        data.setOrigin(placed.hubOrigin());

        data.setBarracksSpawn(placed.barracksSpawnPos(), placed.barracksSpokeDir().getName());
        // Marks the saved data dirty so the fields set above are written out with the level.
        data.setDirty();

        // Record the hatch so the bunker can be located.
        BunkerLocationsSavedData.get(overworld).recordCompletedBunker(placed.hatchLocatePos());
        // Success: mark finalised so we never retry.
        StarterBunkerSavedData.get(overworld).setFinalised(true);
    }

    /**
     * Both the config flag and the loaded mod id are required. With either missing,
     * onServerStarted places the bunker at the normal spawn-derived origin.
     */
    public static boolean isSporeInquisitionOverrideActive() {
        return OpzConfigState.sporeInquisitionOverrideTeleport() && ModList.get().isLoaded("sporeinquisition");
    }

    /**
     * Shifts the respawn position along +X only, keeping Y. For example, spawn (100, 64, -20) with
     * a distance of 200 gives (300, 64, -20). A distance of 0 returns the spawn itself, which
     * sends findStarterBunkerOrigin down its sub-one-block branch.
     */
    public static BlockPos starterBunkerSearchOrigin(ServerLevel overworld) {
        BlockPos spawn = overworld.getLevelData().getRespawnData().pos();
        int distance = OpzConfigState.starterBunkerSearchDistanceFromSpawn();
        return spawn.offset(distance, 0, 0);
    }

    /**
     * Any world whose game time has advanced past 0 counts as existing, which is what the retrofit
     * guard keys on.
     */
    private static boolean isLegacyWorld(ServerLevel level) {
        return level.getGameTime() > 0L;
    }

    /**
     * The arithmetic shift maps blocks to chunks correctly for negatives as well: x = -1 gives
     * chunk -1 and x = 15 gives chunk 0.
     */
    private static void ensureChunkLoadedAtBlock(ServerLevel level, int x, int z) {
        // Force-load the chunk so worldgen heightmaps are available.
        // Using getChunk(..) is fine for these scans; if it's unloaded, we want to load
        // it.
        level.getChunk(x >> 4, z >> 4);
    }

    /**
     * The square x-24..x+24 is 49 blocks wide, which always spans exactly 4 chunks per axis, so 16
     * chunks are loaded. For example, x = 100 covers blocks 76..124, which are chunks 4..7.
     */
    private static void ensureChunkLoadedForStarterCandidate(ServerLevel level, int x, int z) {
        // Starter candidates need their surrounding local footprint loaded for slope,
        // fluid, and spawn-safety checks.
        final int r = 24;
        int minChunkX = (x - r) >> 4;
        int maxChunkX = (x + r) >> 4;
        int minChunkZ = (z - r) >> 4;
        int maxChunkZ = (z + r) >> 4;
        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                level.getChunk(cx, cz);
            }
        }
    }

    /**
     * Returns the first dry-hatch result in a fixed order: first the local scan (possibly widened
     * by tryExtendedSearch), then a ring of points around the world spawn at scaled distances,
     * then the first wet candidate seen, and finally a plain local rescan. baseDistance is the
     * horizontal distance from the world spawn to the search origin.
     */
    private static SearchResult findStarterBunkerOrigin(ServerLevel level, BlockPos searchOrigin, int maxAttempts,
            @Nullable UUID searchKey) {
        BlockPos worldSpawn = level.getLevelData().getRespawnData().pos();
        double dx = searchOrigin.getX() - worldSpawn.getX();
        double dz = searchOrigin.getZ() - worldSpawn.getZ();
        double baseDistance = Math.sqrt(dx * dx + dz * dz);

        // When the origin sits on the spawn, no ring can be built from a spawn-to-origin distance,
        // so the local result, widened by the extended search if that applies, is returned whether
        // its hatch area is wet or dry.
        if (baseDistance < 1.0D) {
            SearchResult search = findStarterBunkerOriginAt(level, searchOrigin, maxAttempts);
            SearchResult refinedExtended = tryExtendedSearch(level, searchOrigin, maxAttempts, search);
            if (refinedExtended.candidate() != null
                    && isStarterHatchAreaTooWet(level, refinedExtended.candidate().origin()))
                return refinedExtended;
            return refinedExtended;
        }

        SearchResult localSearch = findStarterBunkerOriginAt(level, searchOrigin, maxAttempts);
        localSearch = tryExtendedSearch(level, searchOrigin, maxAttempts, localSearch);
        SearchResult bestWetLocalSearch = null;
        int wetRejects = 0;
        // A dry local hit returns at once. A wet one is kept as the fallback and counted, and
        // because it was stored first it takes priority over any wet ring hit.
        if (localSearch.candidate() != null) {
            if (!isStarterHatchAreaTooWet(level, localSearch.candidate().origin()))
                return localSearch;
            bestWetLocalSearch = localSearch;
            wetRejects++;
        }

        // XOR of the UUID halves folds the key into one long, so different keys give different
        // direction orders for the same origin.
        long keySeed = searchKey != null
                ? (searchKey.getMostSignificantBits() ^ searchKey.getLeastSignificantBits())
                : 0L;
        // Multiplication binds tighter than XOR, so the seed is worldSeed ^ keySeed ^
        // (origin.asLong() * 31).
        RandomSource directionRand = RandomSource.create(
                level.getSeed() ^ keySeed ^ searchOrigin.asLong() * 31L);
        int[] directions = shuffledDirectionOrder(directionRand, OpzDefaults.STARTER_BUNKER_SPAWN_SAFETY_DIRECTION_ATTEMPTS);
        // The random offset rotates the whole ring, so the directions are not tied to the world
        // axes.
        double angleOffset = directionRand.nextDouble() * Math.PI * 2.0D;
        // Directions are spread evenly around the circle. For example, with 8 directions each step
        // is a quarter of pi, so index 3 lies at angleOffset + 3 pi / 4.
        double angleStep = (Math.PI * 2.0D) / directions.length;

        // Distances are tried in the order the multipliers are listed, and every shuffled
        // direction is tried at one distance before moving on. The radius is floored at 1 block.
        for (double multiplier : OpzDefaults.STARTER_BUNKER_SPAWN_SAFETY_DISTANCE_MULTIPLIERS) {
            double radius = Math.max(1.0D, baseDistance * multiplier);
            for (int dir : directions) {
                double angle = angleOffset + angleStep * dir;
                // Ring points are centred on the world spawn, not on the search origin. For
                // example, with a base distance of 200 and a multiplier of 1.5, the radius is 300
                // blocks from spawn.
                int nx = worldSpawn.getX() + (int) Math.round(Math.cos(angle) * radius);
                int nz = worldSpawn.getZ() + (int) Math.round(Math.sin(angle) * radius);
                BlockPos candidateSearchOrigin = new BlockPos(nx, searchOrigin.getY(), nz);
                // Each ring point runs a complete local spiral scan of maxAttempts samples, so
                // this loop can cost up to directions times multipliers full scans.
                SearchResult propSearch = findStarterBunkerOriginAt(level, candidateSearchOrigin, maxAttempts);
                CandidateResult candidate = propSearch.candidate();
                if (candidate == null)
                    continue;
                if (!isStarterHatchAreaTooWet(level, candidate.origin()))
                    return propSearch;
                wetRejects++;
                // Only the first wet hit is kept, and only when the local search supplied none, so
                // the fallback is the earliest wet candidate in search order.
                if (bestWetLocalSearch == null)
                    bestWetLocalSearch = propSearch;
            }
        }

        if (bestWetLocalSearch != null) {
            LogHandler.warn("Starter bunker water safety could not find a dry hatch area after " + wetRejects
                    + " wet candidate(s); using first wet candidate to avoid skipping starter bunker");
            return bestWetLocalSearch;
        }

        // Reaching this line means no local, extended or ring search produced any candidate. The
        // result of this plain rescan, which may be null, goes back to the caller.
        return findStarterBunkerOriginAt(level, searchOrigin, maxAttempts);
    }

    /**
     * Fisher-Yates shuffle of 0..count-1, with count forced to at least 1. Driven by the seeded
     * RandomSource, the same seed always gives the same permutation, for example a fixed ordering
     * of 0..3 when count is 4.
     */
    private static int[] shuffledDirectionOrder(RandomSource rand, int directionCount) {
        int count = Math.max(1, directionCount);
        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            out[i] = i;
        }
        for (int i = count - 1; i > 0; i--) {
            int j = rand.nextInt(i + 1);
            int tmp = out[i];
            out[i] = out[j];
            out[j] = tmp;
        }
        return out;
    }

    /**
     * Widens a failed or best-effort local scan by probing generator previews on rings of
     * increasing chunk radius around the origin. Each stage runs at most one terrain-prioritised
     * local scan at its best dry probe. It returns the first strict, dry-hatch candidate found, or
     * the initial candidate with extended stats attached.
     */
    private static SearchResult tryExtendedSearch(ServerLevel level, BlockPos searchOrigin, int maxAttempts,
            SearchResult initial) {
        int maxRadiusChunks = OpzConfigState.starterBunkerExtendedSearchRadius();
        // A configured radius of 4 chunks or less turns this off; the stages below never probe
        // closer than 5 chunks.
        if (maxRadiusChunks <= 4) {
            return initial;
        }

        // A strict candidate already exists, so no widening is needed.
        if (initial.candidate() != null && !initial.candidate().bestEffort()) {
            return initial;
        }

        SearchStats stats = initial.stats();
        // Integer percentage of samples rejected for surface fluid. For example, 70 of 100 gives
        // 70 and triggers the search, while 69 of 100 does not. Zero attempts never triggers it.
        boolean strongWaterReject = stats.attempts() > 0
                && (stats.rejectSurfaceFluid() * 100L / stats.attempts()) >= 70L;
        if (!strongWaterReject) {
            return initial;
        }

        ChunkGenerator generator = level.getChunkSource().getGenerator();
        RandomState randomState = level.getChunkSource().randomState();
        // XOR with a fixed constant gives a stream distinct from the local scan's seed, worldSeed
        // ^ (origin * 31), for the same origin.
        RandomSource rand = RandomSource.create(
                level.getSeed() ^ searchOrigin.asLong() * 31L ^ 0x6E1F39A247D58BC0L);
        final int searchStageCount = 4;
        final int dryLandSearchChunks = maxRadiusChunks;
        final int minSearchRadiusChunks = 5;
        final int localDrySearchRadiusChunks = 4;

        int probes = 0;
        int dryProbes = 0;
        int localSearches = 0;
        int reachedRadiusChunks = 0;
        Set<Long> seenChunkIds = new HashSet<>();
        List<SearchCentre> searchedCentres = new ArrayList<>();
        long startedAtNs = System.nanoTime();
        int lastRadius = minSearchRadiusChunks - 1;

        // The start angle lies in [0, pi/8), which is less than one 16-direction step, so it
        // shifts the probe ring without repeating a direction.
        double spawnAngle = rand.nextDouble() * Math.PI / 8.0D;
        int centreChunkX = searchOrigin.getX() >> 4;
        int centreChunkZ = searchOrigin.getZ() >> 4;
        int directionCount = 16;
        double angleStepRadians = Math.PI * 2.0D / directionCount;

        for (int stage = 1; stage <= searchStageCount; stage++) {
            // For example, with a configured radius of 20 chunks the stages probe at 5, 10, 15 and
            // 20 chunks. With 6, the stages compute 5, 5, 5 and 6, so the repeated 5s are skipped
            // below and only the 5 and 6 rings run.
            int radiusChunks = Math.max(minSearchRadiusChunks,
                    Math.round(dryLandSearchChunks * stage / (float) searchStageCount));
            radiusChunks = Math.min(dryLandSearchChunks, radiusChunks);
            if (radiusChunks <= lastRadius) {
                continue;
            }
            lastRadius = radiusChunks;
            reachedRadiusChunks = radiusChunks;

            BlockPos bestLand = null;
            int bestLandScore = Integer.MIN_VALUE;
            int bestProbeIndex = 0;
            int bestChunkX = 0;
            int bestChunkZ = 0;

            for (int i = 0; i < directionCount; i++) {
                double angle = spawnAngle + angleStepRadians * i;
                int cx = centreChunkX + (int) Math.round(Math.cos(angle) * radiusChunks);
                int cz = centreChunkZ + (int) Math.round(Math.sin(angle) * radiusChunks);
                // Packs cx into the high 32 bits and cz into the low 32 bits, so each chunk is
                // probed at most once across all stages, even where the rounded ring points of two
                // stages coincide.
                long chunkId = ((long) cx << 32) ^ (cz & 0xFFFFFFFFL);
                if (!seenChunkIds.add(chunkId)) {
                    continue;
                }
                probes++;

                // Jitters within 4 blocks of the chunk centre. For example, chunk 3 gives x in
                // 52..60.
                int x = (cx << 4) + 8 + rand.nextInt(9) - 4;
                int z = (cz << 4) + 8 + rand.nextInt(9) - 4;

                // The preview reads only generator base heights, so probing far rings does not
                // load chunks.
                int dryLandScore = dryLandPreviewScore(generator, randomState, level, x, z);
                if (dryLandScore < 0) {
                    logExtendedReject(probes, radiusChunks, x, z, "generator_water");
                    continue;
                }

                dryProbes++;

                // Skips probes within 4 chunks (Chebyshev distance) of a centre that already
                // received a local scan, because that scan already covered nearby ground.
                boolean nearVisitedSite = false;
                for (SearchCentre visited : searchedCentres) {
                    if (Math.max(Math.abs(cx - visited.x()), Math.abs(cz - visited.z())) <= localDrySearchRadiusChunks) {
                        nearVisitedSite = true;
                        break;
                    }
                }
                if (nearVisitedSite) {
                    logExtendedReject(probes, radiusChunks, x, z, "already_searched_nearby");
                    continue;
                }

                // Strict greater-than keeps the earliest probe on equal scores within a stage.
                if (dryLandScore > bestLandScore) {
                    bestLandScore = dryLandScore;
                    bestLand = new BlockPos(x, searchOrigin.getY(), z);
                    bestProbeIndex = probes;
                    bestChunkX = cx;
                    bestChunkZ = cz;
                }
            }

            // At most one local scan runs per stage, at the best dry probe, using the
            // terrain-prioritised site order.
            if (bestLand != null) {
                localSearches++;
                searchedCentres.add(new SearchCentre(bestChunkX, bestChunkZ));
                SearchResult propSearch = findStarterBunkerOriginAt(level, bestLand, maxAttempts, true);
                CandidateResult candidate = propSearch.candidate();
                // Best-effort picks are not accepted here; only strict candidates with a dry hatch
                // area end the search, and anything else moves on to the next, wider stage.
                if (candidate == null || candidate.bestEffort()) {
                    logExtendedReject(
                            bestProbeIndex,
                            radiusChunks,
                            bestLand.getX(),
                            bestLand.getZ(),
                            "local_no_strict_site"
                    );
                    continue;
                }
                if (isStarterHatchAreaTooWet(level, candidate.origin())) {
                    logExtendedReject(
                            bestProbeIndex,
                            radiusChunks,
                            bestLand.getX(),
                            bestLand.getZ(),
                            "hatch_area_too_wet"
                    );
                    continue;
                }
                long elapsedMs = (System.nanoTime() - startedAtNs) / 1_000_000L;
                ExtendedSearchStats extendedStats = new ExtendedSearchStats(
                        probes, reachedRadiusChunks, true, dryProbes, localSearches, elapsedMs);
                // The stats of the initial search are reused, so the summary still reflects the
                // original scan, with the extended figures attached separately.
                return new SearchResult(
                        candidate,
                        stats,
                        extendedStats
                );
            }
        }

        long elapsedMs = (System.nanoTime() - startedAtNs) / 1_000_000L;

        // Final fallback is only after the full capped dry-land radius has found no local site.
        ExtendedSearchStats extendedStats = new ExtendedSearchStats(probes, reachedRadiusChunks, false, dryProbes, localSearches, elapsedMs);

        // All stages failed, so the initial candidate is kept even if it is best effort or null,
        // and the extended stats record success=false.
        return new SearchResult(initial.candidate(), stats, extendedStats);
    }

    /**
     * Returns -1 when the column has no terrain above minY + 1 or has a gap between the ocean
     * floor and the world surface. Otherwise it adds 32 for each dry neighbour 32 blocks away
     * along the four axes and subtracts the largest height difference, capped at 31. For example,
     * four dry neighbours with a largest difference of 10 score 128 - 10 = 118. A dry centre never
     * scores below 0.
     */
    private static int dryLandPreviewScore(
            ChunkGenerator generator,
            RandomState randomState,
            ServerLevel level,
            int x,
            int z
    ) {
        int worldSurface = generator.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, level, randomState);
        int minLandY = level.dimensionType().minY() + 1;
        if (worldSurface <= minLandY) {
            return -1;
        }

        int oceanFloor = generator.getBaseHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, level, randomState);
        // OCEAN_FLOOR_WG ignores non-solid blocks that WORLD_SURFACE_WG counts, so a floor below
        // the surface means something like water stands over the ground.
        if (oceanFloor < worldSurface) {
            return -1;
        }

        int score = 0;
        int heightVariation = 0;
        final int dryLandNeighborDistanceBlocks = 32;
        for (int dir = 0; dir < 4; dir++) {
            int sx = x + (dir == 0 ? dryLandNeighborDistanceBlocks : dir == 1 ? -dryLandNeighborDistanceBlocks : 0);
            int sz = z + (dir == 2 ? dryLandNeighborDistanceBlocks : dir == 3 ? -dryLandNeighborDistanceBlocks : 0);
            int neighborSurface = generator.getBaseHeight(sx, sz, Heightmap.Types.WORLD_SURFACE_WG, level, randomState);
            if (neighborSurface <= minLandY) {
                continue;
            }
            int neighborFloor = generator.getBaseHeight(sx, sz, Heightmap.Types.OCEAN_FLOOR_WG, level, randomState);
            if (neighborFloor < neighborSurface) {
                continue;
            }
            score += 32;
            heightVariation = Math.max(heightVariation, Math.abs(neighborSurface - worldSurface));
        }

        return score - Math.min(heightVariation, 31);
    }

    private static void logExtendedReject(int probes, int radiusChunks, int x, int z, String reason) {
    }

    /**
     * Plain spiral-order scan used by every search path except the extended search.
     */
    private static SearchResult findStarterBunkerOriginAt(ServerLevel level, BlockPos spawn, int maxAttempts) {
        return findStarterBunkerOriginAt(level, spawn, maxAttempts, false);
    }

    /**
     * Samples up to maxAttempts sites around spawn. Each site must pass checkBunkerSite and
     * checkExposure and is then scored, with lower scores better. The best strict site is then
     * refined, and when no strict site exists a best-effort fallback is picked. With
     * prioritiseTerrainStability the same sites are visited in order of generator-preview
     * flatness, and the scan stops at the first dry, zero-score hit.
     */
    private static SearchResult findStarterBunkerOriginAt(ServerLevel level, BlockPos spawn, int maxAttempts,
            boolean prioritiseTerrainStability) {
        // The seed depends only on the world seed and scan centre, so the same centre reproduces
        // the same jittered sample points.
        long seed = level.getSeed() ^ (spawn.asLong() * 31L);
        RandomSource rand = RandomSource.create(seed);

        int spawnChunkX = spawn.getX() >> 4;
        int spawnChunkZ = spawn.getZ() >> 4;

        // Stats
        int checked = 0;
        int rejSurfaceFluid = 0;
        int rejSteepSlope = 0;
        int rejEnvelopeFluid = 0;
        int rejEnvelopeOob = 0;
        int rejExposed = 0;
        int maxRadiusChunks = 0;

        // Best-effort fallback (classic behaviour): track minimum slope variance seen.
        BestCandidate best = null;
        // Best strict candidate so far, meaning the lowest score among sites that passed every
        // gate.
        ScoredCandidate bestStrict = null;
        CandidateResult chosen = null;

        // Template dimensions used by the exposure checks.
        TemplateDims templateDims = TemplateDims.load(level);
        // Without template sizes neither the exposure checks nor the wet check can run. The empty
        // result makes the caller finalise without a bunker unless some other search path finds a
        // site.
        if (!templateDims.ok()) {
            LogHandler.warn("Starter bunker placement failed: could not load required templates for scoring/exposure checks");
            SearchStats noneStats = new SearchStats(maxAttempts, 0, 0, 0, 0, 0, 0, 0, -1);
            return new SearchResult(null, noneStats);
        }

        long planStartNs = prioritiseTerrainStability ? System.nanoTime() : 0L;
        // The planned list holds exactly maxAttempts entries, so planned.get(i) below is always in
        // range.
        List<PrioritySite> planned = prioritiseTerrainStability
                ? priorityStarterSites(level, spawn, maxAttempts)
                : null;
        long planEndNs = prioritiseTerrainStability ? System.nanoTime() : 0L;
        long checksStartNs = prioritiseTerrainStability ? System.nanoTime() : 0L;

        // Deterministic spiral scan: the starter site is reproducible for a given world
        // seed and search origin.

        int x = 0;
        int z = 0;
        int dx = 0;
        int dz = -1;

        for (int i = 0; i < maxAttempts; i++) {
            int attemptIndex;
            int radius;
            int bx;
            int bz;
            if (prioritiseTerrainStability) {
                // attemptIndex comes from the site's original spiral position, not its sorted
                // position, so slope tiers and reported attempt numbers match the plain scan.
                PrioritySite site = planned.get(i);
                attemptIndex = site.order();
                radius = site.radius();
                bx = site.x();
                bz = site.z();
            } else {
                attemptIndex = i;

                // Spiral offsets in chunks, centred on spawn
                int rx = x;
                int rz = z;

                // Standard spiral step update
                if (x == z || (x < 0 && x == -z) || (x > 0 && x == 1 - z)) {
                    // Square-spiral turn rule. Starting at (0,0) heading (0,-1), the offsets run
                    // (0,0), (1,0), (1,1), (0,1), (-1,1), (-1,0), (-1,-1), (0,-1), (1,-1), (2,-1)
                    // and onward, turning on the diagonals and one step past the lower-right
                    // corner.
                    int tmp = dx;
                    dx = -dz;
                    dz = tmp;
                }
                x += dx;
                z += dz;

                // Chebyshev ring index of the chunk offset, reported as the search radius.
                radius = Math.max(Math.abs(rx), Math.abs(rz));

                int candidateChunkX = spawnChunkX + rx;
                int candidateChunkZ = spawnChunkZ + rz;

                // Jitter within chunk to avoid fixed alignment
                bx = (candidateChunkX << 4) + 8 + rand.nextInt(9) - 4;
                bz = (candidateChunkZ << 4) + 8 + rand.nextInt(9) - 4;
            }
            checked++;
            if (radius > maxRadiusChunks) {
                maxRadiusChunks = radius;
            }

            // Ensure chunks around the candidate are loaded BEFORE worldgen MOTION_BLOCKING
            // heightmap is queried.
            ensureChunkLoadedForStarterCandidate(level, bx, bz);

            BlockPos origin = buildStarterOrigin(level, bx, bz);

            // Slope tolerance depends on how far through the attempt budget this sample is, using
            // tiers from maxSlopeVarianceForAttempt.
            int maxVar = maxSlopeVarianceForAttempt(attemptIndex, maxAttempts);
            BunkerSiteSuitabilityLogic.Result r = BunkerSiteSuitabilityLogic.checkBunkerSite(level, origin, maxVar);

            if (!r.ok) {
                // Attempt numbers passed to the debug output are 1-based.
                BunkerSiteSuitabilityLogic.dbgFail(origin, r, attemptIndex + 1, radius);

                // Only steep-slope rejections feed the best-effort fallback, keeping the lowest
                // slope variance; strict less-than keeps the earlier site on ties. Other reject
                // codes are only counted.
                switch (r.code) {
                    case "surface_fluid" -> rejSurfaceFluid++;
                    case "steep_slope" -> {
                        rejSteepSlope++;
                        if (best == null || r.slopeVariance < best.slopeVariance) {
                            best = new BestCandidate(origin, r.slopeVariance, r.reason);
                        }
                    }
                    case "envelope_fluid" -> rejEnvelopeFluid++;
                    case "envelope_oob" -> rejEnvelopeOob++;
                    default -> {
                        // no-op
                    }
                }
                continue;
            }

            // Strict exposure gate (full-scan mode). Reject sites that are obviously
            // exposed or would leave large shafts/overhangs after carving.
            ExposureCheck exposureCheck = checkExposure(level, origin, templateDims);
            if (!exposureCheck.ok) {
                rejExposed++;
                continue;
            }

            // Candidate passes strict gates
            ScoreInfo scored = scoreStarterCandidate(r.slopeVariance, exposureCheck.shaftDelta(),
                    exposureCheck.carveScore());
            ScoredCandidate sc = new ScoredCandidate(origin, attemptIndex + 1, radius, scored.score(),
                    r.slopeVariance,
                    scored.shaftDelta(), exposureCheck.carveScore());

            // In prioritised mode a perfect-score candidate is only kept if its hatch area is dry.
            boolean keepCandidate = true;
            // Only a zero-score candidate in prioritised mode has its hatch area checked for
            // water, because that is the only case that ends the scan early.
            if (prioritiseTerrainStability && sc.score() == 0) {
                keepCandidate = !isStarterHatchAreaTooWet(level, sc.origin(), templateDims);
            }

            if (keepCandidate) {
                // Strict less-than keeps the earliest site among equal scores.
                if (bestStrict == null || sc.score() < bestStrict.score()) {
                    bestStrict = sc;
                }
                if (prioritiseTerrainStability && bestStrict.score() == 0) {
                    break;
                }
            }
        }

        long checksEndNs = prioritiseTerrainStability ? System.nanoTime() : 0L;

        // A prioritised zero score is skipped because scores are clamped at 0 and refinement only
        // accepts strictly lower ones.
        if (bestStrict != null && (!prioritiseTerrainStability || bestStrict.score() > 0)) {
            bestStrict = refineBestStrictCandidate(level, bestStrict, templateDims);
        }

        if (bestStrict != null) {
            // Strict picks carry a 1-based attempt index and an empty best-effort reason.
            chosen = new CandidateResult(bestStrict.origin(), bestStrict.attemptIndex(), false, "");
        }

        // Best-effort fallbacks: when most samples hit surface fluid, try the spawn pad
        // first; otherwise prefer the flattest rejected slope site, then the spawn pad.
        boolean tooWetForGoodStarterSites = maxAttempts > 0
                && (rejSurfaceFluid * 100) / maxAttempts >= OpzDefaults.STARTER_SPAWN_PAD_SURFACE_FLUID_PCT;
        // Too-wet is an integer percentage test. For example, 40 surface-fluid rejects out of 64
        // attempts gives 62, which is compared with the configured threshold. Too-wet worlds try
        // the spawn pad first; other worlds try the flattest rejected slope site before the spawn
        // pad.
        if (chosen == null && tooWetForGoodStarterSites) {
            BlockPos candidateSpawnPad = computeSpawnPadCentre(level, spawn);
            if (candidateSpawnPad != null) {
                BlockPos origin = buildStarterOrigin(level, candidateSpawnPad.getX(), candidateSpawnPad.getZ());
                // A fixed slope tolerance of 12 is used, and steep-slope and surface-fluid
                // failures are accepted; only other failure codes, such as envelope problems,
                // reject the pad.
                BunkerSiteSuitabilityLogic.Result r = BunkerSiteSuitabilityLogic.checkBunkerSite(level, origin, 12);
                if (r.ok || "steep_slope".equals(r.code) || "surface_fluid".equals(r.code)) {
                    // Best-effort picks record maxAttempts as their attempt index.
                    chosen = new CandidateResult(origin, maxAttempts, true, "spawn_pad");
                }
            }
        }
        if (chosen == null && best != null) {
            chosen = new CandidateResult(best.origin, maxAttempts, true, best.reason);
        }

        // Hard fallback: only if we did NOT classify the world as "too wet".
        if (chosen == null && !tooWetForGoodStarterSites) {
            BlockPos candidateSpawnPad = computeSpawnPadCentre(level, spawn);
            if (candidateSpawnPad != null) {
                BlockPos origin = buildStarterOrigin(level, candidateSpawnPad.getX(), candidateSpawnPad.getZ());
                BunkerSiteSuitabilityLogic.Result r = BunkerSiteSuitabilityLogic.checkBunkerSite(level, origin, 12);
                if (r.ok || "steep_slope".equals(r.code) || "surface_fluid".equals(r.code)) {
                    chosen = new CandidateResult(origin, maxAttempts, true, "spawn_pad");
                }
            }
        }

        // 0 and -1 mean that no strict candidate was found, and the summary line omits the
        // best-attempt fields when the attempt is 0.
        int bestAttemptUsed = bestStrict != null ? bestStrict.attemptIndex() : 0;
        int bestScore = bestStrict != null ? bestStrict.score() : -1;

        SearchStats stats = new SearchStats(checked, maxRadiusChunks, rejSurfaceFluid, rejSteepSlope, rejEnvelopeFluid,
                rejEnvelopeOob, rejExposed, bestAttemptUsed,
                bestScore);
        return new SearchResult(chosen, stats);
    }

    /**
     * Uses the same seed, spiral and jitter as findStarterBunkerOriginAt for the same spawn, so it
     * produces the same sample points; only their order changes, sorted by the generator-preview
     * height range at each hatch column.
     */
    private static List<PrioritySite> priorityStarterSites(ServerLevel level, BlockPos spawn, int maxAttempts) {
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        RandomState randomState = level.getChunkSource().randomState();
        RandomSource rand = RandomSource.create(level.getSeed() ^ spawn.asLong() * 31L);
        int spawnChunkX = spawn.getX() >> 4;
        int spawnChunkZ = spawn.getZ() >> 4;

        int x = 0;
        int z = 0;
        int dx = 0;
        int dz = -1;
        List<PrioritySite> sites = new ArrayList<>(maxAttempts);

        for (int i = 0; i < maxAttempts; i++) {
            int rx = x;
            int rz = z;

            if (x == z || (x < 0 && x == -z) || (x > 0 && x == 1 - z)) {
                int tmp = dx;
                dx = -dz;
                dz = tmp;
            }
            x += dx;
            z += dz;

            int bx = ((spawnChunkX + rx) << 4) + 8 + rand.nextInt(9) - 4;
            int bz = ((spawnChunkZ + rz) << 4) + 8 + rand.nextInt(9) - 4;
            // Locates the hatch column the same way buildStarterOrigin does: sample minus 5, plus
            // the hatch base offset.
            int hatchX = (bx - 5 + BunkerPlacer.hatchBaseOffset().getX());
            int hatchZ = (bz - 5 + BunkerPlacer.hatchBaseOffset().getZ());
            int preview = priorityTerrainScore(generator, randomState, level, hatchX, hatchZ);
            sites.add(new PrioritySite(i, Math.max(Math.abs(rx), Math.abs(rz)), bx, bz, preview));
        }

        // Sorts by preview score ascending, then by original spiral order, so equally flat sites
        // keep their nearest-first order.
        sites.sort(Comparator.comparingInt(PrioritySite::previewScore)
                .thenComparingInt(PrioritySite::order));
        return sites;
    }

    /**
     * Returns 10000 for columns with no terrain or with fluid over the ground, which sorts them
     * after ordinary sites. Otherwise it returns the height range over a 3x3 grid at 8-block
     * spacing around the hatch; for example, samples between 68 and 73 give 5.
     */
    private static int priorityTerrainScore(ChunkGenerator generator, RandomState randomState, ServerLevel level,
            int hatchX, int hatchZ) {
        int hatchSurfaceY = generator.getBaseHeight(hatchX, hatchZ, Heightmap.Types.WORLD_SURFACE_WG, level,
                randomState);
        if (hatchSurfaceY <= level.dimensionType().minY() + 1)
            return 10000;

        int oceanFloorY = generator.getBaseHeight(hatchX, hatchZ, Heightmap.Types.OCEAN_FLOOR_WG, level, randomState);
        if (oceanFloorY < hatchSurfaceY)
            return 10000;

        int min = hatchSurfaceY;
        int max = hatchSurfaceY;
        final int priorityPreviewSampleRadiusBlocks = 8;
        for (int dx = -priorityPreviewSampleRadiusBlocks; dx <= priorityPreviewSampleRadiusBlocks; dx += priorityPreviewSampleRadiusBlocks) {
            for (int dz = -priorityPreviewSampleRadiusBlocks; dz <= priorityPreviewSampleRadiusBlocks; dz += priorityPreviewSampleRadiusBlocks) {
                if (dx == 0 && dz == 0)
                    continue;
                int sample = generator.getBaseHeight(hatchX + dx, hatchZ + dz, Heightmap.Types.WORLD_SURFACE_WG, level,
                        randomState);
                min = Math.min(min, sample);
                max = Math.max(max, sample);
            }
        }
        return max - min;
    }

    /**
     * Loads the template sizes on each call. When they cannot be read, the area counts as not wet,
     * so the wet check never blocks a candidate on its own.
     */
    private static boolean isStarterHatchAreaTooWet(ServerLevel level, BlockPos bunkerOrigin) {
        TemplateDims dims = TemplateDims.load(level);
        if (!dims.ok())
            return false;
        return isStarterHatchAreaTooWet(level, bunkerOrigin, dims);
    }

    /**
     * Finds the centre of the hatch top footprint, samples a square grid of radius r and spacing
     * step around it, and counts a column as wet if water is at the topmost surface block, just
     * above it or just below it. For example, a radius of 4 with step 2 gives 25 samples, and 10
     * wet columns give a fraction of 0.4, which is then compared with the configured maximum.
     */
    private static boolean isStarterHatchAreaTooWet(ServerLevel level, BlockPos bunkerOrigin, TemplateDims dims) {
        HatchTopInfo hatchTopInfo = computeHatchTopInfo(level, bunkerOrigin, dims);
        BlockPos ext = new BlockPos(
                hatchTopInfo.topPos().getX() + dims.hatchTopSizeX / 2,
                hatchTopInfo.topPos().getY(),
                hatchTopInfo.topPos().getZ() + dims.hatchTopSizeZ / 2);

        int r = Math.max(1, OpzDefaults.STARTER_BUNKER_SPAWN_SAFETY_WATER_RADIUS);
        int step = Math.max(1, OpzDefaults.STARTER_BUNKER_SPAWN_SAFETY_WATER_SAMPLE_STEP);
        int total = 0;
        int wet = 0;
        for (int dx = -r; dx <= r; dx += step) {
            for (int dz = -r; dz <= r; dz += step) {
                int x = ext.getX() + dx;
                int z = ext.getZ() + dz;
                int surfaceY = surfaceHeight(level, x, z);
                BlockPos surface = new BlockPos(x, surfaceY - 1, z);
                BlockPos above = surface.above();
                BlockPos below = surface.below();
                total++;
                if (isWaterAt(level, surface) || isWaterAt(level, above) || isWaterAt(level, below))
                    wet++;
            }
        }

        if (total <= 0)
            return false;
        double wetFraction = wet / (double) total;
        return wetFraction > OpzDefaults.STARTER_BUNKER_SPAWN_SAFETY_MAX_WATER_RATIO;
    }

    /**
     * Checking bounds first keeps out-of-world positions from counting as water.
     */
    private static boolean isWaterAt(ServerLevel level, BlockPos pos) {
        return level.isInWorldBounds(pos) && level.getFluidState(pos).is(FluidTags.WATER);
    }

    /**
     * Places the hatch top either directly on the hatch base or, when there is room for rings in
     * between, so its highest layer sits one block above the first free Y. For example, with
     * surface Y 70, top height 3, ring height 2 and base top at 43, startY 44 is at most lastRingY
     * 67, so topY is 69 and the top spans 69..71. With the base top at 69, startY 70 exceeds 67,
     * so the top starts at 70.
     */
    private static HatchTopInfo computeHatchTopInfo(ServerLevel level, BlockPos bunkerOrigin, TemplateDims dims) {
        BlockPos hatchBasePos = bunkerOrigin.offset(BunkerPlacer.hatchBaseOffset());
        int hatchSurfaceY = surfaceHeight(level, hatchBasePos.getX(), hatchBasePos.getZ());
        int baseMaxY = hatchBasePos.getY() + dims.hatchBaseH - 1;
        int startY = baseMaxY + 1;
        final int minAirGapAboveBase = 1;
        final int maxBuriedBelowSurface = 0;
        int idealTopMinY = hatchSurfaceY - dims.hatchTopH + minAirGapAboveBase + 1;
        int minAllowedTopY = idealTopMinY - maxBuriedBelowSurface;
        int lastRingY = minAllowedTopY - dims.hatchRingH;
        int topY = startY <= lastRingY ? lastRingY + dims.hatchRingH : startY;
        return new HatchTopInfo(new BlockPos(hatchBasePos.getX(), topY, hatchBasePos.getZ()));
    }

    /**
     * Lower is better: slope variance times its weight, minus a bonus when the shaft depth is in
     * the ideal range, plus carve cost divided by the divisor, clamped at 0. For example, a flat
     * site with no carve cost scores 0 whenever the bonus is non-negative, which is the score the
     * prioritised scan stops on.
     */
    private static ScoreInfo scoreStarterCandidate(int slopeVariance, int shaftDelta, int carveScore) {
        int score = 0;
        // Prefer lower slopeVariance (primary ranking).
        score += slopeVariance * OpzDefaults.STARTER_SCORE_WEIGHT_SLOPE;

        // Prefer shafts in the ideal depth range
        if (shaftDelta >= OpzDefaults.STARTER_SCORE_SHAFT_BONUS_MIN && shaftDelta <= OpzDefaults.STARTER_SCORE_SHAFT_BONUS_MAX) {
            score -= OpzDefaults.STARTER_SCORE_SHAFT_BONUS_VALUE; // small bonus for ideal shafts
        }

        // Prefer low carve cost
        if (carveScore > 0)
            score += carveScore / OpzDefaults.STARTER_CARVE_SCORE_DIVISOR;

        score = Math.max(0, score);
        return new ScoreInfo(score, shaftDelta);
    }

    /**
     * Reverses the minus 5 of buildStarterOrigin to get the sample point, then re-runs the full
     * site and exposure gates on a grid of nearby points. It keeps any point with a strictly lower
     * score, carrying over the original attempt index and radius.
     */
    private static ScoredCandidate refineBestStrictCandidate(ServerLevel level, ScoredCandidate best,
            TemplateDims dims) {
        int centreX = best.origin().getX() + 5;
        int centreZ = best.origin().getZ() + 5;
        final int starterRefinementRadiusBlocks = OpzDefaults.STARTER_REFINE_RADIUS_BLOCKS;
        final int starterRefinementStepBlocks = OpzDefaults.STARTER_REFINE_STEP_BLOCKS;
        int r = starterRefinementRadiusBlocks;
        int step = Math.max(1, starterRefinementStepBlocks);
        int maxAttempts = OpzConfigState.starterBunkerMaxAttempts();

        ScoredCandidate refined = best;
        for (int dz = -r; dz <= r; dz += step) {
            for (int dx = -r; dx <= r; dx += step) {
                if (dx == 0 && dz == 0)
                    continue;

                int cx = centreX + dx;
                int cz = centreZ + dz;
                ensureChunkLoadedForStarterCandidate(level, cx, cz);

                BlockPos origin = buildStarterOrigin(level, cx, cz);
                // Skips origins within 4 blocks of the bottom or top of the world.
                if (origin.getY() <= level.dimensionType().minY() + 4
                        || origin.getY() >= level.dimensionType().minY() + level.dimensionType().height() - 4) {
                    continue;
                }

                // Converts the stored 1-based attempt index back to 0-based, so the refined sites
                // get the same slope tier as the site being refined.
                int attemptIndex = Math.max(0, best.attemptIndex() - 1);
                int maxVar = maxSlopeVarianceForAttempt(attemptIndex, maxAttempts);
                BunkerSiteSuitabilityLogic.Result siteCheck = BunkerSiteSuitabilityLogic.checkBunkerSite(level, origin,
                        maxVar);
                if (!siteCheck.ok)
                    continue;

                ExposureCheck exp = checkExposure(level, origin, dims);
                if (!exp.ok)
                    continue;

                ScoreInfo scored = scoreStarterCandidate(siteCheck.slopeVariance, exp.shaftDelta(), exp.carveScore());
                ScoredCandidate cand = new ScoredCandidate(origin, best.attemptIndex(), best.radiusChunks(),
                        scored.score(), siteCheck.slopeVariance,
                        scored.shaftDelta(), exp.carveScore());

                if (cand.score() < refined.score()) {
                    refined = cand;
                }
            }
        }

        return refined;
    }

    // The bunker origin is placed so the hatch base sits 25 blocks below the surface,
    // but never lower than minY + 10.
    private static BlockPos buildStarterOrigin(ServerLevel level, int bx, int bz) {
        // The sample point is treated as lying 5 blocks in from the origin corner. Only X and Z of
        // the hatch base position are used, so the placeholder Y of 0 is harmless. For example,
        // with a surface of 72 at the hatch column the origin Y is 47; with a surface of -60 and
        // minY -64 it clamps to -54.
        final BlockPos pre = new BlockPos(
                bx - 5,
                0,
                bz - 5);
        BlockPos hatchBasePos = pre.offset(BunkerPlacer.hatchBaseOffset());
        int surfY = surfaceHeight(level, hatchBasePos.getX(), hatchBasePos.getZ());
        int preY = Math.max(level.dimensionType().minY() + 10,
                surfY - 25);
        return new BlockPos(pre.getX(), preY, pre.getZ());
    }

    /**
     * MOTION_BLOCKING_NO_LEAVES gives the first free Y above the highest motion-blocking non-leaf
     * block, so tree canopies do not raise the measured surface.
     */
    private static int surfaceHeight(ServerLevel level, int x, int z) {
        // Ensure chunk is loaded before querying heightmaps (prevents AIR reads on
        // world generation).
        level.getChunk(x >> 4, z >> 4);
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    /**
     * The fraction of the budget used so far picks the tier. For example, with 100 attempts,
     * indices 0..24 use tier 1, 25..49 tier 2, 50..74 tier 3 and 75..99 tier 4. A budget of 0 is
     * treated as 1.
     */
    private static int maxSlopeVarianceForAttempt(int attemptIndex, int maxAttempts) {
        double t = (attemptIndex + 1.0D) / Math.max(1.0D, maxAttempts);
        if (t <= 0.25D)
            return OpzDefaults.STARTER_SLOPE_MAX_VAR_TIER1;
        if (t <= 0.50D)
            return OpzDefaults.STARTER_SLOPE_MAX_VAR_TIER2;
        if (t <= 0.75D)
            return OpzDefaults.STARTER_SLOPE_MAX_VAR_TIER3;
        return OpzDefaults.STARTER_SLOPE_MAX_VAR_TIER4;
    }

    /**
     * Clamps the surface Y into the world's vertical range, so a null return can only come from
     * the position being outside the horizontal world bounds.
     */
    private static BlockPos computeSpawnPadCentre(ServerLevel level, BlockPos spawn) {
        int x0 = spawn.getX();
        int z0 = spawn.getZ();
        ensureChunkLoadedAtBlock(level, x0, z0);

        int surfaceY = surfaceHeight(level, x0, z0);
        int y = Math.min(level.dimensionType().minY() + level.dimensionType().height() - 1,
                Math.max(level.dimensionType().minY() + 1, surfaceY));

        BlockPos centre = new BlockPos(x0, y, z0);
        if (!level.isInWorldBounds(centre))
            return null;
        return centre;
    }

    /**
     * Builds one log line from the search stats. The radius in blocks is the chunk radius times
     * 16, for example 3 chunks gives 48. The best-attempt fields appear only when a strict site
     * was found, and the extended fields only when tryExtendedSearch attached its stats.
     */
    private static String buildStarterSummaryLine(
            SearchResult search,
            boolean strictSuccess,
            boolean bestEffortUsed,
            boolean spawnPadFallback,
            String bestCandidateReason) {
        SearchStats stats = search.stats();
        int maxRadiusChunks = stats.maxRadiusChunks();
        int maxRadiusBlocks = maxRadiusChunks << 4;

        String base = "Starter summary: "
                + "attempts=" + stats.attempts()
                + " strictSuccess=" + strictSuccess
                + " bestEffortUsed=" + bestEffortUsed
                + " spawnPadFallback=" + spawnPadFallback;

        if (bestCandidateReason != null && !bestCandidateReason.isEmpty()) {
            base += " bestCandidateReason=" + bestCandidateReason;
        }

        base += " maxRadiusChunks=" + stats.maxRadiusChunks()
                + " maxRadiusBlocks=" + maxRadiusBlocks
                + " rejectedSurfaceFluid=" + stats.rejectSurfaceFluid()
                + " rejectedSteepSlope=" + stats.rejectSteepSlope()
                + " rejectedEnvelopeFluid=" + stats.rejectEnvelopeFluid()
                + " rejectedEnvelopeOutOfBounds=" + stats.rejectEnvelopeOob()
                + " rejectedExposed=" + stats.rejectExposed();

        if (stats.bestAttemptUsed() > 0) {
            base += " bestAttemptUsed=" + stats.bestAttemptUsed()
                    + " bestScore=" + stats.bestScore();
        }
        if (search.extended() != null) {
            ExtendedSearchStats extended = search.extended();
            base += " extendedSearch=true"
                    + " extendedProbes=" + extended.probes()
                    + " extendedRadiusChunks=" + extended.radiusChunks()
                    + " extendedSuccess=" + extended.success()
                    + " extendedDryProbes=" + extended.dryProbes()
                    + " extendedLocalSearches=" + extended.localSearches()
                    + " extendedElapsedMs=" + extended.elapsedMs();
        }
        return base;
    }

    /**
     * Applies four gates in order and returns the first failure: shaft height from hatch base to
     * surface, hub roof breaching the surface, hatch top protrusion, and carve cost. The hub is
     * assumed to sit directly under the hatch base, aligned by the join offsets; for example, a
     * hatch base at Y 47 with hub height 7 puts the hub origin at 40 and its roof at 46.
     */
    private static ExposureCheck checkExposure(ServerLevel level, BlockPos bunkerOrigin, TemplateDims dims) {
        BlockPos hatchBasePos = bunkerOrigin.offset(BunkerPlacer.hatchBaseOffset());
        int hatchSurfaceY = surfaceHeight(level, hatchBasePos.getX(), hatchBasePos.getZ());
        // Clamped at 0, so a hatch base above the surface counts as a zero-depth shaft rather than
        // a negative one.
        int shaftDelta = Math.max(0, hatchSurfaceY - hatchBasePos.getY());
        if (shaftDelta > OpzDefaults.STARTER_MAX_SHAFT_HEIGHT)
            return new ExposureCheck(false, "shaft_too_tall shaftDelta=" + shaftDelta + " max=32", shaftDelta, 0);

        int centreWX = hatchBasePos.getX() + OpzDefaults.OPZ_HATCH_BASE_JOIN_LOCAL_X;
        int centreWZ = hatchBasePos.getZ() + OpzDefaults.OPZ_HATCH_BASE_JOIN_LOCAL_Z;
        BlockPos hubOrigin = new BlockPos(centreWX - OpzDefaults.OPZ_HUB_JOIN_LOCAL_X, hatchBasePos.getY() - dims.hubH,
                centreWZ - OpzDefaults.OPZ_HUB_JOIN_LOCAL_Z);

        int hubRoofY = hubOrigin.getY() + dims.hubH - 1;
        int hubMinX = hubOrigin.getX();
        int hubMinZ = hubOrigin.getZ();
        int hubMaxX = hubMinX + dims.hubSizeX - 1;
        int hubMaxZ = hubMinZ + dims.hubSizeZ - 1;
        int hubMidX = hubMinX + dims.hubSizeX / 2;
        int hubMidZ = hubMinZ + dims.hubSizeZ / 2;

        // Samples five roof columns, the four corners and the middle, and returns the first breach
        // found.
        String hubExposed = hubRoofBreachesSurface(level, hubRoofY, hubMinX, hubMinZ, hubMaxX, hubMaxZ, hubMidX, hubMidZ);
        if (hubExposed != null) {
            return new ExposureCheck(false, hubExposed, shaftDelta, 0);
        }

        BlockPos topPos = computeHatchTopInfo(level, bunkerOrigin, dims).topPos();

        int hatchTopMaxY = topPos.getY() + dims.hatchTopH - 1;
        // The ideal hatch top placement from computeHatchTopInfo gives a protrusion of 1; a top
        // resting on a high hatch base protrudes more.
        int protrude = hatchTopMaxY - hatchSurfaceY;
        if (protrude > OpzDefaults.STARTER_HATCH_MAX_PROTRUSION)
            return new ExposureCheck(false,
                    "hatch_protrusion protrusion=" + protrude + " hatchTopMaxY=" + hatchTopMaxY + " surfaceY="
                            + hatchSurfaceY,
                    shaftDelta, 0);

        // Carve cost is measured across the whole hatch top footprint at the computed top height.
        int carveScore = computeCarveScore(level, topPos, hatchTopMaxY, dims.hatchTopSizeX,
                dims.hatchTopSizeZ);
        if (carveScore > OpzDefaults.STARTER_MAX_CARVE_SCORE)
            return new ExposureCheck(false, "carve_score carveScore=" + carveScore + " max=24", shaftDelta, carveScore);

        return new ExposureCheck(true, "", shaftDelta, carveScore);
    }

    private static @Nullable String hubRoofBreachesSurface(ServerLevel level, int hubRoofY, int hubMinX, int hubMinZ,
            int hubMaxX, int hubMaxZ, int hubMidX, int hubMidZ) {
        String reason = hubRoofBreachesSurfaceAt(level, hubRoofY, hubMinX, hubMinZ);
        if (reason != null)
            return reason;
        reason = hubRoofBreachesSurfaceAt(level, hubRoofY, hubMinX, hubMaxZ);
        if (reason != null)
            return reason;
        reason = hubRoofBreachesSurfaceAt(level, hubRoofY, hubMaxX, hubMinZ);
        if (reason != null)
            return reason;
        reason = hubRoofBreachesSurfaceAt(level, hubRoofY, hubMaxX, hubMaxZ);
        if (reason != null)
            return reason;
        return hubRoofBreachesSurfaceAt(level, hubRoofY, hubMidX, hubMidZ);
    }

    private static @Nullable String hubRoofBreachesSurfaceAt(ServerLevel level, int hubRoofY, int sx, int sz) {
        int surf = surfaceHeight(level, sx, sz);
        // A roof at or above the first free Y means the hub would stick out of the ground; for
        // example, roof 46 with surface 46 fails.
        if (hubRoofY >= surf) {
            return "hub_exposed hubRoofY=" + hubRoofY + " surfaceY=" + surf + " sampleX=" + sx + " sampleZ=" + sz;
        }
        return null;
    }

    /**
     * Sums, over every hatch top column, how far the topmost solid block rises above the hatch
     * top's highest layer. For example, a surface of 75 (top block 74) over a hatch top ending at
     * 71 adds 3.
     */
    private static int computeCarveScore(ServerLevel level, BlockPos hatchTopPos, int hatchTopMaxY, int sizeX,
            int sizeZ) {
        int carveScore = 0;
        for (int dx = 0; dx < sizeX; dx++) {
            for (int dz = 0; dz < sizeZ; dz++) {
                int sx = hatchTopPos.getX() + dx;
                int sz = hatchTopPos.getZ() + dz;
                int surfaceTopY = surfaceHeight(level, sx, sz) - 1;
                int overhang = surfaceTopY - hatchTopMaxY;
                if (overhang > 0)
                    carveScore += overhang;
            }
        }
        return carveScore;
    }

    // ---- Supporting records

    private record SearchCentre(int x, int z) {
    }

    /**
     * order is the original spiral index, radius the Chebyshev chunk ring, and previewScore the
     * value from priorityTerrainScore.
     */
    private record PrioritySite(int order, int radius, int x, int z, int previewScore) {
    }

    /**
     * Strict picks carry a 1-based attempt index and an empty reason; best-effort picks carry
     * maxAttempts and either "spawn_pad" or the slope rejection reason.
     */
    private record CandidateResult(
            BlockPos origin,
            int attemptIndex,
            boolean bestEffort,
            String bestEffortReason) {
    }

    /**
     * extended stays null unless tryExtendedSearch got past its gating checks and ran its stages.
     */
    private record SearchResult(CandidateResult candidate, SearchStats stats, ExtendedSearchStats extended) {
        private SearchResult(CandidateResult candidate, SearchStats stats) {
            this(candidate, stats, null);
        }
    }

    /**
     * Counts from one extended search: total probes, the last ring radius reached, whether a site
     * was found, dry probes, local scans run and elapsed milliseconds.
     */
    private record ExtendedSearchStats(
            int probes,
            int radiusChunks,
            boolean success,
            int dryProbes,
            int localSearches,
            long elapsedMs) {
    }

    /**
     * Per-scan counters. bestAttemptUsed is 0 and bestScore is -1 when no strict site was found.
     */
    private record SearchStats(
            int attempts,
            int maxRadiusChunks,
            int rejectSurfaceFluid,
            int rejectSteepSlope,
            int rejectEnvelopeFluid,
            int rejectEnvelopeOob,
            int rejectExposed,
            int bestAttemptUsed,
            int bestScore) {
    }

    /**
     * Best rejected steep-slope site, ranked by lowest slope variance.
     */
    private record BestCandidate(BlockPos origin, int slopeVariance, String reason) {
    }

    /**
     * reason is empty on a pass; shaftDelta is filled in even on failures, while carveScore stays
     * 0 when the check fails before the carve gate.
     */
    private record ExposureCheck(boolean ok, String reason, int shaftDelta, int carveScore) {
    }

    /**
     * Template sizes read from the structure NBT "size" list in X, Y, Z order, with Y stored as
     * the height; ok=false comes with all zeros.
     */
    private record TemplateDims(
            boolean ok,
            int hubSizeX, int hubSizeZ, int hubH,
            int hatchBaseH, int hatchRingH, int hatchTopH,
            int hatchTopSizeX, int hatchTopSizeZ) {
        /**
         * Reads all four templates on each call. Any exception, missing template or non-positive
         * required size gives ok=false.
         */
        static TemplateDims load(ServerLevel level) {
            try {
                int[] hubSize = readTemplateSize(level, OpzDefaults.TEMPLATE_OPZ_HUB);
                int[] baseSize = readTemplateSize(level, OpzDefaults.TEMPLATE_OPZ_HATCH_BASE);
                int[] ringSize = readTemplateSize(level, OpzDefaults.TEMPLATE_OPZ_HATCH_RING);
                int[] topSize = readTemplateSize(level, OpzDefaults.TEMPLATE_OPZ_HATCH_TOP);

                if (hubSize == null || baseSize == null || ringSize == null || topSize == null) {
                    LogHandler.dbg(LogHandler.DebugCat.PLACE,
                            "TemplateDims missing size(s): hub=" + Arrays.toString(hubSize)
                                    + " hatchBase=" + Arrays.toString(baseSize)
                                    + " hatchRing=" + Arrays.toString(ringSize)
                                    + " hatchTop=" + Arrays.toString(topSize));
                    return new TemplateDims(false, 0, 0, 0, 0, 0, 0, 0, 0);
                }

                // Only the dimensions used later are checked; the X and Z sizes of the hatch base
                // and ring are never read.
                if (hubSize[0] <= 0 || hubSize[1] <= 0 || hubSize[2] <= 0
                        || baseSize[1] <= 0 || ringSize[1] <= 0
                        || topSize[0] <= 0 || topSize[1] <= 0 || topSize[2] <= 0) {
                    LogHandler.dbg(LogHandler.DebugCat.PLACE,
                            "TemplateDims invalid template size(s): hub=" + Arrays.toString(hubSize)
                                    + " hatchBase=" + Arrays.toString(baseSize)
                                    + " hatchRing=" + Arrays.toString(ringSize)
                                    + " hatchTop=" + Arrays.toString(topSize));
                    return new TemplateDims(false, 0, 0, 0, 0, 0, 0, 0, 0);
                }

                return new TemplateDims(
                        true,
                        hubSize[0], hubSize[2], hubSize[1], // hub X, Z, H
                        baseSize[1], ringSize[1], topSize[1], // hatch base/ring/top H
                        topSize[0], topSize[2] // hatch top X, Z
                );
            } catch (Exception e) {
                LogHandler.warn("[OPZ] TemplateDims.load failed: " + e);
                return new TemplateDims(false, 0, 0, 0, 0, 0, 0, 0, 0);
            }
        }

        private static int[] readTemplateSize(ServerLevel level, Identifier id) {
            try {
                // Maps a template id to its structure file in the same namespace under
                // "structure/" with an ".nbt" extension.
                Identifier file = Identifier.fromNamespaceAndPath(
                        id.getNamespace(), "structure/" + id.getPath() + ".nbt");
                Optional<Resource> res = level.getServer()
                        .getResourceManager().getResource(file);

                if (res.isEmpty()) {
                    return null;
                }

                try (InputStream in = res.get().open()) {
                    // Structure files are gzip-compressed NBT, read here without a size limit on
                    // the accounter.
                    CompoundTag tag = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
                    if (!tag.contains("size"))
                        return null;
                    ListTag sizeList = tag.getList("size").orElse(null);
                    // The size list must have exactly three entries, X, Y and Z; anything else
                    // counts as missing.
                    if (sizeList == null || sizeList.size() != 3)
                        return null;
                    // Missing entries become 0, which load then rejects for every dimension it
                    // checks.
                    return new int[] {
                            sizeList.getInt(0).orElse(0),
                            sizeList.getInt(1).orElse(0),
                            sizeList.getInt(2).orElse(0)
                    };
                }
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    private record HatchTopInfo(BlockPos topPos) {
    }

    private record ScoreInfo(int score, int shaftDelta) {
    }

    /**
     * Strict candidate with its score inputs; refined candidates keep the attempt index and radius
     * of the site they were refined from.
     */
    private record ScoredCandidate(
            BlockPos origin,
            int attemptIndex,
            int radiusChunks,
            int score,
            int slopeVariance,
            int shaftDelta,
            int carveScore) {
    }

}
