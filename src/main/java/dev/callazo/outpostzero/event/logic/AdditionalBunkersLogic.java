/*
 * Places extra bunkers in the overworld, at most one per square region of chunks, once the starter
 * bunker is finalised and the feature is enabled in config. Newly generated chunks decide, once
 * per region and from the world seed, whether the region is eligible, and queue eligible regions
 * (and eligible neighbours near a border) in saved data. Each server tick then works on a single
 * region: it tries a fixed number of seeded candidate spots, checks each site, and places a bunker
 * at the first spot that passes. When a candidate's chunks are not loaded, one ticket per level
 * holds chunk tickets to load them, hands still-needed chunks to the next ticket and releases the
 * rest, with a per-level throttle on new evaluation loads. A round with no usable spot bumps a
 * retry count, which reseeds the candidates, until the region is exhausted.
 */
package dev.callazo.outpostzero.event.logic;

import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzRegistries;
import dev.callazo.outpostzero.world.bunker.AdditionalBunkersSavedData;
import dev.callazo.outpostzero.world.bunker.BunkerKind;
import dev.callazo.outpostzero.world.bunker.BunkerLocationsSavedData;
import dev.callazo.outpostzero.world.bunker.BunkerPlacer;
import dev.callazo.outpostzero.world.bunker.StarterBunkerSavedData;
import dev.callazo.outpostzero.world.bunker.logic.BunkerSiteSuitabilityLogic;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Static handlers only; never instantiated.
 */
public final class AdditionalBunkersLogic {
    private AdditionalBunkersLogic() {}

    /**
     * Work in progress for one level, kept in evaluationTickets: the region and probe it serves,
     * the chunks it needs and the chunks it has ticketed. A null placementOrigin marks a
     * site-evaluation ticket; a non-null one marks a placement waiting for its chunks, which
     * onServerTick finishes before probing further.
     */
    private static final class EvaluationTicket {
        final long regionKey;
        final int probe;
        final BlockPos placementOrigin;
        final Set<ChunkPos> footprint;
        /**
         * Chunks this code added a chunk ticket for; each one must later be handed on or removed
         * with the same ticket type and radius.
         */
        final Set<ChunkPos> heldChunks = new HashSet<>();
        /**
         * True once issuance has run for this ticket, even if nothing needed loading; false means
         * the throttle delayed it and onServerTick retries.
         */
        boolean issued;

        EvaluationTicket(long regionKey, int probe, BlockPos placementOrigin, Set<ChunkPos> footprint) {
            this.regionKey = regionKey;
            this.probe = probe;
            this.placementOrigin = placementOrigin;
            this.footprint = footprint;
        }
    }

    /**
     * At most one ticket per level; weak keys let an unloaded level's entry be collected with it.
     */
    private static final Map<ServerLevel, EvaluationTicket> evaluationTickets = new WeakHashMap<>();
    /**
     * Game time before which a new evaluation load is not started; a missing entry reads as 0, so
     * the first request is never delayed.
     */
    private static final Map<ServerLevel, Long> nextSiteTicketTick = new WeakHashMap<>();

    /**
     * Turns an inclusive block rectangle into the chunks it covers; >> 4 floors for negatives too,
     * so blocks -20..5 give chunk x -2..0. Insertion order keeps the ticket issue order stable,
     * while equals still compares as sets.
     */
    private static Set<ChunkPos> chunkFootprint(int minX, int maxX, int minZ, int maxZ) {
        var result = new LinkedHashSet<ChunkPos>();
        for (int cx = minX >> 4; cx <= maxX >> 4; cx++) {
            for (int cz = minZ >> 4; cz <= maxZ >> 4; cz++) {
                result.add(new ChunkPos(cx, cz));
            }
        }
        return result;
    }

    /**
     * Reach past the hatch on the positive sides: at least 8 blocks, or more if the slope radius
     * is larger (radius 3 gives 8, radius 12 gives 12).
     */
    private static int siteUpperExtent(int slopeRadius) {
        return Math.max(8,
                slopeRadius);
    }

