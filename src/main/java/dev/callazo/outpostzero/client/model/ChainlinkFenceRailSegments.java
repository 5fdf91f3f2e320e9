/*
 * Subtracts covered ranges from rail ranges to find which stretches of a fence rail stay visible.
 * exposed removes a list of covered spans from one range. exposedAtPost first builds that list
 * from a neighbouring fence's panels and posts, then calls exposed.
 */
package dev.callazo.outpostzero.client.model;

import java.util.ArrayList;
import java.util.List;

final class ChainlinkFenceRailSegments {
    private ChainlinkFenceRailSegments() {}

    record Span(float start, float end) {}

    /** Hides the parts of a rail covered by the lower block's panels outside
     * its posts, and by posts both blocks share where a lower panel overlaps
     * this panel. */
    static List<Span> exposedAtPost(float from, float to, Span panel,
            List<Span> lowerPanels, List<Span> lowerPosts, List<Span> upperPosts) {
        // Collects every stretch where the rail runs on into the neighbour: lower panels with the
        // lower posts cut out, plus shared posts.
        List<Span> continuing = new ArrayList<>();
        for (Span lowerPanel : lowerPanels) {
            continuing.addAll(exposed(
                    lowerPanel.start(), lowerPanel.end(), lowerPosts));
        }
        for (Span post : lowerPosts) {
            // Posts match only when equal as records, that is, with the same start and end.
            if (!upperPosts.contains(post)) continue;
            for (Span lowerPanel : lowerPanels) {
                if (lowerPanel.end() > panel.start()
                        && lowerPanel.start() < panel.end()) {
                    continuing.add(post);
                    break;
                }
            }
        }
        return exposed(from, to, continuing);
    }

    /**
     * Example: 0–16 with occupied (4,8) gives (0,4) and (8,16). A span that only touches an edge
     * leaves the range whole, and an empty list returns the range unchanged.
     */
    static List<Span> exposed(float from, float to, List<Span> occupied) {
        List<Span> remaining = List.of(new Span(from, to));
        for (Span coverage : occupied) {
            List<Span> next = new ArrayList<>();
            for (Span span : remaining) {
                if (coverage.end() <= span.start()
                        || coverage.start() >= span.end()) {
                    next.add(span);
                    continue;
                }
                if (coverage.start() > span.start()) {
                    next.add(new Span(span.start(), coverage.start()));
                }
                if (coverage.end() < span.end()) {
                    next.add(new Span(coverage.end(), span.end()));
                }
            }
            remaining = next;
        }
        return remaining;
    }
}
