// Stand-in for Minecraft 26.x: the set of enabled feature flags (all content is enabled in the stand-in).
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagSet {
    private static final FeatureFlagSet EMPTY = new FeatureFlagSet(Set.of());
    private final Set<String> flags;
    private FeatureFlagSet(Set<String> flags) { this.flags = flags; }
    public static FeatureFlagSet of() { return EMPTY; }
    @Override public boolean equals(Object o) { return o instanceof FeatureFlagSet f && f.flags.equals(flags); }
    @Override public int hashCode() { return flags.hashCode(); }
}
