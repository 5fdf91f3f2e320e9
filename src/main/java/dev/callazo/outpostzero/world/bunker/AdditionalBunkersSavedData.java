/*
 * Persists per-level bookkeeping for placing additional bunkers, keyed by region keys stored as
 * longs. A region is marked seen, then eligible, goes through a FIFO scan queue into processing,
 * and ends as placed or exhausted; both end states drop its retry counter and probe bits.
 * pendingSet and processingSet mirror the queued and in-flight keys in memory so enqueue can
 * reject duplicates; they are not saved, and pendingSet is rebuilt from the saved queue on load.
 * Each persisted change calls setDirty, and saving and loading go through the Packed record and
 * its codec.
 */
package dev.callazo.outpostzero.world.bunker;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Tracks scan/placement bookkeeping for additional bunker sites.
 *
 * <p>This persists: seen/eligible/placed/exhausted region sets, a queue
 * for scanning work, per-region placement retry counters and per-region probe progress.
 */
public final class AdditionalBunkersSavedData extends SavedData {
    /**
     * Storage name for this data; the same string appears in the save, so changing it leaves
     * earlier saved state behind.
     */
    private static final Identifier DATA_NAME = Identifier.fromNamespaceAndPath("outpostzero", "additional_bunkers");

    /**
     * Creates an empty instance when nothing is stored, and otherwise maps the stored Packed form
     * to and from this class through fromPacked and pack.
     */
    public static final SavedDataType<AdditionalBunkersSavedData> TYPE =
            new SavedDataType<>(
                    DATA_NAME,
                    ctx -> new AdditionalBunkersSavedData(),
                    ctx -> Packed.CODEC.xmap(AdditionalBunkersSavedData::fromPacked, AdditionalBunkersSavedData::pack)
            );

    /**
     * Every mark method adds to this set, so it also holds regions that later became eligible,
     * placed or exhausted.
     */
    private final LongSet seenRegions = new LongOpenHashSet();
    private final LongSet eligibleRegions = new LongOpenHashSet();

    /**
     * placed and exhausted are the end states; enqueue and markEligible refuse any region in
     * either set.
     */
    private final LongSet placedRegions = new LongOpenHashSet();
    private final LongSet exhaustedRegions = new LongOpenHashSet();

    /**
     * Scan order of regions waiting for work; the queue has no membership test, so pendingSet is
     * kept in step with it.
     */
    private final LongArrayFIFOQueue pending = new LongArrayFIFOQueue();
    // Placement retries per region. Persisted with the rest of the data.
    private final Long2IntOpenHashMap retries = new Long2IntOpenHashMap();

    // Persisted per-probe progress.
    // Encoding: bits 0..(probeCount-1) indicate "probe evaluated"; bit 30 indicates a site/plateau rejection.
    private static final int PROBE_SITE_REJECTED = 1 << 30;
    /**
     * A region with no entry reads as 0 here, meaning no probe evaluated and no site rejection.
     */
    private final Long2IntOpenHashMap probeProgress = new Long2IntOpenHashMap();

    // Runtime-only guards to avoid re-queueing the same key while it is being processed.
    // If we crash mid-process, restarting the server will clear these and allow re-queue.
    private final LongSet pendingSet = new LongOpenHashSet();
    /**
     * Keys returned by dequeue stay here until finishProcessing, requeue, markPlaced or
     * markExhausted removes them, which blocks re-enqueueing in-flight work.
     */
    private final LongSet processingSet = new LongOpenHashSet();

    // Runtime-only diagnostics (changes between retries / evaluation transitions)
    private final LongSet eligibleFirstChunkLogged = new LongOpenHashSet();
    /**
     * Last attempt number logged per region; the -1 default set in the constructor makes the first
     * shouldLogWaiting call return true even for attempt 0.
     */
    private final Long2IntOpenHashMap lastWaitingAttempt = new Long2IntOpenHashMap();

    /**
     * Returns the level's single shared instance, loading it from the save or creating it on first
     * use.
     */
    public static AdditionalBunkersSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    private AdditionalBunkersSavedData() {
        // Gives lastWaitingAttempt a -1 default so an attempt of 0 still counts as a change the
        // first time it is seen.
        this.lastWaitingAttempt.defaultReturnValue(-1);
    }

