// Stand-in for Minecraft 26.x: misc helpers (time, ids, collections).
package net.minecraft.util;

import java.util.*;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class Util {
    private Util() {}
    public static long getMillis() { return System.nanoTime() / 1_000_000L; }
    public static <T> T getRandom(List<T> list, RandomSource r) { return list.get(r.nextInt(list.size())); }
    public static <T> T getRandom(T[] arr, RandomSource r) { return arr[r.nextInt(arr.length)]; }
}
