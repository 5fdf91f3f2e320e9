// Stand-in for DataFixerUpper: collects the fields of a map-shaped value during encoding.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public interface RecordBuilder<T> {
    RecordBuilder<T> add(String key, T value);
    RecordBuilder<T> add(String key, DataResult<T> value);
    RecordBuilder<T> withErrorsFrom(DataResult<?> result);
    DataResult<T> build(T prefix);
    default DataResult<T> build(DataResult<T> prefix) { return prefix.flatMap(this::build); }

    final class MapBuilder<T> implements RecordBuilder<T> {
        private final DynamicOps<T> ops;
        private final Map<T, T> map = new LinkedHashMap<>();
        private DataResult<?> error = null;
        public MapBuilder(DynamicOps<T> ops) { this.ops = ops; }
        public RecordBuilder<T> add(String key, T value) { map.put(ops.createString(key), value); return this; }
        public RecordBuilder<T> add(String key, DataResult<T> value) {
            value.resultOrPartial(m -> {}).ifPresent(v -> add(key, v));
            if (value.isError()) withErrorsFrom(value);
            return this;
        }
        public RecordBuilder<T> withErrorsFrom(DataResult<?> r) {
            if (r.isError()) { DataResult<?> prev = error; String m = r.error().get().message(); error = DataResult.error(() -> prev == null ? m : prev.error().get().message() + "; " + m); }
            return this;
        }
        /**
         * Unlike DataFixerUpper's builder, which starts empty again after build, this one keeps
         * its fields and errors, so a second build repeats them.
         */
        public DataResult<T> build(T prefix) {
            DataResult<T> out = ops.mergeToMap(prefix, map);
            if (error != null) { DataResult<?> e = error; return DataResult.error(() -> e.error().get().message(), out.result().orElse(null)); }
            return out;
        }
    }
}
