// Stand-in for Minecraft 26.x: the players on the server; joining, leaving and respawning post NeoForge's player events.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }
    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getName().getString().equalsIgnoreCase(name)) return p;
        return null;
    }

    // A new player named name joins at the world spawn, on the surface.
    public ServerPlayer join(String name) {
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, name);
        BlockPos spawn = level.getRespawnData().pos();
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.getX(), spawn.getZ());
        player.setPos(spawn.getX() + 0.5, y, spawn.getZ() + 0.5);
        placeNewPlayer(player);
        return player;
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(this, player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.level().players().remove(player);
    }

    // After death: a new player object (restored from the old one) at its respawn position or the world spawn.
    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData) {
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, old.getName().getString());
        player.restoreFrom(old, keepAllPlayerData);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !keepAllPlayerData));
        ServerPlayer.RespawnConfig cfg = old.getRespawnConfig();
        BlockPos pos;
        // The stored position is used as it is, and the player always lands in the overworld;
        // Minecraft first checks that the bed or anchor is still there and respawns in the
        // dimension the config names.
        if (cfg != null) {
            pos = cfg.respawnData().pos();
        } else {
            BlockPos spawn = level.getRespawnData().pos();
            pos = new BlockPos(spawn.getX(), level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.getX(), spawn.getZ()), spawn.getZ());
        }
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        players.remove(old);
        old.level().players().remove(old);
        players.add(player);
        level.addNewPlayer(player);
        // The flag is always false here, even when keepAllPlayerData is true; NeoForge passes that
        // flag, which marks a return from the End.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        return player;
    }
}
