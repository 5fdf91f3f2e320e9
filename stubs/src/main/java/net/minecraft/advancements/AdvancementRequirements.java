// Stand-in for Minecraft 26.x: AND of OR-groups of criterion names.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Needs at least one done name in every group; empty requirements never pass and count zero.
 */
public record AdvancementRequirements(List<List<String>> requirements) {
    public static final AdvancementRequirements EMPTY = new AdvancementRequirements(List.of());
    public static AdvancementRequirements allOf(Collection<String> criteria) { List<List<String>> l = new ArrayList<>(); for (String c : criteria) l.add(List.of(c)); return new AdvancementRequirements(l); }
    public int size() { return requirements.size(); }
    public boolean test(Predicate<String> done) {
        if (requirements.isEmpty()) return false;
        for (List<String> group : requirements) if (!anyMatch(group, done)) return false;
        return true;
    }
    public int count(Predicate<String> done) { int n = 0; for (List<String> g : requirements) if (anyMatch(g, done)) n++; return n; }
    private static boolean anyMatch(List<String> group, Predicate<String> done) { for (String s : group) if (done.test(s)) return true; return false; }
    public boolean isEmpty() { return requirements.isEmpty(); }
    public Set<String> names() { Set<String> s = new HashSet<>(); for (List<String> g : requirements) s.addAll(g); return s; }
}
