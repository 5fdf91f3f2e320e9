// Stand-in for Minecraft 26.x: one trade of a merchant (nothing trades in the stand-in, so it holds no costs or result).
package net.minecraft.world.item.trading;

public class MerchantOffer {
}