    /**
     * Rebuilds state from the saved form; runtime-only sets start empty apart from pendingSet.
     */
    private static AdditionalBunkersSavedData fromPacked(Packed p) {
        AdditionalBunkersSavedData d = new AdditionalBunkersSavedData();
        for (long k : p.seenRegions()) d.seenRegions.add(k);
        for (long k : p.eligibleRegions()) d.eligibleRegions.add(k);
        for (long k : p.placedRegions()) d.placedRegions.add(k);
        for (long k : p.exhaustedRegions()) d.exhaustedRegions.add(k);
        // Each restored pending key also goes into pendingSet so enqueue rejects it as a duplicate
        // after loading.
        for (long k : p.pending()) {
            d.pending.enqueue(k);
            d.pendingSet.add(k);
        }
        for (RetryEntry e : p.retries()) {
            d.retries.put(e.k(), e.v());
        }

        // Backwards compatible: absent => empty.
        for (RetryEntry e : p.probeProgress()) {
            // Only keep probe progress for regions that are eligible.
            if (d.eligibleRegions.contains(e.k())) {
                d.probeProgress.put(e.k(), e.v());
            }
        }
        return d;
    }

    /**
     * Builds the saved snapshot. processingSet is not written, so a region that was in flight is
     * in neither the saved queue nor any guard after reload.
     */
    private Packed pack() {
        // Pending is drained/requeued by scanning logic; we snapshot it directly.
        int size = pending.size();
        // This local list shadows the queue field, so the loop reads the queue through
        // this.pending.
        List<Long> pending = new ArrayList<>(size);
        // Running exactly size rotations puts every element back at the tail in turn, so the queue
        // ends in its original order; for example [A, B, C] yields the list [A, B, C] and the
        // queue is again [A, B, C].
        for (int i = 0; i < size; i++) {
            // Dequeue then enqueue to preserve order
            long v = this.pending.dequeueLong();
            pending.add(v);
            this.pending.enqueue(v);
        }

        // Retry counts are flattened into key/value entries because the codec has no long-to-int
        // map type.
        List<RetryEntry> retries = new ArrayList<>();
        ObjectIterator<Long2IntMap.Entry> it = this.retries.long2IntEntrySet().fastIterator();
        while (it.hasNext()) {
            Long2IntMap.Entry e = it.next();
            retries.add(new RetryEntry(e.getLongKey(), e.getIntValue()));
        }

        // Probe bitmasks reuse the RetryEntry shape, as key plus int value.
        List<RetryEntry> probe = new ArrayList<>();
        ObjectIterator<Long2IntMap.Entry> it2 = this.probeProgress.long2IntEntrySet().fastIterator();
        while (it2.hasNext()) {
            Long2IntMap.Entry e = it2.next();
            probe.add(new RetryEntry(e.getLongKey(), e.getIntValue()));
        }

        return new Packed(
                seenRegions.toLongArray(),
                eligibleRegions.toLongArray(),
                placedRegions.toLongArray(),
                exhaustedRegions.toLongArray(),
                pending,
                retries,
                probe
        );
    }

