package dev.callazo.outpostzero.item;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Seeds: plants their crop block, named as an item (not after the crop), with a tooltip line. */
public final class TooltipSeedItem extends TooltipBlockItem {
    public TooltipSeedItem(Supplier<? extends Block> crop, Item.Properties properties, String tooltipKey) {
        super(crop, properties, tooltipKey);
    }
}
