// Stand-in for DataFixerUpper: builds a MapCodec/Codec of a record from its field codecs and getters.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.serialization.*;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    interface Dec<F> { DataResult<F> decode(DynamicOps<Object> ops, MapLike<Object> in); }
    interface Enc<O> { RecordBuilder<Object> encode(O o, DynamicOps<Object> ops, RecordBuilder<Object> b); }
    final Dec<F> dec;
    final Enc<O> enc;
    private RecordCodecBuilder(Dec<F> dec, Enc<O> enc) { this.dec = dec; this.enc = enc; }

    @SuppressWarnings("unchecked")
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(codec::decode, (o, ops, b) -> codec.encode(getter.apply(o), ops, b));
    }
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }
    @SuppressWarnings("unchecked")
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
        return new MapCodec<>() {
            public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) { return b.dec.decode((DynamicOps<Object>) ops, (MapLike<Object>) input); }
            public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return (RecordBuilder<T>) b.enc.encode(input, (DynamicOps<Object>) ops, (RecordBuilder<Object>) prefix); }
        };
    }
    /** Joins field builders: decodes every field (collecting errors), encodes every field. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <O, R> RecordCodecBuilder<O, R> combine(RecordCodecBuilder<?, ?>[] fields, Function<Object[], R> ctor) {
        return new RecordCodecBuilder<>((ops, in) -> {
            Object[] vals = new Object[fields.length];
            List<String> errs = new ArrayList<>();
            for (int i = 0; i < fields.length; i++) {
                DataResult<?> r = fields[i].dec.decode(ops, in);
                if (r.isSuccess()) vals[i] = r.getOrThrow(); else errs.add(r.error().get().message());
            }
            if (!errs.isEmpty()) return DataResult.error(() -> String.join("; ", errs));
            return DataResult.success(ctor.apply(vals));
        }, (o, ops, b) -> { for (RecordCodecBuilder f : fields) b = ((Enc<O>) f.enc).encode(o, ops, b); return b; });
    }

    /**
     * Only group for 1 to 4 and for 7 fields exists here, while DataFixerUpper's Instance offers
     * group for every count from 1 to 16.
     */
    public static final class Instance<O> {
        public <T1> Products.P1<O, T1> group(RecordCodecBuilder<O, T1> t1) { return new Products.P1<>(t1); }
        public <T1, T2> Products.P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) { return new Products.P2<>(t1, t2); }
        public <T1, T2, T3> Products.P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) { return new Products.P3<>(t1, t2, t3); }
        public <T1, T2, T3, T4> Products.P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) { return new Products.P4<>(t1, t2, t3, t4); }
        public <T1, T2, T3, T4, T5, T6, T7> Products.P7<O, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7) { return new Products.P7<>(t1, t2, t3, t4, t5, t6, t7); }
    }
}
