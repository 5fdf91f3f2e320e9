// Stand-in for Minecraft 26.x: marker of hostile entities.
package net.minecraft.world.entity.monster;

public interface Enemy {}