    /**
     * Chunks a site check may read: on the low sides, whichever is further of two blocks before
     * the origin or the slope radius before the hatch; on the high sides, siteUpperExtent past the
     * hatch.
     */
    private static Set<ChunkPos> siteFootprint(int originX, int originZ) {
        var hatchOffset = BunkerPlacer.hatchBaseOffset();
        int hatchX = originX + hatchOffset.getX();
        int hatchZ = originZ + hatchOffset.getZ();
        final int slopeRadius = Math.max(1, OpzDefaults.SUITABILITY_SLOPE_SAMPLE_RADIUS);
        return chunkFootprint(
                Math.min(originX - 2, hatchX - slopeRadius),
                hatchX + siteUpperExtent(slopeRadius),
                Math.min(originZ - 2, hatchZ - slopeRadius),
                hatchZ + siteUpperExtent(slopeRadius));
    }

    /**
     * Fixed box that must be loaded before placement starts: x from 16 before to 32 after the
     * origin, z from 4 to 48 after. For origin x 100 that is blocks 84..132, chunks 5..8.
     */
    private static Set<ChunkPos> placementFootprint(BlockPos origin) {
        return chunkFootprint(
                origin.getX() - 16,
                origin.getX() + 32,
                origin.getZ() + 4,
                origin.getZ() + 48);
    }

    /**
     * getChunkNow only looks up chunks that are already loaded and returns null otherwise, so this
     * check never triggers loading; an empty footprint counts as loaded.
     */
    private static boolean areChunksLoaded(ServerLevel level, Set<ChunkPos> footprint) {
        for (ChunkPos chunk : footprint) {
            if (level.getChunkSource().getChunkNow(chunk.x(), chunk.z()) == null) return false;
        }
        return true;
    }

    /**
     * Moves each of from's held chunks that to's footprint also needs into to, so it stays
     * ticketed without a remove and re-add; every other held chunk has its ticket removed. A null
     * to releases everything.
     */
    private static void transferHeldChunks(ServerLevel level,
                                           EvaluationTicket from,
                                           EvaluationTicket to) {
        if (from == null) return;
        for (ChunkPos chunk : from.heldChunks) {
            if (to != null && to.footprint.contains(chunk)) {
                to.heldChunks.add(chunk);
                continue;
            }
            level.getChunkSource().removeTicketWithRadius(
                    OpzRegistries.ADDITIONAL_BUNKER_CHUNK_TICKET.get(), chunk, OpzDefaults.ADDITIONAL_CHUNK_TICKET_RADIUS);
        }
    }

    /**
     * Drops this level's ticket and removes all of its chunk tickets; with no ticket it does
     * nothing.
     */
    private static void releaseEvaluationTicket(ServerLevel level) {
        transferHeldChunks(level, evaluationTickets.remove(level), null);
    }

    /**
     * Adds a ticket for each footprint chunk that is neither held nor already loaded and returns
     * how many were added; chunks that are already loaded are not held.
     */
    private static int issueMissingChunkTickets(ServerLevel level, EvaluationTicket ticket) {
        int issued = 0;
        for (ChunkPos chunk : ticket.footprint) {
            if (ticket.heldChunks.contains(chunk)) continue;
            if (level.getChunkSource().getChunkNow(chunk.x(), chunk.z()) != null) continue;
            level.getChunkSource().addTicketWithRadius(
                    OpzRegistries.ADDITIONAL_BUNKER_CHUNK_TICKET.get(), chunk, OpzDefaults.ADDITIONAL_CHUNK_TICKET_RADIUS);
            ticket.heldChunks.add(chunk);
            issued++;
        }
        // Set even when nothing was added, so an all-loaded footprint counts as issued.
        ticket.issued = true;
        return issued;
    }

    /**
     * Starts the throttle interval only when at least one chunk ticket was added, so an
     * already-loaded footprint does not delay the next request.
     */
    private static void issueEvaluationTicket(ServerLevel level, EvaluationTicket ticket) {
        int issued = issueMissingChunkTickets(level, ticket);
        if (issued > 0) {
            nextSiteTicketTick.put(level,
                    level.getGameTime() + OpzDefaults.ADDITIONAL_EVALUATION_TICKET_INTERVAL_TICKS);
        }
    }

