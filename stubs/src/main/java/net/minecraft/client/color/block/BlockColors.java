// Stand-in for Minecraft 26.x: the tint sources of each block (index = the face's tint index).
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps a copied tint list per block; getColor gives -1 for unknown blocks or out-of-range
 * indexes.
 */
public class BlockColors {
    private final Map<Block, List<BlockTintSource>> sources = new HashMap<>();

    public void register(List<BlockTintSource> tints, Block... blocks) { for (Block b : blocks) sources.put(b, List.copyOf(tints)); }
    public List<BlockTintSource> getTintSources(Block block) { return sources.getOrDefault(block, List.of()); }

    public int getColor(BlockState state, int tintIndex) {
        List<BlockTintSource> list = getTintSources(state.getBlock());
        return tintIndex >= 0 && tintIndex < list.size() ? list.get(tintIndex).color(state) : -1;
    }
}
