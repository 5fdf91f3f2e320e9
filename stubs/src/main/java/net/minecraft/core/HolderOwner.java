// Stand-in for Minecraft 26.x: the owner of holders (a registry or lookup).
package net.minecraft.core;

public interface HolderOwner<T> {
}
