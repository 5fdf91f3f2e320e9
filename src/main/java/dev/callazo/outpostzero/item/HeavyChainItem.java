package dev.callazo.outpostzero.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Block item of the heavy chain (placement axis comes from the chain block). */
public final class HeavyChainItem extends BlockItem {
    public HeavyChainItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
