// Stand-in for Minecraft 26.x: a chunk column of block sections with block entities and heightmaps.
package net.minecraft.world.level.chunk;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import org.jetbrains.annotations.Nullable;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos chunkPos;
    protected final LevelHeightAccessor levelHeightAccessor;
    protected final LevelChunkSection[] sections;
    protected final Map<BlockPos, BlockEntity> blockEntities = new java.util.LinkedHashMap<>();
    protected boolean unsaved;

    protected ChunkAccess(ChunkPos pos, LevelHeightAccessor height) {
        this.chunkPos = pos;
        this.levelHeightAccessor = height;
        this.sections = new LevelChunkSection[height.getSectionsCount()];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    public ChunkPos getPos() { return chunkPos; }
    @Override public int getMinY() { return levelHeightAccessor.getMinY(); }
    @Override public int getHeight() { return levelHeightAccessor.getHeight(); }
    public LevelChunkSection[] getSections() { return sections; }
    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }
    public void markUnsaved() { unsaved = true; }

    @Nullable public abstract BlockState setBlockState(BlockPos pos, BlockState state, int flags);

    @Override public BlockState getBlockState(BlockPos pos) {
        int y = pos.getY();
        if (isOutsideBuildHeight(y)) return net.minecraft.world.level.block.Blocks.VOID_AIR.defaultBlockState();
        return sections[getSectionIndex(y)].getBlockState(pos.getX(), y, pos.getZ());
    }

    /** Height of the highest block matching the heightmap type in this column (local or world x/z), or minY - 1. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        x &= 15; z &= 15;
        // This scans the blocks from the top down on every call, where Minecraft reads a stored
        // heightmap. The result is the y of the top matching block: with minY -64, a hit in
        // section 4 at local y 3 gives -64 + 64 + 3 = 3.
        for (int s = sections.length - 1; s >= 0; s--) {
            LevelChunkSection sec = sections[s];
            if (sec.hasOnlyAir()) continue;
            for (int y = 15; y >= 0; y--) {
                if (type.isOpaque().test(sec.getBlockState(x, y, z))) return getMinY() + (s << 4) + y;
            }
        }
        return getMinY() - 1;
    }

}
