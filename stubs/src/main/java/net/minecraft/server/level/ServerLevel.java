// Stand-in for Minecraft 26.x: the server level: generated chunks, players, ticking, saved data, particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    /**
     * This is fixed at 3 here; Minecraft reads the randomTickSpeed game rule, whose default is 3.
     */
    public static final int RANDOM_TICK_SPEED = 3;

    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;
    private StructureTemplateManager structureTemplateManager;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, ChunkGenerator generator) {
        super(dimension, server.registryAccess(), false, DimensionType.OVERWORLD, seed);
        this.server = server;
        this.seed = seed;
        this.chunkSource = new ServerChunkCache(this, generator, RandomState.create(seed));
        this.dataStorage = new DimensionDataStorage(new SavedData.Context(this, seed));
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public long getSeed() { return seed; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    @Override public long getOverworldClockTime() {
        ServerLevel ow = server.overworld();
        return ow == null || ow == this ? super.getOverworldClockTime() : ow.getDayTime();
    }

    public StructureTemplateManager getStructureTemplateManager() {
        if (structureTemplateManager == null) structureTemplateManager = new StructureTemplateManager(server.getResourceManager());
        return structureTemplateManager;
    }

    // ---- chunks: generated on first use, then ChunkEvent.Load(chunk, true) ----
    @Override protected LevelChunk createChunk(int x, int z) {
        // The chunk is generated in one step on first request; Minecraft moves new chunks through
        // its generation stages over time.
        LevelChunk chunk = new LevelChunk(this, new ChunkPos(x, z));
        chunkSource.getGenerator().fillChunk(chunk, chunkSource.randomState());
        return chunk;
    }
    @Override protected void onChunkCreated(LevelChunk chunk) { NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, true)); }

    // ---- players and entities ----
    @Override public List<ServerPlayer> players() { return players; }

    public void addNewPlayer(ServerPlayer player) {
        EntityJoinLevelEvent event = new EntityJoinLevelEvent(player, this);
        NeoForge.EVENT_BUS.post(event);
        if (!event.isCanceled() && !players.contains(player)) players.add(player);
    }
    public void removePlayerImmediately(ServerPlayer player) { players.remove(player); }

    @Override public boolean addFreshEntity(Entity entity) {
        if (entity instanceof ServerPlayer p) { addNewPlayer(p); return players.contains(p); }
        if (entity.isRemoved() || entities.contains(entity)) return false;
        EntityJoinLevelEvent event = new EntityJoinLevelEvent(entity, this);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) return false;
        entities.add(entity);
        return true;
    }

    // ---- particles (recorded) ----
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        recordedParticles().add(particle);
        // Nothing is sent, and every player in the level is counted however far away they are;
        // Minecraft counts only the players close enough to receive the particles.
        return players.size();
    }

    // ---- one game tick ----
    public void tick() {
        advanceTime();
        chunkSource.tick();
        long now = getGameTime();
        for (var e : blockTicks.drainDue(now)) {
            BlockState s = getBlockState(e.pos());
            if (s.is(e.type())) s.tick(this, e.pos(), random);
        }
        for (var e : fluidTicks.drainDue(now)) {
            BlockState s = getBlockState(e.pos());
            if (s.getFluidState().getType() == e.type()) s.getFluidState().tick(this, e.pos(), s);
        }
        tickBlockEntities();
        tickRandomBlocks();
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved() || e instanceof ServerPlayer) continue;
            EntityTickEvent.Pre pre = new EntityTickEvent.Pre(e);
            NeoForge.EVENT_BUS.post(pre);
            if (((Object) pre) instanceof ICancellableEvent c && c.isCanceled()) continue;
            e.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
        pruneRemovedEntities();
        players.removeIf(Entity::isRemoved);
    }

    private void tickRandomBlocks() {
        for (LevelChunk chunk : new ArrayList<>(loadedChunks())) {
            LevelChunkSection[] sections = chunk.getSections();
            int bx = chunk.getPos().getMinBlockX(), bz = chunk.getPos().getMinBlockZ();
            for (int s = 0; s < sections.length; s++) {
                if (!sections[s].isRandomlyTicking()) continue;
                int by = getMinY() + (s << 4);
                for (int i = 0; i < RANDOM_TICK_SPEED; i++) {
                    BlockPos p = new BlockPos(bx + random.nextInt(16), by + random.nextInt(16), bz + random.nextInt(16));
                    BlockState st = getBlockState(p);
                    if (st.isRandomlyTicking()) st.randomTick(this, p, random);
                }
            }
        }
    }

    @Override public String toString() { return "ServerLevel[" + dimension().identifier() + "]"; }
}
