// Stand-in for Minecraft 26.x: a writer of saved data (fields, children, lists, codec values).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
    <T> void store(String key, Codec<T> codec, T value);
    void putBoolean(String key, boolean v);
    void putInt(String key, int v);
    void putLong(String key, long v);
    void putFloat(String key, float v);
    void putDouble(String key, double v);
    void putString(String key, String v);
    ValueOutput child(String key);
    ValueOutputList childrenList(String key);
    <T> TypedOutputList<T> list(String key, Codec<T> codec);

    interface ValueOutputList {
        ValueOutput addChild();
        boolean isEmpty();
    }
    interface TypedOutputList<T> {
        void add(T value);
        boolean isEmpty();
    }
}
