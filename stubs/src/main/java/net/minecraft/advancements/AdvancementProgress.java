// Stand-in for Minecraft 26.x: a player's progress on one advancement.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps one entry per required criterion, kept in step with the requirements by update.
 */
public class AdvancementProgress implements Comparable<AdvancementProgress> {
    private final Map<String, CriterionProgress> criteria = new LinkedHashMap<>();
    private AdvancementRequirements requirements = AdvancementRequirements.EMPTY;

    public AdvancementProgress() {}
    public void update(AdvancementRequirements req) {
        requirements = req;
        criteria.keySet().retainAll(req.names());
        for (String n : req.names()) criteria.putIfAbsent(n, new CriterionProgress());
    }
    public boolean isDone() { return requirements.test(this::isCriterionDone); }
    private boolean isCriterionDone(String name) { CriterionProgress c = criteria.get(name); return c != null && c.isDone(); }
    public boolean grantProgress(String name) { CriterionProgress c = criteria.get(name); if (c == null || c.isDone()) return false; c.grant(); return true; }
    public float getPercent() { return requirements.isEmpty() ? 0.0F : (float) requirements.count(this::isCriterionDone) / requirements.size(); }
    /**
     * Orders by percent done, whereas vanilla orders by first progress date.
     */
    @Override public int compareTo(AdvancementProgress o) { return Float.compare(getPercent(), o.getPercent()); }
    @Override public String toString() { return "AdvancementProgress{criteria=" + criteria.keySet() + ", done=" + isDone() + "}"; }
}
