// Stand-in for Minecraft 26.x: an entity that opens containers.
package net.minecraft.world.entity;

public interface ContainerUser {
}
