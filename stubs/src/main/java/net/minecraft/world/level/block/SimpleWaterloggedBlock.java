// Stand-in for Minecraft 26.x: a block that can hold a water source (WATERLOGGED property).
package net.minecraft.world.level.block;

public interface SimpleWaterloggedBlock {
}
