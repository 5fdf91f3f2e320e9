// Stand-in for Minecraft 26.x: collects problems found while reading/writing data.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = new ProblemReporter() {
        public ProblemReporter forChild(PathElement e) { return this; }
        public void report(Problem p) {}
    };
    ProblemReporter forChild(PathElement element);
    void report(Problem problem);

    /**
     * Declares no text method, unlike the game's PathElement.
     */
    interface PathElement { }
    interface Problem { String description(); }
    record FieldPathElement(String name) implements PathElement { }
    record IndexedFieldPathElement(String name, int index) implements PathElement { }
}
