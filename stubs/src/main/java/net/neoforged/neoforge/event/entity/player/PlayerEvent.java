// Stand-in for NeoForge: base of events about a player, with the login/logout/respawn/dimension/clone events.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public abstract class PlayerEvent extends LivingEvent {
    private final Player player;

    protected PlayerEvent(Player player) { super(player); this.player = player; }

    @Override public Player getEntity() { return player; }

    public static class PlayerLoggedInEvent extends PlayerEvent { public PlayerLoggedInEvent(Player p) { super(p); } }
    public static class PlayerLoggedOutEvent extends PlayerEvent { public PlayerLoggedOutEvent(Player p) { super(p); } }

    public static class PlayerRespawnEvent extends PlayerEvent {
        private final boolean endConquered;
        /**
         * Unlike NeoForge's isEndConquered, nothing here exposes this flag.
         */
        public PlayerRespawnEvent(Player p, boolean endConquered) { super(p); this.endConquered = endConquered; }
    }

    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        private final ResourceKey<Level> from, to;
        /**
         * Unlike NeoForge, there is no getFrom or getTo here.
         */
        public PlayerChangedDimensionEvent(Player p, ResourceKey<Level> from, ResourceKey<Level> to) { super(p); this.from = from; this.to = to; }
    }

    // The new player object after death or return from the End; the old one is getOriginal().
    public static class Clone extends PlayerEvent {
        private final Player original;
        private final boolean wasDeath;
        /**
         * wasDeath is stored but not exposed, unlike NeoForge's isWasDeath.
         */
        public Clone(Player newPlayer, Player original, boolean wasDeath) { super(newPlayer); this.original = original; this.wasDeath = wasDeath; }
        public Player getOriginal() { return original; }
    }
}
