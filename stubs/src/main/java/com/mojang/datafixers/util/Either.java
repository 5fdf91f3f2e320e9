// Stand-in for DataFixerUpper: one of two values.
package com.mojang.datafixers.util;

import java.util.function.Function;

public abstract class Either<L, R> {
    private Either() {}
    public abstract <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r);
    /**
     * Neither side overrides equals, so two lefts holding equal values are not equal, unlike
     * DataFixerUpper.
     */
    public static <L, R> Either<L, R> left(L v) { return new Either<>() { public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return l.apply(v); } public String toString() { return "Left[" + v + "]"; } }; }
    public static <L, R> Either<L, R> right(R v) { return new Either<>() { public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return r.apply(v); } public String toString() { return "Right[" + v + "]"; } }; }
}
