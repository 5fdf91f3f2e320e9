// Stand-in for NeoForge: a chunk was loaded (newChunk: just generated) or unloaded.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class ChunkEvent extends LevelEvent {
    private final ChunkAccess chunk;

    protected ChunkEvent(ChunkAccess chunk, LevelAccessor level) { super(level); this.chunk = chunk; }

    public ChunkAccess getChunk() { return chunk; }

    private static LevelAccessor levelOf(ChunkAccess chunk) { return chunk instanceof LevelChunk lc ? lc.getLevel() : null; }

    public static class Load extends ChunkEvent {
        private final boolean newChunk;
        public Load(ChunkAccess chunk, boolean newChunk) { this(chunk, levelOf(chunk), newChunk); }
        public Load(ChunkAccess chunk, LevelAccessor level, boolean newChunk) { super(chunk, level); this.newChunk = newChunk; }
        public boolean isNewChunk() { return newChunk; }
    }
}
