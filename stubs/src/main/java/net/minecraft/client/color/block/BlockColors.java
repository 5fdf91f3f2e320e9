// Stand-in for Minecraft 26.x: the tint sources of each block (index = the face's tint index).
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    private final Map<Block, List<BlockTintSource>> sources = new HashMap<>();

    public void register(List<BlockTintSource> tints, Block... blocks) { for (Block b : blocks) sources.put(b, List.copyOf(tints)); }
    public List<BlockTintSource> getTintSources(Block block) { return sources.getOrDefault(block, List.of()); }

    // -1 (white) when the block has no source for the tint index.
    public int getColor(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex) {
        List<BlockTintSource> list = getTintSources(state.getBlock());
        return tintIndex >= 0 && tintIndex < list.size() ? list.get(tintIndex).colorInWorld(state, level, pos) : -1;
    }

    public int getColor(BlockState state, int tintIndex) {
        List<BlockTintSource> list = getTintSources(state.getBlock());
        return tintIndex >= 0 && tintIndex < list.size() ? list.get(tintIndex).color(state) : -1;
    }
}
