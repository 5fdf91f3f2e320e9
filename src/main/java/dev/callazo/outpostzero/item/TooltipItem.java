/*
 * Stores a translation key and appends its line after the vanilla tooltip lines. Subclasses that
 * override the tooltip call super, so they keep this line and add theirs after it, as VestItem
 * does.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.util.TooltipHelper;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.jetbrains.annotations.NotNull;

/** Item with one grey tooltip line from its translation key. */
public class TooltipItem extends Item {
    private final String tooltipKey;

    public TooltipItem(Item.Properties properties, String tooltipKey) {
        super(properties);
        this.tooltipKey = tooltipKey;
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack,
                                @NotNull Item.TooltipContext context,
                                @NotNull TooltipDisplay tooltipDisplay,
                                @NotNull Consumer<Component> consumer,
                                @NotNull TooltipFlag flag) {
        // Vanilla lines come first, then the key's line.
        super.appendHoverText(stack, context, tooltipDisplay, consumer, flag);
        TooltipHelper.add(consumer, tooltipKey);
    }
}
