// Stand-in for Minecraft 26.x: an immutable map of component type -> value.
package net.minecraft.core.component;

import java.util.*;

public interface DataComponentMap extends Iterable<TypedDataComponent<?>>, DataComponentGetter {
    DataComponentMap EMPTY = new Simple(Map.of());
    Set<DataComponentType<?>> keySet();
    default boolean has(DataComponentType<?> type) { return get(type) != null; }
    @Override default Iterator<TypedDataComponent<?>> iterator() {
        List<TypedDataComponent<?>> l = new ArrayList<>();
        for (DataComponentType<?> t : keySet()) l.add(TypedDataComponent.createUnchecked(t, get(t)));
        return l.iterator();
    }
    static Builder builder() { return new Builder(); }

    class Builder {
        private final Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();
        public <T> Builder set(DataComponentType<T> type, T value) { if (value != null) map.put(type, value); else map.remove(type); return this; }
        public Builder addAll(DataComponentMap other) { for (DataComponentType<?> t : other.keySet()) map.put(t, other.get(t)); return this; }
        public DataComponentMap build() { return map.isEmpty() ? EMPTY : new Simple(new LinkedHashMap<>(map)); }
    }

    record Simple(Map<DataComponentType<?>, Object> map) implements DataComponentMap {
        @SuppressWarnings("unchecked")
        public <T> T get(DataComponentType<? extends T> type) { return (T) map.get(type); }
        public Set<DataComponentType<?>> keySet() { return Collections.unmodifiableSet(map.keySet()); }
        @Override public String toString() { return map.toString(); }
    }
}
