package dev.callazo.outpostzero.item;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Weeping Angel block item; the block needs room for its upper half. Its icon is drawn by a special item renderer. */
public final class WeepingAngelBlockItem extends TooltipBlockItem {
    public WeepingAngelBlockItem(Supplier<? extends Block> block, Item.Properties properties, String tooltipKey) {
        super(block, properties, tooltipKey);
    }
}
