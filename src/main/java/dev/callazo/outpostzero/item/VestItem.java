/*
 * Keeps a per-item percentage given at construction and shows it as a yellow tooltip line below
 * the key line from TooltipItem.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.util.TooltipHelper;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.jetbrains.annotations.NotNull;

/**
 * Protective vest (chest slot, from its properties). The tooltip shows the infection chance reduction the vest
 * gives while worn.
 */
public final class VestItem extends TooltipItem {
    /**
     * Display value in percent, e.g. 12.5 for a 12.5% reduction; nothing in this class applies it
     * to infection.
     */
    private final double infectionReductionPercent;

    public VestItem(Item.Properties properties, String tooltipKey, double infectionReductionPercent) {
        super(properties, tooltipKey);
        this.infectionReductionPercent = infectionReductionPercent;
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack,
                                @NotNull Item.TooltipContext context,
                                @NotNull TooltipDisplay tooltipDisplay,
                                @NotNull Consumer<Component> consumer,
                                @NotNull TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipDisplay, consumer, flag);
        // Locale.ROOT keeps a dot as the decimal separator in every client language. %.1f rounds
        // to one decimal: 12.5 shows as "12.5", 10 as "10.0" and 33.333 as "33.3".
        TooltipHelper.add(consumer, Component.translatable(
                "tooltip.outpostzero.infection_chance_reduction",
                String.format(Locale.ROOT, "%.1f", infectionReductionPercent)
        ).withStyle(ChatFormatting.YELLOW));
    }
}
