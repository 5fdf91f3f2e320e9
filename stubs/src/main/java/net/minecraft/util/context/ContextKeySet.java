// Stand-in for Minecraft 26.x: the required and allowed keys of a context.
package net.minecraft.util.context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Exposes only the required set; the game's class also has an allowed() getter.
 */
public class ContextKeySet {
    private final Set<ContextKey<?>> required, allowed;
    private ContextKeySet(Set<ContextKey<?>> required, Set<ContextKey<?>> allowed) { this.required = Set.copyOf(required); this.allowed = Set.copyOf(allowed); }
    public Set<ContextKey<?>> required() { return required; }

    public static class Builder {
        private final Set<ContextKey<?>> required = new LinkedHashSet<>(), optional = new LinkedHashSet<>();
        public Builder required(ContextKey<?> k) { if (optional.contains(k)) throw new IllegalArgumentException("Parameter " + k + " is already optional"); required.add(k); return this; }
        public Builder optional(ContextKey<?> k) { if (required.contains(k)) throw new IllegalArgumentException("Parameter " + k + " is already required"); optional.add(k); return this; }
        public ContextKeySet build() { Set<ContextKey<?>> all = new LinkedHashSet<>(required); all.addAll(optional); return new ContextKeySet(required, all); }
    }
}
