// Stand-in for Minecraft 26.x: the plain terrain generator: grass near y=64 with gentle hills over dirt and stone.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

public class FlatLevelSource extends ChunkGenerator {
    public static final int BASE_SURFACE_Y = 64;

    public FlatLevelSource() {}

    /** Y of the grass block of the column. */
    public int surfaceY(int x, int z, RandomState random) {
        // Terrain here is hills shaped by hillNoise around BASE_SURFACE_Y, unlike Minecraft's
        // FlatLevelSource, which stacks uniform layers taken from its flat-world settings with no
        // noise at all.
        double n = random.hillNoise(x, z, 48) * 0.7 + random.hillNoise(x, z, 16) * 0.3;
        return BASE_SURFACE_Y - 2 + (int) Math.floor(n * 6.0);
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return surfaceY(x, z, random) + 1;
    }

    @Override
    public void fillChunk(LevelChunk chunk, RandomState random) {
        int minY = chunk.getMinY();
        int baseX = chunk.getPos().getMinBlockX(), baseZ = chunk.getPos().getMinBlockZ();
        int lowest = Integer.MAX_VALUE;
        int[] tops = new int[256];
        for (int i = 0; i < 256; i++) { tops[i] = surfaceY(baseX + (i & 15), baseZ + (i >> 4), random); lowest = Math.min(lowest, tops[i]); }
        BlockState stone = Blocks.STONE.defaultBlockState(), dirt = Blocks.DIRT.defaultBlockState(), grass = Blocks.GRASS_BLOCK.defaultBlockState();
        LevelChunkSection[] sections = chunk.getSections();
        int fullStoneTop = lowest - 4;
        for (int s = 0; s < sections.length; s++) {
            int sy = minY + (s << 4);
            if (sy + 15 <= fullStoneTop && sy > minY) sections[s] = new LevelChunkSection(stone);
        }
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int i = 0; i < 256; i++) {
            int x = baseX + (i & 15), z = baseZ + (i >> 4), top = tops[i];
            for (int y = minY; y <= top; y++) {
                int s = (y - minY) >> 4;
                int sy = minY + (s << 4);
                if (sy + 15 <= fullStoneTop && sy > minY) { y = sy + 15; continue; }
                BlockState st = y == minY ? Blocks.BEDROCK.defaultBlockState() : y == top ? grass : y >= top - 3 ? dirt : stone;
                chunk.setBlockStateRaw(p.set(x, y, z), st);
            }
        }
    }
}
