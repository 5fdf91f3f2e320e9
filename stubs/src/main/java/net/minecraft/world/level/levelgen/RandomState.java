// Stand-in for Minecraft 26.x: the seeded noise state of a generator (here: the hill noise seed).
package net.minecraft.world.level.levelgen;

public final class RandomState {
    private final long seed;
    public RandomState(long seed) { this.seed = seed; }
    public static RandomState create(long seed) { return new RandomState(seed); }

    /** Smooth value noise in [0,1) over x/z with the given cell size. */
    public double hillNoise(int x, int z, int cell) {
        int cx = Math.floorDiv(x, cell), cz = Math.floorDiv(z, cell);
        double fx = (x - cx * (double) cell) / cell, fz = (z - cz * (double) cell) / cell;
        double sx = fx * fx * (3 - 2 * fx), sz = fz * fz * (3 - 2 * fz);
        double a = hash(cx, cz), b = hash(cx + 1, cz), c = hash(cx, cz + 1), d = hash(cx + 1, cz + 1);
        return (a + (b - a) * sx) + ((c + (d - c) * sx) - (a + (b - a) * sx)) * sz;
    }

    private double hash(int x, int z) {
        long h = seed ^ (x * 0x9E3779B97F4A7C15L) ^ (z * 0xC2B2AE3D27D4EB4FL);
        h ^= h >>> 33; h *= 0xff51afd7ed558ccdL; h ^= h >>> 33; h *= 0xc4ceb9fe1a85ec53L; h ^= h >>> 33;
        return (h >>> 11) * 0x1.0p-53;
    }
}