    private static void requestEvaluationTicket(ServerLevel level, long regionKey, int probe,
                                                int originX, int originZ) {
        var footprint = siteFootprint(originX, originZ);
        var current = evaluationTickets.get(level);
        // Same region, probe and footprint as the current evaluation ticket: keep it, and top up
        // missing chunks only if it was issued and the throttle has run out.
        if (current != null && current.regionKey == regionKey
                && current.probe == probe && current.placementOrigin == null
                && current.footprint.equals(footprint)) {
            if (current.issued
                    && level.getGameTime() >= nextSiteTicketTick.getOrDefault(level, 0L)) {
                issueEvaluationTicket(level, current);
            }
            return;
        }
        var ticket = new EvaluationTicket(regionKey, probe, null, footprint);
        // Chunks the new footprint shares with the old ticket stay held; the rest are released
        // before the new ticket is stored.
        transferHeldChunks(level, current, ticket);
        evaluationTickets.put(level, ticket);
        // If throttled, the ticket is stored unissued, and onServerTick issues it once the
        // throttle ends.
        if (level.getGameTime() >= nextSiteTicketTick.getOrDefault(level, 0L)) {
            issueEvaluationTicket(level, ticket);
        }
    }

    /**
     * Replaces any current ticket with a placement ticket and adds its chunk tickets at once,
     * ignoring the throttle and not restarting it.
     */
    private static void requestPlacementTicket(ServerLevel level, long regionKey, int probe,
                                               BlockPos origin) {
        var current = evaluationTickets.get(level);
        var ticket = new EvaluationTicket(regionKey, probe, origin, placementFootprint(origin));
        transferHeldChunks(level, current, ticket);
        evaluationTickets.put(level, ticket);
        issueMissingChunkTickets(level, ticket);
    }

    private static boolean arePlacementChunksLoaded(ServerLevel level, BlockPos origin) {
        return areChunksLoaded(level, placementFootprint(origin));
    }

    /**
     * Builds the bunker, records its hatch position, and marks the region placed so the checks in
     * onServerTick skip it from then on.
     */
    private static void placeAdditionalBunker(ServerLevel level,
                                              AdditionalBunkersSavedData data,
                                              long regionKey,
                                              int probe,
                                              BlockPos origin) {
        int rx = (int) (regionKey >> 32);
        int rz = (int) regionKey;
        data.getRetries(regionKey);
        var placed = BunkerPlacer.placeBunker(level, origin, BunkerKind.ADDITIONAL);

        BunkerLocationsSavedData.get(level).recordCompletedBunker(placed.hatchLocatePos());
        data.markPlaced(regionKey);
        // Runs after placement, so the ticketed chunks stay held while the bunker is built.
        releaseEvaluationTicket(level);
    }

    /**
     * Handles only newly generated chunks in server levels and defers the work to the server's
     * task queue; the finalised and config checks run when the task runs, not when the chunk
     * loads.
     */
    public static void onChunkLoad(ChunkEvent.Load ev) {
        if (!(ev.getLevel() instanceof ServerLevel level)) return;
        LevelChunk chunk = (LevelChunk) ev.getChunk();
        if (!ev.isNewChunk()) return;
        ChunkPos chunkPos = chunk.getPos();

        level.getServer().execute(() -> {
                    if (!StarterBunkerSavedData.get(level).isFinalised()) return;
                    if (!OpzConfigState.additionalBunkersEnabled()) return;
                    maybeEnqueueRegion(level, chunkPos);
                    enqueueAdjacentEligibleRegions(level, chunkPos);
                }
        );
    }

