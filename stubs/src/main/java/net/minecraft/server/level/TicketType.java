// Stand-in for Minecraft 26.x: a chunk ticket type (timeout in ticks, 0 = never; flags).
package net.minecraft.server.level;

/**
 * The types here are plain constants built directly, with no registration in a ticket type
 * registry.
 */
public record TicketType(long timeout, int flags) {
    public static final int FLAG_PERSIST = 1;
    public static final int FLAG_LOADING = 2;
    public static final int FLAG_SIMULATION = 4;
    public static final int FLAG_KEEP_DIMENSION_ACTIVE = 8;
    public static final int FLAG_CAN_EXPIRE_IF_UNLOADED = 16;
    public static final long NO_TIMEOUT = 0L;
    public static final TicketType START = new TicketType(0L, FLAG_LOADING | FLAG_SIMULATION | FLAG_KEEP_DIMENSION_ACTIVE);
    public static final TicketType FORCED = new TicketType(0L, FLAG_PERSIST | FLAG_LOADING | FLAG_SIMULATION | FLAG_KEEP_DIMENSION_ACTIVE);
    public static final TicketType PLAYER_SPAWN = new TicketType(20L, FLAG_LOADING);
    public boolean doesLoad() { return (flags & FLAG_LOADING) != 0; }
    public boolean doesSimulate() { return (flags & FLAG_SIMULATION) != 0; }
    public boolean hasTimeout() { return timeout != 0L; }
}