    /**
     * Plain long-to-int pair used for both retries and probe progress in the saved form.
     */
    private record RetryEntry(long k, int v) {
        private static final Codec<RetryEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.LONG.fieldOf("k").forGetter(RetryEntry::k),
                Codec.INT.fieldOf("v").forGetter(RetryEntry::v)
        ).apply(i, RetryEntry::new));
    }

    /**
     * Intermediate form that the codec reads and writes; region sets are long arrays here and
     * converted to lists for encoding.
     */
    private record Packed(
            long[] seenRegions,
            long[] eligibleRegions,
            long[] placedRegions,
            long[] exhaustedRegions,
            List<Long> pending,
            List<RetryEntry> retries,
            List<RetryEntry> probeProgress
    ) {
        /**
         * Every field is optional with an empty default, so a save missing any key loads that part
         * as empty.
         */
        private static final Codec<Packed> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.LONG.listOf()
                        .optionalFieldOf("SeenRegions", List.of())
                        .forGetter(p -> longsToList(p.seenRegions())),
                Codec.LONG.listOf()
                        .optionalFieldOf("EligibleRegions", List.of())
                        .forGetter(p -> longsToList(p.eligibleRegions())),
                Codec.LONG.listOf()
                        .optionalFieldOf("PlacedRegions", List.of())
                        .forGetter(p -> longsToList(p.placedRegions())),
                Codec.LONG.listOf()
                        .optionalFieldOf("ExhaustedRegions", List.of())
                        .forGetter(p -> longsToList(p.exhaustedRegions())),
                Codec.LONG.listOf()
                        .optionalFieldOf("Pending", List.of())
                        .forGetter(Packed::pending),
                RetryEntry.CODEC.listOf()
                        .optionalFieldOf("Retries", List.of())
                        .forGetter(Packed::retries)
                ,
                RetryEntry.CODEC.listOf()
                        .optionalFieldOf("ProbeProgress", List.of())
                        .forGetter(Packed::probeProgress)
        ).apply(i, (seen, eligible, placed, exhausted, pendingList, retryList, progressList) ->
                new Packed(
                        listToLongs(seen),
                        listToLongs(eligible),
                        listToLongs(placed),
                        listToLongs(exhausted),
                        pendingList,
                        retryList,
                        progressList
                )
        ));

        /**
         * Boxes a primitive array into a list for the long-list codec.
         */
        private static List<Long> longsToList(long[] values) {
            List<Long> out = new ArrayList<>(values.length);
            for (long v : values) out.add(v);
            return out;
        }

        /**
         * Unboxes a decoded list back into a primitive array in the same order.
         */
        private static long[] listToLongs(List<Long> values) {
            long[] out = new long[values.size()];
            for (int idx = 0; idx < values.size(); idx++) {
                out[idx] = values.get(idx);
            }
            return out;
        }

    }

    public boolean isSeen(long regionKey) {
        return seenRegions.contains(regionKey);
    }

    public boolean isEligible(long regionKey) {
        return eligibleRegions.contains(regionKey);
    }

    public boolean isPlaced(long regionKey) {
        return placedRegions.contains(regionKey);
    }

    public boolean isExhausted(long regionKey) {
        return exhaustedRegions.contains(regionKey);
    }

    /**
     * Marks dirty only when the key is new, so repeated calls cost no save.
     */
    public void markSeen(long regionKey) {
        if (seenRegions.add(regionKey)) {
            setDirty();
        }
    }

    /**
     * Does nothing for a region that is placed or exhausted, so an end state is never moved back
     * into eligible.
     */
    public void markEligible(long regionKey) {
        if (placedRegions.contains(regionKey) || exhaustedRegions.contains(regionKey)) {
            return;
        }
        boolean changed = false;
        // Marking eligible also marks seen, so every eligible region is seen.
        changed |= seenRegions.add(regionKey);
        changed |= eligibleRegions.add(regionKey);
        if (changed) setDirty();
    }

    /**
     * Moves the region into placed and drops it from eligible and exhausted, its retries and probe
     * bits, and all runtime guards and log state.
     */
    public void markPlaced(long regionKey) {
        boolean changed = false;
        changed |= seenRegions.add(regionKey);
        changed |= eligibleRegions.remove(regionKey);
        changed |= placedRegions.add(regionKey);
        changed |= exhaustedRegions.remove(regionKey);

        // Runtime sets are cleared without setDirty because they are never saved.
        pendingSet.remove(regionKey);
        processingSet.remove(regionKey);
        eligibleFirstChunkLogged.remove(regionKey);
        lastWaitingAttempt.remove(regionKey);

        // Reset retry budget once placed.
        changed |= retries.remove(regionKey) != 0;
        changed |= probeProgress.remove(regionKey) != 0;
        if (changed) setDirty();
    }

    /**
     * Moves the region into exhausted and drops eligibility, retries, probe bits and runtime
     * guards; placedRegions is left as it is.
     */
    public void markExhausted(long regionKey) {
        boolean changed = false;
        changed |= seenRegions.add(regionKey);
        changed |= eligibleRegions.remove(regionKey);
        changed |= exhaustedRegions.add(regionKey);
        changed |= retries.remove(regionKey) != 0;
        changed |= probeProgress.remove(regionKey) != 0;
        pendingSet.remove(regionKey);
        processingSet.remove(regionKey);
        eligibleFirstChunkLogged.remove(regionKey);
        lastWaitingAttempt.remove(regionKey);
        if (changed) setDirty();
    }

    /**
     * Enqueues the given region for scanning.
     *
     * <p>Guards against duplicates while pending OR currently being processed.
     * Also enforces the invariant that only eligible-but-unexhausted regions may be queued.
     */
    public boolean enqueue(long regionKey) {
        // Must be eligible before placement can be scheduled.
        if (!eligibleRegions.contains(regionKey)) {
            return false;
        }
        // Avoid duplicate work and avoid requeueing terminal states.
        if (placedRegions.contains(regionKey) || exhaustedRegions.contains(regionKey)) {
            return false;
        }
        // Checked last so that only an eligible region still outside an end state reaches the
        // duplicate guard.
        if (pendingSet.contains(regionKey) || processingSet.contains(regionKey)) {
            return false;
        }
        pendingSet.add(regionKey);
        pending.enqueue(regionKey);
        setDirty();
        return true;
    }

    public boolean hasPending() {
        return !pending.isEmpty();
    }

    /**
     * Call only after hasPending returns true. The key moves from pendingSet to processingSet, so
     * enqueue rejects it until processing ends.
     */
    public long dequeue() {
        long k = pending.dequeueLong();
        pendingSet.remove(k);
        processingSet.add(k);
        // The persisted pending queue changed.
        setDirty();
        return k;
    }

    /**
     * Marks the region as no longer actively processed.
     *
     * <p>This does not automatically re-enqueue the region. Callers should
     * use {@link #requeue(long)} if they intend to push the region back
     * through the pending queue.
     */
    public void finishProcessing(long regionKey) {
        // Afterward the region is neither pending nor processing, so a later enqueue may add it
        // again.
        processingSet.remove(regionKey);
    }

    /**
     * Finishes processing and lets the region be re-queued later.
     */
    public void requeue(long regionKey) {
        // The processing guard is removed first; otherwise enqueue would see the key as in flight
        // and refuse it.
        processingSet.remove(regionKey);
        // enqueue() handles eligibility/duplicates; safe to call unconditionally
        enqueue(regionKey);
    }

    /** Runtime-only: returns true only the first time for this region. */
    public boolean markEligibleFirstChunkLogged(long regionKey) {
        // LongSet.add returns false when the key is already present, giving true only on the first
        // call per region until markPlaced or markExhausted clears it.
        return eligibleFirstChunkLogged.add(regionKey);
    }

    /** Runtime-only: returns true when the attempt number changes for this region. */
    public boolean shouldLogWaiting(long regionKey, int attempt) {
        // For example, calls with attempts 1, 1, 2 return true, false, true.
        int last = lastWaitingAttempt.get(regionKey);
        if (last == attempt) return false;
        lastWaitingAttempt.put(regionKey, attempt);
        return true;
    }

    // -----------------
    // Probe progress
    // -----------------

    public boolean isProbeEvaluated(long regionKey, int probeIndex) {
        // Tests one bit of the region's mask; for probe 2 the mask is 4, so bits 0b101 report
        // probe 2 as evaluated and probe 1 as not.
        int bits = probeProgress.get(regionKey);
        return (bits & (1 << probeIndex)) != 0;
    }

    /**
     * Sets the probe's bit and, if rejected, bit 30; for example bits 0, probe 1, rejected gives 2
     * | 1<<30. Saves only when the mask actually changes.
     */
    public void markProbeEvaluated(long regionKey, int probeIndex, boolean siteRejected) {
        int bits = probeProgress.get(regionKey);
        int newBits = bits | (1 << probeIndex);
        if (siteRejected) {
            newBits |= PROBE_SITE_REJECTED;
        }
        if (newBits != bits) {
            probeProgress.put(regionKey, newBits);
            setDirty();
        }
    }

    /**
     * Checks probes 0 to probeCount-1 in order; a probeCount of 0 or less returns true.
     */
    public boolean areAllProbesEvaluated(long regionKey, int probeCount) {
        for (int i = 0; i < probeCount; i++) {
            if (!isProbeEvaluated(regionKey, i)) return false;
        }
        return true;
    }

    public boolean hadSiteRejection(long regionKey) {
        return (probeProgress.get(regionKey) & PROBE_SITE_REJECTED) != 0;
    }

    /**
     * The removed value is 0 when no entry exists, so absent regions cause no save.
     */
    public void clearProbeProgress(long regionKey) {
        if (probeProgress.remove(regionKey) != 0) {
            setDirty();
        }
    }

    /**
     * Regions with no entry report 0 retries.
     */
    public int getRetries(long regionKey) {
        return retries.getOrDefault(regionKey, 0);
    }

    /**
     * Returns the new count, so the first bump for a region returns 1.
     */
    public int bumpRetries(long regionKey) {
        int v = retries.getOrDefault(regionKey, 0) + 1;
        retries.put(regionKey, v);
        setDirty();
        return v;
    }

    public void clearRetries(long regionKey) {
        if (retries.remove(regionKey) != 0) {
            setDirty();
        }
    }

}
