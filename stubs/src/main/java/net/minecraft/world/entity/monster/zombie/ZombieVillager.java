// Stand-in for Minecraft 26.x: a zombie villager keeping its villager data, trades, gossip and experience.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ZombieVillager extends Zombie {
    private VillagerData villagerData = VillagerData.DEFAULT;
    private GossipContainer gossips;
    private MerchantOffers tradeOffers;
    private int villagerXp;

    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) { super(type, level); }
    public VillagerData getVillagerData() { return villagerData; }
    public void setVillagerData(VillagerData data) { this.villagerData = data; }
    public void setGossips(GossipContainer gossips) { this.gossips = gossips; }
    public void setTradeOffers(MerchantOffers tradeOffers) { this.tradeOffers = tradeOffers; }
    public void setVillagerXp(int villagerXp) { this.villagerXp = villagerXp; }
    public int getVillagerXp() { return villagerXp; }
    /**
     * Saves only the villager data, so the gossip, trades and experience set here are never
     * written. The game's zombie villager saves all three.
     */
    @Override protected void addAdditionalSaveData(ValueOutput out) { super.addAdditionalSaveData(out); villagerData.save(out); }
    @Override protected void readAdditionalSaveData(ValueInput in) { super.readAdditionalSaveData(in); villagerData = VillagerData.load(in); }
}
