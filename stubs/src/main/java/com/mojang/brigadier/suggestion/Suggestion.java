// Stand-in for Brigadier: one completion suggestion.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;

public class Suggestion implements Comparable<Suggestion> {
    private final StringRange range; private final String text; private final Message tooltip;
    public Suggestion(StringRange range, String text) { this(range, text, null); }
    public Suggestion(StringRange range, String text, Message tooltip) { this.range = range; this.text = text; this.tooltip = tooltip; }
    public StringRange getRange() { return range; }
    @Override public int compareTo(Suggestion o) { return text.compareTo(o.text); }
    /**
     * Tooltips are ignored, so two suggestions that differ only in tooltip are equal, whereas
     * Brigadier compares tooltips too.
     */
    @Override public boolean equals(Object o) { return o instanceof Suggestion s && s.range.equals(range) && s.text.equals(text); }
    @Override public int hashCode() { return text.hashCode(); }
    @Override public String toString() { return "Suggestion{" + text + "}"; }
}
