// Stand-in for Minecraft 26.x: the stat types and the custom stat ids.
package net.minecraft.stats;

import net.minecraft.resources.Identifier;

public final class Stats {
    private Stats() {}
    public static final StatType<Identifier> CUSTOM = new StatType<>("minecraft:custom");
    public static final Identifier LEAVE_GAME = makeCustomStat("leave_game", StatFormatter.DEFAULT);
    public static final Identifier PLAY_TIME = makeCustomStat("play_time", StatFormatter.TIME);
    public static final Identifier TOTAL_WORLD_TIME = makeCustomStat("total_world_time", StatFormatter.TIME);
    public static final Identifier TIME_SINCE_DEATH = makeCustomStat("time_since_death", StatFormatter.TIME);
    public static final Identifier TIME_SINCE_REST = makeCustomStat("time_since_rest", StatFormatter.TIME);
    public static final Identifier DEATHS = makeCustomStat("deaths", StatFormatter.DEFAULT);
    public static final Identifier MOB_KILLS = makeCustomStat("mob_kills", StatFormatter.DEFAULT);
    public static final Identifier PLAYER_KILLS = makeCustomStat("player_kills", StatFormatter.DEFAULT);
    public static final Identifier DAMAGE_TAKEN = makeCustomStat("damage_taken", StatFormatter.DIVIDE_BY_TEN);
    public static final Identifier DAMAGE_DEALT = makeCustomStat("damage_dealt", StatFormatter.DIVIDE_BY_TEN);
    public static final Identifier JUMP = makeCustomStat("jump", StatFormatter.DEFAULT);

    private static Identifier makeCustomStat(String name, StatFormatter formatter) {
        Identifier id = Identifier.withDefaultNamespace(name);
        // Unlike the game, the id is not first registered in the custom stat registry, and only
        // the stat type receives it.
        CUSTOM.get(id, formatter);
        return id;
    }
}
