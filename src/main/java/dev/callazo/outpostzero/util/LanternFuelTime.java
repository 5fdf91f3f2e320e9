/*
 * Turns a tick count into a seconds label at 20 ticks per second, rounding up: 21 ticks gives "2s"
 * and negatives give "0s".
 */
package dev.callazo.outpostzero.util;

public final class LanternFuelTime {
    private LanternFuelTime() {
    }

    public static String formatTicks(int ticks) {
        int totalSeconds = (int) ((Math.max(0, ticks) + 19L) / 20L);
        return totalSeconds + "s";
    }
}
