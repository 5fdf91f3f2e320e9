// Stand-in for DataFixerUpper: a read view of a map-shaped value.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.stream.Stream;

public interface MapLike<T> {
    T get(String key);
    T get(T key);
    Stream<Pair<T, T>> entries();

    /**
     * Keys are held as strings here, while DataFixerUpper's forMap takes a map keyed by T.
     */
    static <T> MapLike<T> forMap(Map<String, T> map, DynamicOps<T> ops) {
        return new MapLike<>() {
            public T get(String key) { return map.get(key); }
            public T get(T key) { return ops.getStringValue(key).result().map(map::get).orElse(null); }
            public Stream<Pair<T, T>> entries() { return map.entrySet().stream().map(e -> Pair.of(ops.createString(e.getKey()), e.getValue())); }
            public String toString() { return "MapLike[" + map + "]"; }
        };
    }
}
