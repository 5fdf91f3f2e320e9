// Stand-in for Minecraft 26.x: a merchant's list of trades.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    /**
     * The copy shares the same offer objects, while Minecraft copies each offer.
     */
    public MerchantOffers copy() { MerchantOffers copy = new MerchantOffers(); copy.addAll(this); return copy; }
}
