// Stand-in for Minecraft 26.x: the server chunk source: loaded chunks, chunk tickets, the generator and its random state.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;
import org.jetbrains.annotations.Nullable;

public class ServerChunkCache {
    public record Ticket(TicketType type, ChunkPos pos, int radius, long createdAt) {}

    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final Map<ChunkPos, List<Ticket>> tickets = new LinkedHashMap<>();

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, RandomState randomState) {
        this.level = level; this.generator = generator; this.randomState = randomState;
    }

    public ChunkGenerator getGenerator() { return generator; }
    public RandomState randomState() { return randomState; }

    @Nullable public LevelChunk getChunkNow(int x, int z) { return level.getChunkIfLoaded(x, z); }

    /** Adds a ticket and loads (generating if needed) every chunk within the radius. */
    public void addTicketWithRadius(TicketType type, ChunkPos pos, int radius) {
        tickets.computeIfAbsent(pos, p -> new ArrayList<>()).add(new Ticket(type, pos, radius, level.getGameTime()));
        // The chunks are loaded and generated at once, during this call; Minecraft loads ticketed
        // chunks over later ticks and unloads them when no ticket holds them, which never happens
        // here.
        if (type.doesLoad() || type.doesSimulate()) {
            for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) level.getChunk(pos.x() + dx, pos.z() + dz, true);
        }
    }

    public void removeTicketWithRadius(TicketType type, ChunkPos pos, int radius) {
        List<Ticket> list = tickets.get(pos);
        if (list == null) return;
        for (Iterator<Ticket> it = list.iterator(); it.hasNext(); ) {
            Ticket t = it.next();
            if (t.type() == type && t.radius() == radius) { it.remove(); break; }
        }
        if (list.isEmpty()) tickets.remove(pos);
    }

    /** Drops tickets whose timeout ran out. */
    public void tick() {
        long now = level.getGameTime();
        for (Iterator<List<Ticket>> it = tickets.values().iterator(); it.hasNext(); ) {
            List<Ticket> list = it.next();
            list.removeIf(t -> t.type().hasTimeout() && now - t.createdAt() >= t.type().timeout());
            if (list.isEmpty()) it.remove();
        }
    }

    public Map<ChunkPos, List<Ticket>> tickets() { return Collections.unmodifiableMap(tickets); }
}
