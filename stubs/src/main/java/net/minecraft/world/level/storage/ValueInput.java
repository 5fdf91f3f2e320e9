// Stand-in for Minecraft 26.x: a reader of saved data (fields, children, lists, codec values).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.HolderLookup;
import java.util.Optional;
import java.util.stream.Stream;

public interface ValueInput {
    <T> Optional<T> read(String key, Codec<T> codec);
    <T> Optional<T> read(MapCodec<T> codec);
    Optional<ValueInput> child(String key);
    ValueInput childOrEmpty(String key);
    Optional<ValueInputList> childrenList(String key);
    ValueInputList childrenListOrEmpty(String key);
    <T> Optional<TypedInputList<T>> list(String key, Codec<T> codec);
    <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec);
    boolean getBooleanOr(String key, boolean d);
    byte getByteOr(String key, byte d);
    int getShortOr(String key, short d);
    Optional<Integer> getInt(String key);
    int getIntOr(String key, int d);
    long getLongOr(String key, long d);
    Optional<Long> getLong(String key);
    float getFloatOr(String key, float d);
    double getDoubleOr(String key, double d);
    Optional<String> getString(String key);
    String getStringOr(String key, String d);
    Optional<int[]> getIntArray(String key);
    HolderLookup.Provider lookup();
    java.util.Collection<String> keySet();

    interface ValueInputList extends Iterable<ValueInput> {
        boolean isEmpty();
        Stream<ValueInput> stream();
    }
    interface TypedInputList<T> extends Iterable<T> {
        boolean isEmpty();
        Stream<T> stream();
    }
}
