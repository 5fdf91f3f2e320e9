// Stand-in for DataFixerUpper: a two-way serializer working over any DynamicOps.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import java.util.*;
import java.util.function.*;
import java.util.stream.IntStream;

public interface Codec<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }
    /** A codec for a plain value: read (ops, input) -> result, write (ops, value) -> tree. */
    static <A> Codec<A> simple(BiFunction<DynamicOps<Object>, Object, DataResult<A>> read, BiFunction<DynamicOps<Object>, A, Object> write, String name) {
        return new Codec<>() {
            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return DataResult.success((T) write.apply((DynamicOps<Object>) ops, input)); }
            @SuppressWarnings("unchecked")
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return read.apply((DynamicOps<Object>) ops, input).map(a -> Pair.of(a, input)); }
            public String toString() { return name; }
        };
    }
    Codec<Boolean> BOOL = simple(DynamicOps::getBooleanValue, DynamicOps::createBoolean, "Bool");
    Codec<Integer> INT = simple((o, i) -> o.getNumberValue(i).map(Number::intValue), DynamicOps::createInt, "Int");
    Codec<Long> LONG = simple((o, i) -> o.getNumberValue(i).map(Number::longValue), DynamicOps::createLong, "Long");
    Codec<Float> FLOAT = simple((o, i) -> o.getNumberValue(i).map(Number::floatValue), DynamicOps::createFloat, "Float");
    Codec<Double> DOUBLE = simple((o, i) -> o.getNumberValue(i).map(Number::doubleValue), DynamicOps::createDouble, "Double");
    Codec<String> STRING = simple(DynamicOps::getStringValue, DynamicOps::createString, "String");
    Codec<IntStream> INT_STREAM = simple(DynamicOps::getIntStream, DynamicOps::createIntList, "IntStream");
    Codec<Dynamic<?>> PASSTHROUGH = new Codec<>() {
        public <T> DataResult<T> encode(Dynamic<?> input, DynamicOps<T> ops, T prefix) { return DataResult.success(Dynamic.convert(input.getOps(), ops, input.getValue())); }
        public <T> DataResult<Pair<Dynamic<?>, T>> decode(DynamicOps<T> ops, T input) { return DataResult.success(Pair.of(new Dynamic<>(ops, input), ops.empty())); }
    };

    static <A> Codec<List<A>> list(Codec<A> element) { return list(element, 0, Integer.MAX_VALUE); }
    static <A> Codec<List<A>> list(Codec<A> element, int min, int max) {
        return new Codec<>() {
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                if (input.size() < min || input.size() > max) return DataResult.error(() -> "List size " + input.size() + " outside [" + min + "," + max + "]");
                List<T> out = new ArrayList<>();
                for (A a : input) { DataResult<T> r = element.encodeStart(ops, a); if (r.isError()) return r.map(x -> prefix); out.add(r.getOrThrow()); }
                return ops.mergeToList(prefix, out);
            }
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(s -> {
                    List<A> out = new ArrayList<>(); List<String> errs = new ArrayList<>();
                    s.forEach(t -> element.parse(ops, t).ifSuccess(out::add).ifError(e -> errs.add(e.message())));
                    if (out.size() < min || out.size() > max) return DataResult.error(() -> "List size " + out.size() + " outside [" + min + "," + max + "]");
                    // The second value is the whole input, whereas DataFixerUpper puts the
                    // elements that failed to decode there as a list.
                    return errs.isEmpty() ? DataResult.success(Pair.of(out, input)) : DataResult.error(() -> String.join("; ", errs), Pair.of(out, input));
                });
            }
            public String toString() { return "List[" + element + "]"; }
        };
    }
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                Map<T, T> m = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : input.entrySet()) {
                    DataResult<T> k = keyCodec.encodeStart(ops, e.getKey()), v = valueCodec.encodeStart(ops, e.getValue());
                    if (k.isError()) return k; if (v.isError()) return v;
                    m.put(k.getOrThrow(), v.getOrThrow());
                }
                return ops.mergeToMap(prefix, m);
            }
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(s -> {
                    Map<K, V> out = new LinkedHashMap<>(); List<String> errs = new ArrayList<>();
                    s.forEach(p -> { DataResult<K> k = keyCodec.parse(ops, p.getFirst()); DataResult<V> v = valueCodec.parse(ops, p.getSecond());
                        if (k.isSuccess() && v.isSuccess()) out.put(k.getOrThrow(), v.getOrThrow()); else errs.add(k.isError() ? k.error().get().message() : v.error().get().message()); });
                    return errs.isEmpty() ? DataResult.success(Pair.of(out, input)) : DataResult.error(() -> String.join("; ", errs), Pair.of(out, input));
                });
            }
        };
    }
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) { return input.map(f -> first.encode(f, ops, prefix), s -> second.encode(s, ops, prefix)); }
            public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<Either<F, S>, T>> a = first.decode(ops, input).map(p -> p.mapFirst(Either::left));
                if (a.isSuccess()) return a;
                DataResult<Pair<Either<F, S>, T>> b = second.decode(ops, input).map(p -> p.mapFirst(Either::right));
                // Partial results are dropped, whereas DataFixerUpper returns a partial first
                // result, then a partial second result, before it falls back to this combined
                // error.
                return b.isSuccess() ? b : DataResult.error(() -> "Failed to parse either. First: " + a.error().get().message() + "; Second: " + b.error().get().message());
            }
        };
    }
    static <A> Codec<A> withAlternative(Codec<A> primary, Codec<? extends A> alternative) {
        return either(primary, alternative).xmap(e -> e.map(a -> a, a -> a), Either::left);
    }
    static <N extends Number & Comparable<N>> Function<N, DataResult<N>> checkRange(N min, N max) {
        return v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v);
    }
    static Codec<Integer> intRange(int min, int max) { Function<Integer, DataResult<Integer>> c = checkRange(min, max); return INT.flatXmap(c, c); }
    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> sup) {
        return new Codec<>() {
            private Codec<A> c;
            private Codec<A> get() { if (c == null) c = sup.get(); return c; }
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return get().encode(input, ops, prefix); }
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return get().decode(ops, input); }
        };
    }
    /**
     * The name is ignored here, whereas in DataFixerUpper it is what the recursive codec's
     * toString shows.
     */
    static <A> Codec<A> recursive(String name, Function<Codec<A>, Codec<A>> wrapped) {
        Codec<A>[] self = new Codec[1];
        self[0] = lazyInitialized(() -> wrapped.apply(lazyInitialized(() -> self[0])));
        return self[0];
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) { return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encode(a, ops, prefix)); }
            @SuppressWarnings("unchecked")
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) { return self.decode(ops, input).flatMap(p -> ((DataResult<S>) to.apply(p.getFirst())).map(s -> Pair.of(s, p.getSecond()))); }
            public String toString() { return self.toString(); }
        };
    }
    default Codec<List<A>> listOf() { return list(this); }
    default Codec<List<A>> listOf(int min, int max) { return list(this, min, max); }
    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }
    default MapCodec<Optional<A>> optionalFieldOf(String name) { return MapCodec.optionalField(name, this, false); }
    default MapCodec<A> optionalFieldOf(String name, A dflt) { return MapCodec.optionalField(name, this, false).xmap(o -> o.orElse(dflt), a -> Objects.equals(a, dflt) ? Optional.empty() : Optional.of(a)); }
    default MapCodec<Optional<A>> lenientOptionalFieldOf(String name) { return MapCodec.optionalField(name, this, true); }
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return partialDispatch(typeKey, e -> DataResult.success(type.apply(e)), a -> DataResult.success(codec.apply(a)));
    }
    default <E> Codec<E> partialDispatch(String typeKey, Function<? super E, ? extends DataResult<? extends A>> type, Function<? super A, ? extends DataResult<? extends MapCodec<? extends E>>> codec) {
        return MapCodec.dispatch(this, typeKey, type, codec).codec();
    }
}
