// Stand-in for Minecraft 26.x: one statistic (a type and a value such as an Identifier).
package net.minecraft.stats;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;
    private final StatFormatter formatter;
    Stat(StatType<T> type, T value, StatFormatter formatter) { this.type = type; this.value = value; this.formatter = formatter; }
    /**
     * Joins the type name and value.toString(), while the game joins both registry ids with ':'
     * replaced by '.'.
     */
    public String getName() { return type.getName() + ":" + value; }
    @Override public String toString() { return "Stat{name=" + getName() + "}"; }
}
