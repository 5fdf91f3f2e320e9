// Stand-in for Minecraft 26.x: a reader of saved data (fields, children, lists, codec values).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.Optional;
import java.util.stream.Stream;

public interface ValueInput {
    <T> Optional<T> read(String key, Codec<T> codec);
    Optional<ValueInput> child(String key);
    ValueInput childOrEmpty(String key);
    Optional<ValueInputList> childrenList(String key);
    ValueInputList childrenListOrEmpty(String key);
    <T> Optional<TypedInputList<T>> list(String key, Codec<T> codec);
    <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec);
    boolean getBooleanOr(String key, boolean d);
    int getIntOr(String key, int d);
    long getLongOr(String key, long d);
    float getFloatOr(String key, float d);
    double getDoubleOr(String key, double d);
    Optional<String> getString(String key);
    String getStringOr(String key, String d);

    interface ValueInputList extends Iterable<ValueInput> {
        boolean isEmpty();
        Stream<ValueInput> stream();
    }
    interface TypedInputList<T> extends Iterable<T> {
        boolean isEmpty();
        Stream<T> stream();
    }
}