    /**
     * Advances additional-bunker work for the overworld by at most one region per tick, continuing
     * the active ticket's region before taking a new one from the queue.
     */
    public static void onServerTick(ServerTickEvent.Post event) {
        ServerLevel level = event.getServer().overworld();
        var data = AdditionalBunkersSavedData.get(level);
        var activeTicket = evaluationTickets.get(level);
        if (!StarterBunkerSavedData.get(level).isFinalised()
                || !OpzConfigState.additionalBunkersEnabled()) {
            // Feature paused: release the held chunks and put the active region back in the queue,
            // so it resumes once both conditions hold again.
            if (activeTicket != null) {
                releaseEvaluationTicket(level);
                data.finishProcessing(activeTicket.regionKey);
                data.enqueue(activeTicket.regionKey);
            }
            return;
        }
        // The region was placed, exhausted or made ineligible after the ticket was taken; drop the
        // ticket and fall through to the queue.
        if (activeTicket != null && (!data.isEligible(activeTicket.regionKey)
                || data.isPlaced(activeTicket.regionKey)
                || data.isExhausted(activeTicket.regionKey))) {
            releaseEvaluationTicket(level);
            data.finishProcessing(activeTicket.regionKey);
            activeTicket = null;
        }
        // Ticket stored while throttled: go on if its chunks loaded anyway, or issue it once the
        // throttle ends; otherwise wait this tick.
        if (activeTicket != null && !activeTicket.issued) {
            if (areChunksLoaded(level, activeTicket.footprint)) {
                activeTicket.issued = true;
            } else if (level.getGameTime() >= nextSiteTicketTick.getOrDefault(level, 0L)) {
                issueEvaluationTicket(level, activeTicket);
            } else {
                return;
            }
        }
        // Pending placement: re-ticket any footprint chunk that is still not loaded and wait; once
        // all are loaded, place without rechecking the site.
        if (activeTicket != null && activeTicket.placementOrigin != null) {
            if (!areChunksLoaded(level, activeTicket.footprint)) {
                issueMissingChunkTickets(level, activeTicket);
                return;
            }
            placeAdditionalBunker(level, data, activeTicket.regionKey,
                    activeTicket.probe, activeTicket.placementOrigin);
            return;
        }
        if (activeTicket == null && !data.hasPending()) return;

        // With no active ticket, the hasPending check above guards this dequeue.
        long regionKey = activeTicket != null ? activeTicket.regionKey : data.dequeue();
        if (!data.isEligible(regionKey) || data.isPlaced(regionKey) || data.isExhausted(regionKey)) {
            data.finishProcessing(regionKey);
            return;
        }

        int regionSize = Math.max(1, OpzConfigState.additionalBunkersRegionSizeChunks());
        int rx = (int) (regionKey >> 32);
        int rz = (int) regionKey;
        long seed = level.getSeed();
        // The same seeded hash that maybeEnqueueRegion used to decide eligibility, so a region's
        // candidates depend only on world seed, region, attempt and probe.
        long regionRandBase = mix64(seed ^ ((long) (rx) * 341873128712L) ^ ((long) (rz) * 132897987541L));

        int attempt = data.getRetries(regionKey);
        // Each round that finds no site bumps retries; a region past the limit is exhausted and
        // its chunks released.
        if (attempt > OpzDefaults.ADDITIONAL_MAX_DEFER_RETRIES) {
            releaseEvaluationTicket(level);
            data.markExhausted(regionKey);
            return;
        }

        final int probes = Math.max(1, OpzDefaults.ADDITIONAL_CANDIDATE_PROBES_PER_ATTEMPT);
        int lastCandChunkX = 0;
        int lastCandChunkZ = 0;
        int lastSurfaceY = 0;
        // Only the lowest-numbered probe whose chunks are missing gets loaded, so at most one load
        // is requested per tick.
        int firstUnavailableProbe = -1;
        int firstUnavailableX = 0;
        int firstUnavailableZ = 0;

        for (int probe = 0; probe < probes; probe++) {
            // Probe outcomes are kept in saved data, so probes already judged in this attempt are
            // skipped on later ticks while the others wait for chunks.
            if (data.isProbeEvaluated(regionKey, probe)) continue;

            // Attempt 0 with probe 0 gives salt 0; other attempt and probe pairs change the salt,
            // so a retry draws fresh candidates.
            long probeSalt = (attempt * -3335678366873096957L) ^ (probe * -7723592293110705685L);
            long regionRand = mix64(regionRandBase ^ probeSalt);

            // Offsets lie in [0, regionSize): x comes from the whole value, z from its upper 32
            // bits.
            int offX = Math.floorMod(regionRand, regionSize);
            int offZ = Math.floorMod(regionRand >>> 32, regionSize);

            // Candidate chunk inside the region; with size 8, rx -2 and offset 3 it is chunk -13.
            int candChunkX = rx * regionSize + offX;
            int candChunkZ = rz * regionSize + offZ;

            lastCandChunkX = candChunkX;
            lastCandChunkZ = candChunkZ;

            long posRand = mix64(regionRand ^ 0x9e3779b97f4a7c15L);
            // Block within the chunk, 4 to 11 on each axis, so the spot stays at least 4 blocks
            // from the chunk edges; z uses bits shifted by 16 so the two axes differ.
            int localX = 4
                    + Math.floorMod(posRand, 8);
            int localZ = 4
                    + Math.floorMod(posRand >>> 16,
                            8);

            // For chunk -13 and local 5 this gives block -203.
            int x = (candChunkX << 4) + localX;
            int z = (candChunkZ << 4) + localZ;

            LevelChunk candidateChunk = level.getChunkSource().getChunkNow(candChunkX, candChunkZ);
            // Not loaded: leave the probe unjudged so it is tried again, and remember it as the
            // load target if it is the first such probe.
            if (candidateChunk == null) {
                if (firstUnavailableProbe < 0) {
                    firstUnavailableProbe = probe;
                    firstUnavailableX = x;
                    firstUnavailableZ = z;
                }
                continue;
            }

            int surfaceY = candidateChunk.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, localX, localZ);
            lastSurfaceY = surfaceY;

            int minOkSurface = level.dimensionType().minY() + 10;
            // Surface within 10 blocks of the minimum build height: the probe is judged, but not
            // as a site rejection.
            if (surfaceY <= minOkSurface) {
                data.markProbeEvaluated(regionKey, probe, false);
                continue;
            }

            // Origin 25 blocks under the surface, but at least 5 above the minimum build height;
            // with min -64 and surface 70 it is y 45, and with surface -50 it clamps to -59.
            var origin = new BlockPos(x, Math.max(level.dimensionType().minY() + 5, surfaceY - 25), z);

            // Missing site chunks are treated like an unloaded candidate chunk.
            if (!BunkerSiteSuitabilityLogic.areSiteChunksLoaded(level, origin)) {
                if (firstUnavailableProbe < 0) {
                    firstUnavailableProbe = probe;
                    firstUnavailableX = x;
                    firstUnavailableZ = z;
                }
                continue;
            }

            var r = BunkerSiteSuitabilityLogic.checkBunkerSite(level, origin);
            // The first passing probe wins: place now if the placement box is loaded, or else load
            // it and let onServerTick place on a later tick; in both cases the probe is not marked
            // judged.
            if (r.ok) {
                if (arePlacementChunksLoaded(level, origin)) {
                    placeAdditionalBunker(level, data, regionKey, probe, origin);
                } else {
                    requestPlacementTicket(level, regionKey, probe, origin);
                }
                return;
            } else {
                // Recorded as a site rejection.
                data.markProbeEvaluated(regionKey, probe, true);
                BunkerSiteSuitabilityLogic.dbgFail(origin, r);
            }
        }

