// Stand-in for Minecraft 26.x: a level: chunk-stored block states, block entities, entities, ticks, sounds, neighbour updates.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.WritableLevelData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;
import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("minecraft", "the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("minecraft", "the_end"));
    public static final int MAX_LEVEL_SIZE = 30000000;

    public final RandomSource random;
    protected final ResourceKey<Level> dimension;
    protected final RegistryAccess registryAccess;
    private final boolean isClientSide;
    private final DimensionType dimensionType;
    protected final Data levelData = new Data();
    protected final Long2ObjectLinkedOpenHashMap<LevelChunk> chunks = new Long2ObjectLinkedOpenHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<SoundEvent> recordedSounds = new ArrayList<>();
    private final List<ParticleOptions> recordedParticles = new ArrayList<>();
    private final List<Holder<GameEvent>> recordedGameEvents = new ArrayList<>();
    protected final TickList<Block> blockTicks = new TickList<>();
    protected final TickList<Fluid> fluidTicks = new TickList<>();

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide, DimensionType dimensionType, long seed) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        this.dimensionType = dimensionType;
        this.random = RandomSource.create(seed);
    }

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this(dimension, registryAccess, isClientSide, DimensionType.OVERWORLD, System.nanoTime());
    }

    // ---- identity ----
    public ResourceKey<Level> dimension() { return dimension; }
    @Override public DimensionType dimensionType() { return dimensionType; }
    @Override public RegistryAccess registryAccess() { return registryAccess; }
    @Override public boolean isClientSide() { return isClientSide; }
    @Override public RandomSource getRandom() { return random; }
    @Override @Nullable public MinecraftServer getServer() { return null; }
    @Override public LevelData getLevelData() { return levelData; }
    public LevelData.RespawnData getRespawnData() { return levelData.getRespawnData(); }
    @Override public long getGameTime() { return levelData.gameTime; }
    public long getDayTime() { return levelData.dayTime; }
    public long getOverworldClockTime() { return levelData.dayTime; }
    public void setDayTime(long t) { levelData.dayTime = t; }
    /**
     * The game also weighs the chunk's inhabited time and the moon phase, but both are passed as
     * zero here.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(getDifficulty(), getDayTime(), 0L, 0.0F); }
    /**
     * Fixed to normal, where the game reads the difficulty from the level data.
     */
    public Difficulty getDifficulty() { return Difficulty.NORMAL; }
    public long getSeed() { return 0L; }

    // ---- chunks ----
    /** Makes a new chunk when one is first asked for; the server level generates terrain here. */
    protected LevelChunk createChunk(int x, int z) { return new LevelChunk(this, new ChunkPos(x, z)); }
    protected void onChunkCreated(LevelChunk chunk) {}

    @Override @Nullable
    public LevelChunk getChunk(int x, int z, boolean load) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk c = chunks.get(key);
        if (c == null && load) {
            c = createChunk(x, z);
            chunks.put(key, c);
            onChunkCreated(c);
        }
        return c;
    }
    @Override public LevelChunk getChunk(int x, int z) { return getChunk(x, z, true); }
    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4, true); }
    @Override public LevelChunk getChunk(BlockPos pos) { return getChunkAt(pos); }
    @Nullable public LevelChunk getChunkIfLoaded(int x, int z) { return chunks.get(ChunkPos.asLong(x, z)); }
    public Collection<LevelChunk> loadedChunks() { return chunks.values(); }
    public boolean isLoaded(BlockPos pos) { return isInWorldBounds(pos) && getChunkIfLoaded(pos.getX() >> 4, pos.getZ() >> 4) != null; }
    public boolean isInWorldBounds(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && pos.getX() >= -MAX_LEVEL_SIZE && pos.getZ() >= -MAX_LEVEL_SIZE && pos.getX() < MAX_LEVEL_SIZE && pos.getZ() < MAX_LEVEL_SIZE;
    }
    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        if (x < -MAX_LEVEL_SIZE || z < -MAX_LEVEL_SIZE || x >= MAX_LEVEL_SIZE || z >= MAX_LEVEL_SIZE) return getSeaLevel() + 1;
        // Creates the chunk when it is absent, where the game returns the minimum build height for
        // an unloaded chunk.
        return getChunk(x >> 4, z >> 4).getHeight(type, x & 15, z & 15) + 1;
    }

    // ---- blocks ----
    @Override public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.VOID_AIR.defaultBlockState();
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockState(pos);
    }
    @Override public FluidState getFluidState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Fluids.EMPTY.defaultFluidState();
        return getBlockState(pos).getFluidState();
    }
    @Override @Nullable public BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return null;
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockEntity(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (!isInWorldBounds(pos)) return false;
        pos = pos.immutable();
        LevelChunk chunk = getChunkAt(pos);
        BlockState old = chunk.setBlockState(pos, state, flags);
        if (old == null) return false;
        BlockState now = getBlockState(pos);
        if (now == state) {
            // The game skips this on the client when UPDATE_INVISIBLE is set, and on the server
            // until the chunk is ticking; here only UPDATE_CLIENTS is checked.
            if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
            if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
                updateNeighborsAt(pos, old.getBlock());
                if (!isClientSide && state.hasAnalogOutputSignal()) updateNeighbourForOutputSignal(pos, state.getBlock());
            }
            if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
                int f = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
                old.updateIndirectNeighbourShapes(this, pos, f, recursionLeft - 1);
                state.updateNeighbourShapes(this, pos, f, recursionLeft - 1);
                state.updateIndirectNeighbourShapes(this, pos, f, recursionLeft - 1);
            }
            onBlockStateChange(pos, old, now);
        }
        return true;
    }

    public void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {}
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    @Override public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        FluidState fs = getFluidState(pos);
        return setBlock(pos, fs.createLegacyBlock(), Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        FluidState fs = getFluidState(pos);
        if (drop) {
            BlockEntity be = state.hasBlockEntity() ? getBlockEntity(pos) : null;
            Block.dropResources(state, this, pos, be, breaker, net.minecraft.world.item.ItemStack.EMPTY);
        }
        // The game also fires the block-break level event, with its particles and sound, for
        // non-fire blocks; this stub does not.
        boolean ok = setBlock(pos, fs.createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
        if (ok) gameEvent(GameEvent.BLOCK_DESTROY, pos, GameEvent.Context.of(breaker, state));
        return ok;
    }

    // ---- neighbours and redstone ----
    private static final Direction[] NEIGHBOUR_ORDER = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};

    @Override public void updateNeighborsAt(BlockPos pos, Block block) { updateNeighborsAt(pos, block, null); }
    /**
     * Calls each neighbour at once and recurses through any updates they trigger, whereas the
     * game's server queues neighbour updates and caps how many can chain.
     */
    public void updateNeighborsAt(BlockPos pos, Block block, @Nullable Orientation orientation) {
        for (Direction d : NEIGHBOUR_ORDER) neighborChanged(pos.relative(d), block, orientation);
    }
    public void neighborChanged(BlockPos pos, Block sourceBlock, @Nullable Orientation orientation) {
        if (isClientSide || !isLoaded(pos)) return;
        getBlockState(pos).handleNeighborChanged(this, pos, sourceBlock, orientation, false);
    }
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        // The game notifies only comparators and reaches through one solid block; this stub
        // notifies any horizontal neighbour that has analog output or is a signal source, and
        // looks no further.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos np = pos.relative(d);
            if (!isLoaded(np)) continue;
            BlockState s = getBlockState(np);
            if (s.hasAnalogOutputSignal() || s.isSignalSource()) s.handleNeighborChanged(this, np, block, null, false);
        }
    }

    // ---- capabilities (NeoForge) ----
    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, C context) {
        return cap.getCapability(this, pos, null, null, context);
    }
    /**
     * Does nothing here, while NeoForge clears the capabilities cached at the position.
     */
    public void invalidateCapabilities(BlockPos pos) {}

    // ---- ticks ----
    @Override public void scheduleTick(BlockPos pos, Block block, int delay) { blockTicks.schedule(pos.immutable(), block, getGameTime() + delay); }
    @Override public void scheduleTick(BlockPos pos, Fluid fluid, int delay) { fluidTicks.schedule(pos.immutable(), fluid, getGameTime() + delay); }
    @Override public boolean hasScheduledTick(BlockPos pos, Block block) { return blockTicks.has(pos, block); }

    /** Runs the block entity tickers of all loaded chunks (server and client alike). */
    protected void tickBlockEntities() {
        List<BlockEntity> all = new ArrayList<>();
        for (LevelChunk c : chunks.values()) all.addAll(c.getBlockEntities().values());
        for (BlockEntity be : all) {
            if (be.isRemoved() || be.getLevel() != this) continue;
            BlockState state = getBlockState(be.getBlockPos());
            LevelChunk.tickBlockEntity(this, be, state);
        }
    }

    // ---- entities ----
    @Override public List<? extends Entity> allEntities() {
        List<Entity> all = new ArrayList<>(entities.size() + players().size());
        for (Entity e : entities) if (!e.isRemoved()) all.add(e);
        for (Player p : players()) if (!p.isRemoved() && !all.contains(p)) all.add(p);
        return all;
    }
    @Override public List<? extends Player> players() { return List.of(); }
    @Override public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) return false;
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }
    public Iterable<Entity> entitiesForRendering() { return new ArrayList<>(allEntities()); }
    protected void pruneRemovedEntities() { entities.removeIf(Entity::isRemoved); }

    // ---- sounds, particles, events (recorded) ----
    public List<SoundEvent> recordedSounds() { return recordedSounds; }
    public List<ParticleOptions> recordedParticles() { return recordedParticles; }

    @Override public void playSound(@Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
    /**
     * Only the sound event is recorded; position, source, volume and pitch are dropped and nothing
     * is played.
     */
    public void playSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { recordedSounds.add(sound); }
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { recordedSounds.add(sound); }
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) { recordedSounds.add(sound); }

    /**
     * The event is only recorded here, while the game dispatches it to listeners such as sculk
     * sensors.
     */
    @Override public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) { recordedGameEvents.add(event); }
    public void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, BlockPos pos) { gameEvent(event, pos, GameEvent.Context.of(entity)); }

    @Override public void close() {}

    // ---- level data ----
    protected static final class Data implements WritableLevelData {
        long gameTime, dayTime;
        LevelData.RespawnData spawn = LevelData.RespawnData.DEFAULT;
        @Override public LevelData.RespawnData getRespawnData() { return spawn; }
    }

    /**
     * Day time always advances here, while the game advances it only while the daylight-cycle game
     * rule is on.
     */
    protected void advanceTime() { levelData.gameTime++; levelData.dayTime++; }

    /** Scheduled block or fluid ticks: one per position and type, run in due-time then insertion order. */
    protected static final class TickList<T> {
        public record Entry<T>(BlockPos pos, T type, long due, long seq) {}
        /**
         * Orders only by due time and then insertion, while the game also orders by tick priority.
         */
        private final PriorityQueue<Entry<T>> queue = new PriorityQueue<>(Comparator.<Entry<T>>comparingLong(Entry::due).thenComparingLong(Entry::seq));
        private final Set<List<Object>> keys = new HashSet<>();
        private long seq;

        void schedule(BlockPos pos, T type, long due) {
            if (keys.add(List.of(pos, type))) queue.add(new Entry<>(pos, type, due, seq++));
        }
        boolean has(BlockPos pos, T type) { return keys.contains(List.of(pos.immutable(), type)); }

        /** Removes and returns the ticks due at or before gameTime. */
        public List<Entry<T>> drainDue(long gameTime) {
            List<Entry<T>> out = new ArrayList<>();
            while (!queue.isEmpty() && queue.peek().due() <= gameTime) {
                Entry<T> e = queue.poll();
                keys.remove(List.of(e.pos(), e.type()));
                out.add(e);
            }
            return out;
        }
    }
}
