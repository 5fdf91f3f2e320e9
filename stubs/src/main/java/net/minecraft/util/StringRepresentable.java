// Stand-in for Minecraft 26.x: a value with a serialized name, with enum codecs by name.
package net.minecraft.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.*;
import java.util.function.Function;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) { return fromEnumWithMapping(values, s -> s); }
    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnumWithMapping(Supplier<E[]> values, Function<String, String> keyMap) {
        E[] vals = values.get();
        Map<String, E> byName = new HashMap<>();
        for (E e : vals) byName.put(keyMap.apply(e.getSerializedName()), e);
        return new EnumCodec<>(vals, byName::get);
    }

    class StringRepresentableCodec<S extends StringRepresentable> implements Codec<S> {
        private final Codec<S> codec;
        /**
         * This stub ignores values and toId, so it always writes names, while the game writes the
         * toId number for compressed ops.
         */
        public StringRepresentableCodec(S[] values, Function<String, S> byName, java.util.function.ToIntFunction<S> toId) {
            codec = Codec.STRING.comapFlatMap(n -> { S s = byName.apply(n); return s != null ? DataResult.success(s) : DataResult.error(() -> "Unknown element name: " + n); }, StringRepresentable::getSerializedName);
        }
        public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) { return codec.decode(ops, input); }
        public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) { return codec.encode(input, ops, prefix); }
    }

    class EnumCodec<E extends Enum<E> & StringRepresentable> extends StringRepresentableCodec<E> {
        public EnumCodec(E[] values, Function<String, E> byName) { super(values, byName, Enum::ordinal); }
    }
}
