/*
 * Resolves the block supplier once, at construction, and appends one tooltip line after whatever
 * the base block item adds. Because get() is called in the constructor, the block must already be
 * available when this item is created.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.util.TooltipHelper;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

/** Block item with one grey tooltip line from its translation key. */
public class TooltipBlockItem extends BlockItem {
    /**
     * Translation key passed to TooltipHelper; it is fixed per item and the same for every stack.
     */
    private final String tooltipKey;

    public TooltipBlockItem(Supplier<? extends Block> block, Item.Properties properties, String tooltipKey) {
        super(block.get(), properties);
        this.tooltipKey = tooltipKey;
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack,
                                @NotNull Item.TooltipContext context,
                                @NotNull TooltipDisplay tooltipDisplay,
                                @NotNull Consumer<Component> consumer,
                                @NotNull TooltipFlag flag) {
        // Base lines are added first, so the custom line appears after them.
        super.appendHoverText(stack, context, tooltipDisplay, consumer, flag);
        TooltipHelper.add(consumer, tooltipKey);
    }
}
