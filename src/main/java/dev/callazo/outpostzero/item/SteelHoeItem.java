/*
 * Steel hoe whose tooltip shows its DNA recovery chance as a whole percent, adding the Genetic
 * Harvest bonus when that enchantment's level on the stack is above zero.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.core.OpzMaterials;
import dev.callazo.outpostzero.registry.OpzEnchantments;
import dev.callazo.outpostzero.util.TooltipHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.jetbrains.annotations.NotNull;

public class SteelHoeItem extends Item {
    private final String tooltipKey;

    public SteelHoeItem(Properties props, String tooltipKey) {
        // hoe() applies the steel tool material with attack damage and attack speed modifiers of
        // 0.0 and -1.0.
        super(props.hoe(OpzMaterials.STEEL_MATERIAL_HOE, 0.0f, -1.0f));
        this.tooltipKey = tooltipKey;
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack, @NotNull TooltipContext context,
                                 @NotNull TooltipDisplay tooltipDisplay,
                                 @NotNull java.util.function.Consumer<Component> consumer,
                                 @NotNull TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipDisplay, consumer, flag);
        TooltipHelper.add(consumer, tooltipKey);
        // Each chance is scaled and rounded on its own before summing: chances of 0.05 and 0.125
        // give 5 + 13 = 18. Without registries in the tooltip context, the bonus is left out.
        int totalPercent = Math.round(OpzDefaults.STEEL_HOE_DNA_RECOVERY_CHANCE * 100.0f);
        HolderLookup.Provider registries = context.registries();
        if (registries != null && OpzEnchantments.getGeneticHarvestLevel(stack, registries) > 0) {
            totalPercent += Math.round(OpzDefaults.GENETIC_HARVEST_DNA_RECOVERY_CHANCE * 100.0f);
        }
        TooltipHelper.add(consumer, Component.translatable(
                "tooltip.outpostzero.steel_hoe.dna_bonus",
                totalPercent
        ).withStyle(ChatFormatting.GRAY));
    }
}
