// Stand-in for Minecraft 26.x: a level accessor that can give the server level behind it.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