        // Probes stay unjudged only when their chunks were missing: request loads for the first of
        // them, and the active ticket keeps this region going next tick.
        if (!data.areAllProbesEvaluated(regionKey, probes)) {
            if (firstUnavailableProbe >= 0) {
                requestEvaluationTicket(level, regionKey, firstUnavailableProbe,
                        firstUnavailableX, firstUnavailableZ);
            }
            return;
        }

        // Every probe was judged and none passed: release the chunks, reset probe progress for a
        // fresh round, and count a retry.
        releaseEvaluationTicket(level);
        String reason = data.hadSiteRejection(regionKey) ? "site_rejected" : "invalid_surface";
        data.clearProbeProgress(regionKey);
        int tries = data.bumpRetries(regionKey);
        // With limit L, rounds run for attempts 0..L, so a region gets L+1 rounds before it is
        // exhausted.
        if (tries <= OpzDefaults.ADDITIONAL_MAX_DEFER_RETRIES) {
            data.requeue(regionKey);
        } else {
            data.markExhausted(regionKey);
        }
    }

    /**
     * Decides, once per region, whether the region may hold an additional bunker and queues it if
     * so; a region already seen is queued again only when it is eligible.
     */
    private static void maybeEnqueueRegion(ServerLevel level, ChunkPos chunkPos) {
        int regionSize = Math.max(1, OpzConfigState.additionalBunkersRegionSizeChunks());
        int freq = Math.max(1, OpzConfigState.additionalBunkersFrequency());

        // floorDiv keeps negative chunks in the right region: with size 8, chunk -1 is in region
        // -1, not 0.
        int rx = Math.floorDiv(chunkPos.x(), regionSize);
        int rz = Math.floorDiv(chunkPos.z(), regionSize);
        long regionKey = packRegion(rx, rz);

        var data = AdditionalBunkersSavedData.get(level);
        if (data.isSeen(regionKey)) {
            if (data.isEligible(regionKey)) {
                boolean enq = data.enqueue(regionKey);
                logEligibleFirstSeenChunkIfNeeded(enq, regionKey, data, rx, rz, chunkPos);
            }
            return;
        }

        BlockPos pos = level.getRespawnData().pos();
        ChunkPos spawnChunk = new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4);
        int spawnRx = Math.floorDiv(spawnChunk.x(), regionSize);
        int spawnRz = Math.floorDiv(spawnChunk.z(), regionSize);

        // Never allow the starter bunker site or its immediate neighbours.
        final int r = OpzDefaults.ADDITIONAL_EXCLUDE_SPAWN_REGION_RADIUS;
        // A square check: with r 1 this excludes the 3 by 3 regions centred on the spawn region,
        // diagonals included.
        if (Math.abs(rx - spawnRx) <= r && Math.abs(rz - spawnRz) <= r) {
            data.markSeen(regionKey);
            return;
        }

        long seed = level.getSeed();
        long regionRand = mix64(seed ^ ((long) rx * 341873128712L) ^ ((long) rz * 132897987541L));
        // Roughly one region in freq becomes eligible, and freq 1 makes every region outside the
        // spawn area eligible. The outcome is fixed by the seed, so marking the region seen avoids
        // recomputing it.
        if (Math.floorMod(regionRand, freq) != 0) {
            data.markSeen(regionKey);
            return;
        }

        int offX = Math.floorMod(regionRand, regionSize);
        int offZ = Math.floorMod(regionRand >>> 32, regionSize);
        int candChunkX = rx * regionSize + offX;
        int candChunkZ = rz * regionSize + offZ;

        // Only eligible regions are queued; whether enqueue added a new entry is passed on.
        data.markEligible(regionKey);
        boolean enq = data.enqueue(regionKey);
        logEligibleFirstSeenChunkIfNeeded(enq, regionKey, data, rx, rz, chunkPos);
    }

    // ---------- Region eligibility ----------
    private static void enqueueAdjacentEligibleRegions(ServerLevel level, ChunkPos chunkPos) {
        // Re-queues eligible neighbour regions when the new chunk lies within two chunks of a
        // region border, including diagonal neighbours near a corner.
        int size = Math.max(1, OpzConfigState.additionalBunkersRegionSizeChunks());

        int rx = Math.floorDiv(chunkPos.x(), size);
        int rz = Math.floorDiv(chunkPos.z(), size);
        int offX = Math.floorMod(chunkPos.x(), size);
        int offZ = Math.floorMod(chunkPos.z(), size);

        var data = AdditionalBunkersSavedData.get(level);

        // With size 8, offsets 0 and 1 reach back one region and 6 and 7 reach forward; sizes of 2
        // or less always reach both ways on an axis.
        int minRx = (offX <= 1) ? rx - 1 : rx;
        int maxRx = (offX >= size - 2) ? rx + 1 : rx;
        int minRz = (offZ <= 1) ? rz - 1 : rz;
        int maxRz = (offZ >= size - 2) ? rz + 1 : rz;

        for (int nearRx = minRx; nearRx <= maxRx; nearRx++) {
            for (int nearRz = minRz; nearRz <= maxRz; nearRz++) {
                if (nearRx == rx && nearRz == rz) continue;
                long adjacentKey = packRegion(nearRx, nearRz);
                if (data.isEligible(adjacentKey)) {
                    data.enqueue(adjacentKey);
                }
            }
        }
    }

    /**
     * rx goes in the high 32 bits and rz in the low; masking stops a negative rz's sign bits from
     * overwriting rx. rx 1 with rz -1 packs to 0x00000001FFFFFFFF, and onServerTick unpacks it
     * with >> 32 and an int cast.
     */
    private static long packRegion(int rx, int rz) {
        return (((long) rx) << 32) ^ ((long) rz & 0xffff_ffffL);
    }

    // SplitMix64 finaliser.
    private static long mix64(long z) {
        // Deterministic, so the same seed and region give the same eligibility and candidates
        // after a restart.
        z += 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    private static void logEligibleFirstSeenChunkIfNeeded(boolean enqueued,
                                                          long regionKey,
                                                          AdditionalBunkersSavedData data,
                                                          int rx,
                                                          int rz,
                                                          ChunkPos chunkPos) {
    }
}
