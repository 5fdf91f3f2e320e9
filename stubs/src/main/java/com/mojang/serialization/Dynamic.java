// Stand-in for DataFixerUpper: a value together with its ops.
package com.mojang.serialization;

import java.util.Optional;

public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;
    public Dynamic(DynamicOps<T> ops) { this(ops, ops.empty()); }
    public Dynamic(DynamicOps<T> ops, T value) { this.ops = ops; this.value = value == null ? ops.empty() : value; }
    public DynamicOps<T> getOps() { return ops; }
    public T getValue() { return value; }
    public <R> Dynamic<R> convert(DynamicOps<R> out) { return new Dynamic<>(out, ops.convertTo(out, value)); }
    public <U> U cast(DynamicOps<U> out) { return ops.convertTo(out, value); }
    public Optional<Dynamic<T>> get(String key) { return ops.get(value, key).result().map(v -> new Dynamic<>(ops, v)); }
    public DataResult<String> asString() { return ops.getStringValue(value); }
    public String asString(String d) { return asString().result().orElse(d); }
    public int asInt(int d) { return ops.getNumberValue(value, d).intValue(); }
    public long asLong(long d) { return ops.getNumberValue(value, d).longValue(); }
    public boolean asBoolean(boolean d) { return ops.getBooleanValue(value).result().orElse(d); }
    public static <T> T convert(DynamicOps<?> in, DynamicOps<T> out, Object input) { @SuppressWarnings("unchecked") DynamicOps<Object> i = (DynamicOps<Object>) in; return i.convertTo(out, input); }
    @Override public String toString() { return "Dynamic[" + value + "]"; }
}
