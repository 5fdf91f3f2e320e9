// Stand-in for Minecraft 26.x: read access to a level: chunks, heightmaps, dimension and registries.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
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
    default boolean hasChunksAt(BlockPos a, BlockPos b) {
        for (int cx = Math.min(a.getX(), b.getX()) >> 4; cx <= Math.max(a.getX(), b.getX()) >> 4; cx++)
            for (int cz = Math.min(a.getZ(), b.getZ()) >> 4; cz <= Math.max(a.getZ(), b.getZ()) >> 4; cz++)
                if (!hasChunk(cx, cz)) return false;
        return true;
    }
    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    default boolean canSeeSky(BlockPos pos) { return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()); }
    default boolean isWaterAt(BlockPos pos) { return getFluidState(pos).is(net.minecraft.tags.FluidTags.WATER); }
    default int getSeaLevel() { return 63; }
    @Override default int getMinY() { return dimensionType().minY(); }
    @Override default int getHeight() { return dimensionType().height(); }
    default <T> HolderLookup<T> holderLookup(ResourceKey<? extends Registry<? extends T>> key) { return registryAccess().lookupOrThrow(key); }
    default boolean containsAnyLiquid(AABB box) {
        int x0 = Mth.floor(box.minX), x1 = Mth.ceil(box.maxX), y0 = Mth.floor(box.minY), y1 = Mth.ceil(box.maxY), z0 = Mth.floor(box.minZ), z1 = Mth.ceil(box.maxZ);
        for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) for (int z = z0; z < z1; z++)
            if (!getFluidState(new BlockPos(x, y, z)).isEmpty()) return true;
        return false;
    }
    default boolean isUnobstructed(BlockPos pos) { return true; }
}
