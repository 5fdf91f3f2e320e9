// Stand-in for Minecraft 26.x: a kind of statistic; get(value) returns the same Stat each time.
package net.minecraft.stats;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> map = new LinkedHashMap<>();
    public StatType(String name) { this.name = name; }
    public String getName() { return name; }
    public Stat<T> get(T value, StatFormatter formatter) { return map.computeIfAbsent(value, v -> new Stat<>(this, v, formatter)); }
    public Stat<T> get(T value) { return get(value, StatFormatter.DEFAULT); }
}
