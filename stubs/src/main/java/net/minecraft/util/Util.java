// Stand-in for Minecraft 26.x: misc helpers (time, ids, collections).
package net.minecraft.util;

import java.util.*;

public final class Util {
    private Util() {}
    public static long getMillis() { return System.nanoTime() / 1_000_000L; }
}
