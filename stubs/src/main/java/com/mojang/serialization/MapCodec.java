// Stand-in for DataFixerUpper: a codec for a group of fields inside a map-shaped value.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);
    public abstract <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix);

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return self.encode(input, ops, ops.mapBuilder()).build(prefix); }
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return ops.getMap(input).flatMap(m -> self.decode(ops, m)).map(a -> Pair.of(a, input)); }
            public String toString() { return "MapCodec[" + self + "]"; }
        };
    }
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }
    @SuppressWarnings("unchecked")
    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, MapLike<T> input) { return self.decode(ops, input).flatMap(a -> (DataResult<S>) to.apply(a)); }
            public <T> RecordBuilder<T> encode(S input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                DataResult<A> a = (DataResult<A>) from.apply(input);
                return a.isSuccess() ? self.encode(a.getOrThrow(), ops, prefix) : prefix.withErrorsFrom(a);
            }
        };
    }

    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) { return DataResult.success(value.get()); }
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return prefix; }
            public String toString() { return "Unit[" + value.get() + "]"; }
        };
    }
    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T v = input.get(name);
                return v == null ? DataResult.error(() -> "No key " + name + " in " + input) : codec.parse(ops, v).mapError(e -> name + ": " + e);
            }
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return prefix.add(name, codec.encodeStart(ops, input)); }
            public String toString() { return "Field[" + name + ": " + codec + "]"; }
        };
    }
    static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec, boolean lenient) {
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T v = input.get(name);
                if (v == null) return DataResult.success(Optional.empty());
                DataResult<A> r = codec.parse(ops, v);
                if (r.isError() && lenient) return DataResult.success(Optional.empty());
                return r.map(Optional::of).mapError(e -> name + ": " + e);
            }
            public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return input.isPresent() ? prefix.add(name, codec.encodeStart(ops, input.get())) : prefix; }
        };
    }
    @SuppressWarnings("unchecked")
    static <K, V> MapCodec<V> dispatch(Codec<K> keyCodec, String typeKey, Function<? super V, ? extends DataResult<? extends K>> type, Function<? super K, ? extends DataResult<? extends MapCodec<? extends V>>> codec) {
        return new MapCodec<>() {
            public <T> DataResult<V> decode(DynamicOps<T> ops, MapLike<T> input) {
                T t = input.get(typeKey);
                if (t == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + input);
                return keyCodec.parse(ops, t).flatMap(k -> ((DataResult<MapCodec<? extends V>>) codec.apply(k)).flatMap(c -> ((MapCodec<V>) c).decode(ops, input)));
            }
            public <T> RecordBuilder<T> encode(V input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                DataResult<K> k = (DataResult<K>) type.apply(input);
                if (k.isError()) return prefix.withErrorsFrom(k);
                DataResult<MapCodec<? extends V>> c = (DataResult<MapCodec<? extends V>>) codec.apply(k.getOrThrow());
                if (c.isError()) return prefix.withErrorsFrom(c);
                prefix.add(typeKey, keyCodec.encodeStart(ops, k.getOrThrow()));
                return ((MapCodec<V>) c.getOrThrow()).encode(input, ops, prefix);
            }
        };
    }
}
