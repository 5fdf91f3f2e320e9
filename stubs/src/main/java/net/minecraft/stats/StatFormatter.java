// Stand-in for Minecraft 26.x: turns a stat value into text.
package net.minecraft.stats;

public interface StatFormatter {
    StatFormatter DEFAULT = Integer::toString;
    StatFormatter DIVIDE_BY_TEN = v -> String.format(java.util.Locale.ROOT, "%.1f", v * 0.1);
    StatFormatter DISTANCE = v -> String.format(java.util.Locale.ROOT, "%.2f m", v / 100.0);
    StatFormatter TIME = v -> String.format(java.util.Locale.ROOT, "%.2f s", v / 20.0);
    String format(int value);
}
