// Stand-in for Minecraft 26.x: the gossip a villager keeps about players (nothing spreads gossip in the stand-in, so it stays empty).
package net.minecraft.world.entity.ai.gossip;

public class GossipContainer {
    /**
     * Returns a new empty container; Minecraft's copy duplicates the stored gossip.
     */
    public GossipContainer copy() { return new GossipContainer(); }
}
