// Stand-in for DataFixerUpper: one of two values.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public abstract class Either<L, R> {
    private Either() {}
    public abstract <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r);
    public Optional<L> left() { return map(Optional::of, x -> Optional.empty()); }
    public Optional<R> right() { return map(x -> Optional.empty(), Optional::of); }
    public Either<R, L> swap() { return map(Either::right, Either::left); }
    public static <L, R> Either<L, R> left(L v) { return new Either<>() { public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return l.apply(v); } public String toString() { return "Left[" + v + "]"; } }; }
    public static <L, R> Either<L, R> right(R v) { return new Either<>() { public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return r.apply(v); } public String toString() { return "Right[" + v + "]"; } }; }
    public static <U> U unwrap(Either<? extends U, ? extends U> e) { return e.map(Function.identity(), Function.identity()); }
}
