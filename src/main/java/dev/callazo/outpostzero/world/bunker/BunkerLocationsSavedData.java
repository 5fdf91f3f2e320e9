package dev.callazo.outpostzero.world.bunker;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jetbrains.annotations.Nullable;

/**
 * Shared save-data for all Outpost Zero bunkers (starter + additional).
 *
 * <p>This stores placement anchors packed as {@link BlockPos#asLong()}, so nearby bunker
 * anchors can be searched for at runtime.
 */
public final class BunkerLocationsSavedData extends SavedData {
    private static final Identifier DATA_NAME = Identifier.fromNamespaceAndPath("outpostzero", "bunker_locations");

    public static final SavedDataType<BunkerLocationsSavedData> TYPE =
        new SavedDataType<>(
            DATA_NAME,
            level -> new BunkerLocationsSavedData(),
            level -> Packed.CODEC.xmap(BunkerLocationsSavedData::fromPacked, BunkerLocationsSavedData::pack)
        );

    /**
     * Keys are BlockPos.asLong() values, so recording the same anchor twice keeps one entry.
     */
    private final LongSet locations = new LongOpenHashSet();

    public static BunkerLocationsSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    private BunkerLocationsSavedData() {
        // intentionally empty
    }

    private static BunkerLocationsSavedData fromPacked(Packed packed) {
        BunkerLocationsSavedData data = new BunkerLocationsSavedData();
        for (long value : packed.locations()) {
            data.locations.add(value);
        }
        return data;
    }

    private Packed pack() {
        List<Long> packedLocations = new ArrayList<>(this.locations.size());
        for (long value : this.locations) {
            packedLocations.add(value);
        }
        return new Packed(packedLocations);
    }

    /** Records a bunker placement anchor (e.g., marker position). */
    public void recordCompletedBunker(BlockPos locatePos) {
        // Only a newly added anchor marks the data dirty.
        if (this.locations.add(locatePos.asLong())) {
            this.setDirty();
        }
    }

    /**
     * Returns the nearest stored bunker anchor within {@code radiusChunks}, measured in chunk-space
     * using Chebyshev distance.
     *
     * <p>If {@code radiusChunks} is 0, the search is confined to the origin chunk.
     *
     * <p>Distance computation is performed in world-space using squared Euclidean distance in
     * {@code long} arithmetic.
     */
    @Nullable
    public BlockPos findNearest(BlockPos origin, int radiusChunks) {
        if (radiusChunks < 0) {
            return null;
        }
        if (this.locations.isEmpty()) {
            return null;
        }

        // Arithmetic shift floors toward negative infinity: x = -1 gives chunk -1 and x = -17
        // gives chunk -2, matching chunk boundaries.
        final int originChunkX = origin.getX() >> 4;
        final int originChunkZ = origin.getZ() >> 4;

        BlockPos nearest = null;
        long nearestDistanceSquared = Long.MAX_VALUE;

        for (long packed : this.locations) {
            final BlockPos candidate = BlockPos.of(packed);

            final int candidateChunkX = candidate.getX() >> 4;
            final int candidateChunkZ = candidate.getZ() >> 4;
            // Together these checks form a square window of 2 * radiusChunks + 1 chunks per side;
            // radius 1 covers 3 by 3 chunks.
            if (Math.abs(candidateChunkX - originChunkX) > radiusChunks) {
                continue;
            }
            if (Math.abs(candidateChunkZ - originChunkZ) > radiusChunks) {
                continue;
            }

            // Y is ignored. Widening to long before subtracting keeps the squares from overflowing
            // int: a 50,000-block gap squares to 2.5e9, above Integer.MAX_VALUE.
            final long dx = (long) candidate.getX() - origin.getX();
            final long dz = (long) candidate.getZ() - origin.getZ();
            final long distanceSquared = dx * dx + dz * dz;
            // Strict less-than keeps the first of equally distant anchors, and the set's iteration
            // order is not fixed.
            if (distanceSquared < nearestDistanceSquared) {
                nearestDistanceSquared = distanceSquared;
                nearest = candidate;
            }
        }

        return nearest;
    }

    private record Packed(List<Long> locations) {
        private static final Codec<Packed> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.listOf()
                .optionalFieldOf("Locations", List.of())
                .forGetter(Packed::locations)
        ).apply(i, Packed::new));
    }
}
