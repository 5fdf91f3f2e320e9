// Stand-in for Minecraft 26.x: a set of holders (direct list or a named tag).
package net.minecraft.core;

import net.minecraft.tags.TagKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();
    default Stream<Holder<T>> stream() { return contents().stream(); }
    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    @SafeVarargs static <T> HolderSet<T> direct(Holder<T>... hs) { return new Direct<>(List.of(hs)); }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {}

    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        /**
         * An unbound tag reads as empty here, while Minecraft throws IllegalStateException when
         * contents of an unbound named set are read.
         */
        private List<Holder<T>> contents = new ArrayList<>();
        public Named(TagKey<T> key) { this.key = key; }
        public List<Holder<T>> contents() { return contents; }
        public void bind(List<Holder<T>> c) { contents = c; }
    }
}
