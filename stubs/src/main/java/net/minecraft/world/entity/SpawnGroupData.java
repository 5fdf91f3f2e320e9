// Stand-in for Minecraft 26.x: data shared by a group of spawned mobs.
package net.minecraft.world.entity;

public interface SpawnGroupData {}
