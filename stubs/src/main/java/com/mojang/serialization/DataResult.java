// Stand-in for DataFixerUpper: a result or an error message (with an optional partial result).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.*;

/**
 * Unlike DataFixerUpper's DataResult, results here carry no Lifecycle, so nothing is marked stable
 * or experimental, and map or flatMap pass on only values, partial values and messages.
 */
public abstract sealed class DataResult<R> permits DataResult.Success, DataResult.Error {
    public static <R> DataResult<R> success(R r) { return new Success<>(r); }
    public static <R> DataResult<R> error(Supplier<String> msg) { return new Error<>(msg, Optional.empty()); }
    public static <R> DataResult<R> error(Supplier<String> msg, R partial) { return new Error<>(msg, Optional.ofNullable(partial)); }

    public abstract Optional<R> result();
    public abstract Optional<Error<R>> error();
    public abstract <T> DataResult<T> map(Function<? super R, ? extends T> f);
    public abstract <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f);
    public abstract DataResult<R> mapError(UnaryOperator<String> f);
    public abstract Optional<R> resultOrPartial(Consumer<String> onError);
    public abstract <E extends Throwable> R getOrThrow(Function<String, E> exc) throws E;
    public R getOrThrow() { return getOrThrow(IllegalStateException::new); }
    public boolean isSuccess() { return this instanceof Success; }
    public boolean isError() { return this instanceof Error; }
    public DataResult<R> ifSuccess(Consumer<? super R> c) { result().ifPresent(c); return this; }
    public DataResult<R> ifError(Consumer<? super Error<R>> c) { error().ifPresent(c); return this; }

    public static final class Success<R> extends DataResult<R> {
        private final R value;
        Success(R value) { this.value = value; }
        public Optional<R> result() { return Optional.of(value); }
        public Optional<Error<R>> error() { return Optional.empty(); }
        public <T> DataResult<T> map(Function<? super R, ? extends T> f) { return success(f.apply(value)); }
        public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) { return f.apply(value); }
        public DataResult<R> mapError(UnaryOperator<String> f) { return this; }
        public Optional<R> resultOrPartial(Consumer<String> onError) { return Optional.of(value); }
        public <E extends Throwable> R getOrThrow(Function<String, E> exc) { return value; }
        public String toString() { return "DataResult.Success[" + value + "]"; }
    }

    public static final class Error<R> extends DataResult<R> {
        private final Supplier<String> messageSupplier;
        private final Optional<R> partial;
        Error(Supplier<String> m, Optional<R> partial) { this.messageSupplier = m; this.partial = partial; }
        public String message() { return messageSupplier.get(); }
        public Optional<R> result() { return Optional.empty(); }
        public Optional<Error<R>> error() { return Optional.of(this); }
        public <T> DataResult<T> map(Function<? super R, ? extends T> f) { return new Error<>(messageSupplier, partial.map(f)); }
        public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
            if (partial.isEmpty()) return new Error<>(messageSupplier, Optional.empty());
            DataResult<T> second = f.apply(partial.get());
            return new Error<>(second instanceof Error<T> e ? () -> message() + "; " + e.message() : messageSupplier, second instanceof Error<T> e ? e.partial : second.result());
        }
        public DataResult<R> mapError(UnaryOperator<String> f) { return new Error<>(() -> f.apply(message()), partial); }
        public Optional<R> resultOrPartial(Consumer<String> onError) { onError.accept(message()); return partial; }
        public <E extends Throwable> R getOrThrow(Function<String, E> exc) throws E { throw exc.apply(message()); }
        public String toString() { return "DataResult.Error['" + message() + "'" + partial.map(p -> ": " + p).orElse("") + "]"; }
    }
}
