// Stand-in for Minecraft 26.x: math helpers.
package net.minecraft.util;

import java.util.UUID;

public final class Mth {
    private Mth() {}
    public static final float PI = (float) Math.PI, HALF_PI = PI / 2, TWO_PI = PI * 2, DEG_TO_RAD = PI / 180, RAD_TO_DEG = 180 / PI, EPSILON = 1.0E-5F;
    /**
     * This stub computes with Math.sin directly, while the game reads a 65536-entry table, so
     * results can differ slightly; cos does the same.
     */
    public static float sin(double v) { return (float) Math.sin(v); }
    public static float cos(double v) { return (float) Math.cos(v); }
    public static int floor(float v) { return (int) Math.floor(v); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static float abs(float v) { return Math.abs(v); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float wrapDegrees(float d) { float r = d % 360; if (r >= 180) r -= 360; if (r < -180) r += 360; return r; }
    public static float approach(float cur, float target, float step) { step = Math.abs(step); return cur < target ? clamp(cur + step, cur, target) : clamp(cur - step, target, cur); }
    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static UUID createInsecureUUID(RandomSource r) { return new UUID(r.nextLong() & -61441L | 16384L, r.nextLong() & 4611686018427387903L | Long.MIN_VALUE); }
}
