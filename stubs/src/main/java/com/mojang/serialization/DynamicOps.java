// Stand-in for DataFixerUpper: how a codec reads/writes one tree format (JSON, NBT ...).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.stream.*;

public interface DynamicOps<T> {
    T empty();
    default T emptyMap() { return createMap(Map.of()); }
    T createNumeric(Number n);
    default T createByte(byte v) { return createNumeric(v); }
    default T createShort(short v) { return createNumeric(v); }
    default T createInt(int v) { return createNumeric(v); }
    default T createLong(long v) { return createNumeric(v); }
    default T createFloat(float v) { return createNumeric(v); }
    default T createDouble(double v) { return createNumeric(v); }
    default T createBoolean(boolean v) { return createByte((byte) (v ? 1 : 0)); }
    T createString(String s);
    T createList(Stream<T> input);
    T createMap(Stream<Pair<T, T>> entries);
    default T createMap(Map<T, T> map) { return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue()))); }
    default T createIntList(IntStream s) { return createList(s.mapToObj(this::createInt)); }
    default T createLongList(LongStream s) { return createList(s.mapToObj(this::createLong)); }
    /**
     * Reads from the buffer's position to its limit and moves the position to the limit;
     * DataFixerUpper's default reads indexes 0 up to the capacity with absolute gets and leaves
     * the position unchanged.
     */
    default T createByteList(ByteBuffer b) { List<T> l = new ArrayList<>(); while (b.hasRemaining()) l.add(createByte(b.get())); return createList(l.stream()); }

    DataResult<Number> getNumberValue(T input);
    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }
    DataResult<String> getStringValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<Stream<Pair<T, T>>> getMapValues(T input);
    default DataResult<MapLike<T>> getMap(T input) {
        // Entries whose key is not a string are dropped here; DataFixerUpper's getMap keeps every
        // entry in a MapLike keyed by T.
        return getMapValues(input).map(s -> { Map<String, T> m = new LinkedHashMap<>(); s.forEach(p -> getStringValue(p.getFirst()).ifSuccess(k -> m.put(k, p.getSecond()))); return MapLike.forMap(m, this); });
    }
    default DataResult<IntStream> getIntStream(T input) { return getStream(input).flatMap(s -> { List<T> l = s.toList(); int[] a = new int[l.size()]; for (int i = 0; i < a.length; i++) { DataResult<Number> n = getNumberValue(l.get(i)); if (n.isError()) return DataResult.error(() -> "Not a number list: " + input); a[i] = n.getOrThrow().intValue(); } return DataResult.success(IntStream.of(a)); }); }

    default DataResult<T> mergeToList(T list, List<T> values) {
        if (list == null || list.equals(empty())) return DataResult.success(createList(values.stream()));
        return getStream(list).map(s -> createList(Stream.concat(s, values.stream())));
    }
    default DataResult<T> mergeToMap(T map, Map<T, T> values) {
        if (map == null || map.equals(empty())) return DataResult.success(createMap(values));
        return getMapValues(map).map(s -> { Map<T, T> m = new LinkedHashMap<>(); s.forEach(p -> m.put(p.getFirst(), p.getSecond())); m.putAll(values); return createMap(m); });
    }
    default RecordBuilder<T> mapBuilder() { return new RecordBuilder.MapBuilder<>(this); }

    <U> U convertTo(DynamicOps<U> outOps, T input);
    /** Generic conversion through the value kinds (number, string, list, map). */
    default <U> U convertDefault(DynamicOps<U> out, T input) {
        if (input == null || input.equals(empty())) return out.empty();
        DataResult<Stream<Pair<T, T>>> map = getMapValues(input);
        if (map.isSuccess()) return out.createMap(map.getOrThrow().map(p -> Pair.of(convertTo(out, p.getFirst()), convertTo(out, p.getSecond()))));
        DataResult<String> s = getStringValue(input);
        if (s.isSuccess()) return out.createString(s.getOrThrow());
        DataResult<Number> n = getNumberValue(input);
        if (n.isSuccess()) { Number x = n.getOrThrow();
            return x instanceof Byte b ? out.createByte(b) : x instanceof Short h ? out.createShort(h) : x instanceof Integer i ? out.createInt(i) : x instanceof Long l ? out.createLong(l) : x instanceof Float f ? out.createFloat(f) : out.createDouble(x.doubleValue()); }
        DataResult<Stream<T>> l = getStream(input);
        if (l.isSuccess()) return out.createList(l.getOrThrow().map(e -> convertTo(out, e)));
        return out.empty();
    }
}
