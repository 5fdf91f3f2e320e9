// Stand-in for Minecraft 26.x: a seeded random source (Java LCG or xoroshiro128++).
package net.minecraft.util;

public interface RandomSource {
    static RandomSource create() { return create(System.nanoTime() ^ 0x5DEECE66DL * Thread.currentThread().threadId()); }
    static RandomSource create(long seed) { return new Lcg(seed); }
    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    default int nextInt(int min, int max) { if (min >= max) throw new IllegalArgumentException("bound - origin is non positive"); return min + nextInt(max - min); }
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();

    /** Java's 48-bit LCG (what the game's LegacyRandomSource uses). */
    final class Lcg implements RandomSource {
        private long seed;
        private double nextGaussian; private boolean haveGaussian;
        public Lcg(long seed) { setSeed(seed); }
        public void setSeed(long s) { seed = (s ^ 0x5DEECE66DL) & ((1L << 48) - 1); haveGaussian = false; }
        private int next(int bits) { seed = seed * 0x5DEECE66DL + 0xBL & ((1L << 48) - 1); return (int) (seed >> 48 - bits); }
        public int nextInt() { return next(32); }
        public int nextInt(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            if ((bound & bound - 1) == 0) return (int) ((long) bound * next(31) >> 31);
            int bits, val; do { bits = next(31); val = bits % bound; } while (bits - val + (bound - 1) < 0); return val;
        }
        public long nextLong() { return ((long) next(32) << 32) + next(32); }
        public boolean nextBoolean() { return next(1) != 0; }
        public float nextFloat() { return next(24) * 5.9604645E-8F; }
        public double nextDouble() { return (((long) next(26) << 27) + next(27)) * 1.110223E-16F; }
        public double nextGaussian() {
            if (haveGaussian) { haveGaussian = false; return nextGaussian; }
            double a, b, s; do { a = 2 * nextDouble() - 1; b = 2 * nextDouble() - 1; s = a * a + b * b; } while (s >= 1 || s == 0);
            double m = Math.sqrt(-2 * Math.log(s) / s); nextGaussian = b * m; haveGaussian = true; return a * m;
        }
    }
}
