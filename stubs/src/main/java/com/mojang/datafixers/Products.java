// Stand-in for DataFixerUpper: groups of record fields (RecordCodecBuilder.group results).
package com.mojang.datafixers;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class Products {
    /**
     * The Instance argument is ignored and the builders go straight to RecordCodecBuilder.combine,
     * whereas DataFixerUpper's apply works through the given applicative.
     */
    public record P1<O, T1>(RecordCodecBuilder<O, T1> t1) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, Function<T1, R> f) { return RecordCodecBuilder.combine(new RecordCodecBuilder<?, ?>[]{t1}, a -> f.apply((T1) a[0])); }
    }
    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, BiFunction<T1, T2, R> f) { return RecordCodecBuilder.combine(new RecordCodecBuilder<?, ?>[]{t1, t2}, a -> f.apply((T1) a[0], (T2) a[1])); }
    }
    public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, com.mojang.datafixers.util.Function3<T1, T2, T3, R> f) { return RecordCodecBuilder.combine(new RecordCodecBuilder<?, ?>[]{t1, t2, t3}, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2])); }
    }
    public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, com.mojang.datafixers.util.Function4<T1, T2, T3, T4, R> f) { return RecordCodecBuilder.combine(new RecordCodecBuilder<?, ?>[]{t1, t2, t3, t4}, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3])); }
    }
    /**
     * P5, P6 and P8 have no apply, unlike DataFixerUpper, so groups of five, six or eight fields
     * cannot be turned into codecs here.
     */
    public record P5<O, T1, T2, T3, T4, T5>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5) {
    }
    public record P6<O, T1, T2, T3, T4, T5, T6>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6) {
    }
    public record P7<O, T1, T2, T3, T4, T5, T6, T7>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, com.mojang.datafixers.util.Function7<T1, T2, T3, T4, T5, T6, T7, R> f) { return RecordCodecBuilder.combine(new RecordCodecBuilder<?, ?>[]{t1, t2, t3, t4, t5, t6, t7}, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6])); }
    }
    public record P8<O, T1, T2, T3, T4, T5, T6, T7, T8>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8) {
    }
}
