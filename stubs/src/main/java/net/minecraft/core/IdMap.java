// Stand-in for Minecraft 26.x: values with int ids.
package net.minecraft.core;

public interface IdMap<T> extends Iterable<T> {
    int DEFAULT = -1;
    int size();
}
