/*
 * A TooltipBlockItem subtype that adds no behaviour of its own. It passes the block supplier,
 * properties and tooltip key straight to the parent.
 */
package dev.callazo.outpostzero.item;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ChainlinkFenceGateBlockItem extends TooltipBlockItem {
    public ChainlinkFenceGateBlockItem(Supplier<? extends Block> block, Item.Properties properties, String tooltipKey) {
        super(block, properties, tooltipKey);
    }
}
