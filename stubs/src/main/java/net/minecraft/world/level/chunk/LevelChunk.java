// Stand-in for Minecraft 26.x: a loaded chunk of a level; setBlockState runs removal/placement side effects.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import org.jetbrains.annotations.Nullable;

public class LevelChunk extends ChunkAccess {
    private final Level level;
    private boolean loaded = true;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level);
        this.level = level;
    }

    public Level getLevel() { return level; }

    @Override public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    @Override @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        if (be == null) {
            BlockState state = getBlockState(pos);
            if (state.hasBlockEntity() && !level.isClientSide()) be = createAndAdd(pos.immutable(), state);
        } else if (be.isRemoved()) {
            blockEntities.remove(pos);
            return null;
        }
        return be;
    }

    @Nullable
    private BlockEntity createAndAdd(BlockPos pos, BlockState state) {
        BlockEntity be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
        if (be != null) addAndRegisterBlockEntity(be);
        return be;
    }

    /** Places a block state without any side effect (terrain generation, structure loading). */
    public void setBlockStateRaw(BlockPos pos, BlockState state) {
        sections[getSectionIndex(pos.getY())].setBlockState(pos.getX(), pos.getY(), pos.getZ(), state);
    }

    @Override @Nullable
    public BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
        int y = pos.getY();
        LevelChunkSection section = sections[getSectionIndex(y)];
        // Heightmaps and lighting are not touched here, whereas Minecraft's
        // LevelChunk.setBlockState also updates the chunk's heightmaps and light after writing the
        // section.
        BlockState old = section.setBlockState(pos.getX(), y, pos.getZ(), state);
        if (old == state) return null;
        Block newBlock = state.getBlock();
        boolean blockChanged = !old.is(newBlock);
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        boolean sideEffects = (flags & Block.UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS) == 0;
        if (blockChanged && old.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null && !level.isClientSide() && sideEffects) be.preRemoveSideEffects(pos, old);
            removeBlockEntity(pos);
        }
        if (blockChanged && level instanceof ServerLevel sl && (flags & Block.UPDATE_SKIP_ON_PLACE) == 0) {
            old.affectNeighborsAfterRemoval(sl, pos, moved);
        }
        if (!level.isClientSide() && (flags & Block.UPDATE_SKIP_ON_PLACE) == 0) state.onPlace(level, pos, old, moved);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null || be.isRemoved()) createAndAdd(pos.immutable(), state);
            else be.setBlockState(state);
        }
        unsaved = true;
        return old;
    }

    public void addAndRegisterBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos().immutable();
        BlockState state = getBlockState(pos);
        if (!state.hasBlockEntity()) return;
        be.setLevel(level);
        be.clearRemoved();
        BlockEntity previous = blockEntities.put(pos, be);
        if (previous != null && previous != be) previous.setRemoved();
        be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void tickBlockEntity(Level level, BlockEntity be, BlockState state) {
        if (!be.isValidBlockState(state) || !(state.getBlock() instanceof EntityBlock eb)) return;
        BlockEntityTicker ticker = eb.getTicker(level, state, (net.minecraft.world.level.block.entity.BlockEntityType) be.getType());
        if (ticker != null) ticker.tick(level, be.getBlockPos(), state, be);
    }
}
