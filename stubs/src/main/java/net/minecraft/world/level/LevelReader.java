// Stand-in for Minecraft 26.x: read access to a level: chunks, heightmaps, dimension and registries.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import org.jetbrains.annotations.Nullable;

public interface LevelReader extends BlockGetter, SignalGetter {
    @Nullable ChunkAccess getChunk(int x, int z, boolean load);
    boolean isClientSide();
    DimensionType dimensionType();
    RegistryAccess registryAccess();
    int getHeight(Heightmap.Types type, int x, int z);

    default ChunkAccess getChunk(int x, int z) { return getChunk(x, z, true); }
    default ChunkAccess getChunk(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4, true); }
    default boolean hasChunk(int x, int z) { return getChunk(x, z, false) != null; }
    default boolean hasChunkAt(BlockPos pos) { return hasChunkAt(pos.getX(), pos.getZ()); }
    default boolean hasChunkAt(int x, int z) { return hasChunk(x >> 4, z >> 4); }
    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
    /**
     * Read from the motion-blocking heightmap here; Minecraft compares sky light with the maximum
     * light level.
     */
    default boolean canSeeSky(BlockPos pos) { return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()); }
    /**
     * Fixed at 63 here; in Minecraft each level supplies its own sea level.
     */
    default int getSeaLevel() { return 63; }
    @Override default int getMinY() { return dimensionType().minY(); }
    @Override default int getHeight() { return dimensionType().height(); }
    default <T> HolderLookup<T> holderLookup(ResourceKey<? extends Registry<? extends T>> key) { return registryAccess().lookupOrThrow(key); }
}
