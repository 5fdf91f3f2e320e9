// Stand-in for Minecraft 26.x: the wandering trader.
package net.minecraft.world.entity.npc.wanderingtrader;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Has no trades. The game's wandering trader extends the merchant villager base and has offers.
 */
public class WanderingTrader extends AgeableMob {
    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) { super(type, level); }
}
