// Stand-in for Minecraft 26.x: listener told when a SimpleContainer changes.
package net.minecraft.world;

public interface ContainerListener { void containerChanged(Container container); }
