// Stand-in for Minecraft 26.x: a 16x16x16 block section (uniform until first differing write).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private BlockState uniform;
    private BlockState[] states;
    private int nonAir;
    private int ticking;

    public LevelChunkSection() { this(Blocks.AIR.defaultBlockState()); }
    public LevelChunkSection(BlockState fill) {
        this.uniform = fill;
        this.nonAir = fill.isAir() ? 0 : 4096;
        this.ticking = fill.isRandomlyTicking() ? 4096 : 0;
    }

    private static int index(int x, int y, int z) { return (y << 8) | (z << 4) | x; }

    public BlockState getBlockState(int x, int y, int z) { return states == null ? uniform : states[index(x & 15, y & 15, z & 15)]; }

    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        int i = index(x & 15, y & 15, z & 15);
        BlockState old;
        if (states == null) {
            old = uniform;
            if (old == state) return old;
            states = new BlockState[4096];
            java.util.Arrays.fill(states, uniform);
        } else old = states[i];
        states[i] = state;
        if (!old.isAir()) nonAir--;
        if (!state.isAir()) nonAir++;
        if (old.isRandomlyTicking()) ticking--;
        if (state.isRandomlyTicking()) ticking++;
        return old;
    }

    public boolean hasOnlyAir() { return nonAir == 0; }
    /**
     * Only randomly ticking block states are counted here, while Minecraft's section also counts
     * randomly ticking fluids.
     */
    public boolean isRandomlyTicking() { return ticking > 0; }
}
