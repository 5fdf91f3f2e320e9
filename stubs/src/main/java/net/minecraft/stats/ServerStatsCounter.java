// Stand-in for Minecraft 26.x: the server's stats of one player (kept in memory).
package net.minecraft.stats;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.entity.player.Player;

public class ServerStatsCounter extends StatsCounter {
    private final Set<Stat<?>> dirty = new HashSet<>();
    public ServerStatsCounter() {}
    @Override public void setValue(Player player, Stat<?> stat, int value) { super.setValue(player, stat, value); dirty.add(stat); }
}
