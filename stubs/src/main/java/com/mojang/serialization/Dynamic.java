// Stand-in for DataFixerUpper: a value together with its ops.
package com.mojang.serialization;

public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;
    public Dynamic(DynamicOps<T> ops, T value) { this.ops = ops; this.value = value == null ? ops.empty() : value; }
    public DynamicOps<T> getOps() { return ops; }
    public T getValue() { return value; }
    /**
     * Unlike DataFixerUpper's Dynamic, which returns the value unchanged when both ops are equal,
     * both converts here always call convertTo.
     */
    public <R> Dynamic<R> convert(DynamicOps<R> out) { return new Dynamic<>(out, ops.convertTo(out, value)); }
    public static <T> T convert(DynamicOps<?> in, DynamicOps<T> out, Object input) { @SuppressWarnings("unchecked") DynamicOps<Object> i = (DynamicOps<Object>) in; return i.convertTo(out, input); }
    @Override public String toString() { return "Dynamic[" + value + "]"; }
}
