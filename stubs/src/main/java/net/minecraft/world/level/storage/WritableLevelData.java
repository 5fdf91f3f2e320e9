// Stand-in for Minecraft 26.x: level data whose spawn point can be changed.
package net.minecraft.world.level.storage;

public interface WritableLevelData extends LevelData {
}
