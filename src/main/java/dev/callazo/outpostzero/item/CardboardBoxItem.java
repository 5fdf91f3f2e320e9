package dev.callazo.outpostzero.item;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Cardboard box block item. The box menu refuses items of this class, so boxes never nest. */
public final class CardboardBoxItem extends TooltipBlockItem {
    public CardboardBoxItem(Supplier<? extends Block> block, Item.Properties properties, String tooltipKey) {
        super(block, properties, tooltipKey);
    }
}
