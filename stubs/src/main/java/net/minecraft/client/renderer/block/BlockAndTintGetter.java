// Stand-in for Minecraft 26.x: read access to blocks for model building and tinting.
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface BlockAndTintGetter {
    BlockState getBlockState(BlockPos pos);
}
