// Stand-in for Minecraft 26.x: one player's advancement progress (in memory).
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final Map<AdvancementHolder, AdvancementProgress> progress = new LinkedHashMap<>();
    private final Set<AdvancementHolder> completed = new LinkedHashSet<>();
    private ServerPlayer player;

    public PlayerAdvancements(ServerPlayer player) { this.player = player; }
    public void setPlayer(ServerPlayer player) { this.player = player; }

    public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
        return progress.computeIfAbsent(holder, h -> { AdvancementProgress p = new AdvancementProgress(); p.update(h.value().requirements()); return p; });
    }
    public boolean award(AdvancementHolder holder, String criterion) {
        AdvancementProgress p = getOrStartProgress(holder);
        boolean wasDone = p.isDone();
        if (!p.grantProgress(criterion)) return false;
        // Completion is only recorded in this stub; Minecraft also grants the advancement's
        // rewards and announces it when it becomes done.
        if (!wasDone && p.isDone()) completed.add(holder);
        return true;
    }
    // Advancements completed so far, in order (readers such as tests use it).
    public Set<AdvancementHolder> completed() { return completed; }
}
