// Stand-in for Minecraft 26.x: a seeded random source (Java LCG or xoroshiro128++).
package net.minecraft.util;

public interface RandomSource {
    /**
     * Seeds from the clock and the thread id instead of the game's unique-seed generator.
     */
    static RandomSource create() { return create(System.nanoTime() ^ 0x5DEECE66DL * Thread.currentThread().threadId()); }
    static RandomSource create(long seed) { return new Lcg(seed); }
    void setSeed(long seed);
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();

    /** Java's 48-bit LCG (what the game's LegacyRandomSource uses). */
    final class Lcg implements RandomSource {
        private long seed;
        public Lcg(long seed) { setSeed(seed); }
        public void setSeed(long s) { seed = (s ^ 0x5DEECE66DL) & ((1L << 48) - 1); }
        private int next(int bits) { seed = seed * 0x5DEECE66DL + 0xBL & ((1L << 48) - 1); return (int) (seed >> 48 - bits); }
        public int nextInt(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            if ((bound & bound - 1) == 0) return (int) ((long) bound * next(31) >> 31);
            int bits, val; do { bits = next(31); val = bits % bound; } while (bits - val + (bound - 1) < 0); return val;
        }
        public long nextLong() { return ((long) next(32) << 32) + next(32); }
        public boolean nextBoolean() { return next(1) != 0; }
        public float nextFloat() { return next(24) * 5.9604645E-8F; }
        public double nextDouble() { return (((long) next(26) << 27) + next(27)) * 1.110223E-16F; }
    }
}
