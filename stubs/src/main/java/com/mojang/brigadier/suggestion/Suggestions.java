// Stand-in for Brigadier: a set of suggestions for a range of the input.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;
import java.util.*;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(StringRange.at(0), List.of());
    private final StringRange range; private final List<Suggestion> suggestions;
    public Suggestions(StringRange range, List<Suggestion> suggestions) { this.range = range; this.suggestions = suggestions; }
    public static Suggestions create(String command, Collection<Suggestion> suggestions) {
        if (suggestions.isEmpty()) return EMPTY;
        int start = Integer.MAX_VALUE, end = Integer.MIN_VALUE;
        for (Suggestion s : suggestions) { start = Math.min(start, s.getRange().start()); end = Math.max(end, s.getRange().end()); }
        // Each suggestion keeps its own range and the order is case-sensitive, whereas Brigadier
        // widens each one to the shared range and sorts ignoring case.
        List<Suggestion> l = new ArrayList<>(new LinkedHashSet<>(suggestions)); Collections.sort(l);
        return new Suggestions(new StringRange(start, end), l);
    }
    @Override public String toString() { return "Suggestions{" + suggestions + "}"; }
}
