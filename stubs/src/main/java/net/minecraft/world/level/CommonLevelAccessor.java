// Stand-in for Minecraft 26.x: reader + writer + entity access shared by levels.
package net.minecraft.world.level;

public interface CommonLevelAccessor extends EntityGetter, LevelReader, LevelWriter {
}
