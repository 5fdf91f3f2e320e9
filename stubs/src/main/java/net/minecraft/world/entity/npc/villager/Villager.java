// Stand-in for Minecraft 26.x: the villager with its villager data, trades, gossip and experience.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Villager extends AgeableMob {
    private VillagerData villagerData = VillagerData.DEFAULT;
    private MerchantOffers offers;
    private final GossipContainer gossips = new GossipContainer();
    private int villagerXp;

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }
    public VillagerData getVillagerData() { return villagerData; }
    /**
     * Gives an empty offer list on first call. The game fills new offers from the villager's
     * profession trades at that point.
     */
    public MerchantOffers getOffers() { if (offers == null) offers = new MerchantOffers(); return offers; }
    public GossipContainer getGossips() { return gossips; }
    public int getVillagerXp() { return villagerXp; }
    public void setVillagerXp(int villagerXp) { this.villagerXp = villagerXp; }
    @Override protected void addAdditionalSaveData(ValueOutput out) { super.addAdditionalSaveData(out); villagerData.save(out); }
    @Override protected void readAdditionalSaveData(ValueInput in) { super.readAdditionalSaveData(in); villagerData = VillagerData.load(in); }
}
