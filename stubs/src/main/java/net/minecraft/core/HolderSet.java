// Stand-in for Minecraft 26.x: a set of holders (direct list or a named tag).
package net.minecraft.core;

import net.minecraft.tags.TagKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();
    default Stream<Holder<T>> stream() { return contents().stream(); }
    default int size() { return contents().size(); }
    default Holder<T> get(int i) { return contents().get(i); }
    default boolean contains(Holder<T> h) { for (Holder<T> x : contents()) if (x == h || x.value() == h.value()) return true; return false; }
    default Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }
    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    @SafeVarargs static <T> HolderSet<T> direct(Holder<T>... hs) { return new Direct<>(List.of(hs)); }
    static <T> HolderSet<T> direct(List<? extends Holder<T>> hs) { return new Direct<>(List.copyOf(hs)); }
    static <T> HolderSet<T> empty() { return new Direct<>(List.of()); }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {}

    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private List<Holder<T>> contents = new ArrayList<>();
        public Named(TagKey<T> key) { this.key = key; }
        public Named(TagKey<T> key, List<Holder<T>> contents) { this.key = key; this.contents = contents; }
        public TagKey<T> key() { return key; }
        public List<Holder<T>> contents() { return contents; }
        public void bind(List<Holder<T>> c) { contents = c; }
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }
    }
}
