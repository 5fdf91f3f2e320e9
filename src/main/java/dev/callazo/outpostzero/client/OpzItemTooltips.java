/*
 * Adds Outpost Zero lines to item tooltips on each tooltip event. Items implementing the tooltip
 * provider interface append their own lines first. Then, while the fallback infection mode is
 * active, cure and immunity items get a white cure line, and immunity items also get a yellow
 * duration line. register must run once for the listener to receive any events.
 */
package dev.callazo.outpostzero.client;

import dev.callazo.outpostzero.infection.OpzInfectionCompat;
import dev.callazo.outpostzero.infection.OpzInfectionManager;
import dev.callazo.outpostzero.item.OpzTooltipProvider;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class OpzItemTooltips {

    private OpzItemTooltips() {}

    public static void register() {
        // Listens on the main game bus; calling register twice would add every line twice.
        NeoForge.EVENT_BUS.addListener(OpzItemTooltips::onItemTooltip);
    }

    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.getItem() instanceof OpzTooltipProvider provider) {
            provider.addOpzTooltip(stack, event.getContext(), event.getEntity(), event.getFlags(), event.getToolTip());
        }

        // Runs for every stack, provider or not, so any fallback lines always come after the
        // provider's own lines.
        addFallbackInfectionTooltips(event);
    }

    private static void addFallbackInfectionTooltips(ItemTooltipEvent event) {
        if (!OpzInfectionCompat.isFallbackInfectionActive()) return;

        ItemStack stack = event.getItemStack();

        boolean configuredCureItem = OpzInfectionManager.isCureItem(stack);
        boolean immunityItem = OpzInfectionManager.isImmunityItem(stack);
        boolean showCureLine = configuredCureItem || immunityItem;
        // Items that are neither a configured cure nor an immunity item get no fallback lines at
        // all.
        if (!showCureLine) return;

        event.getToolTip().add(Component.translatable("tooltip.outpostzero.infection.cures")
                .withStyle(ChatFormatting.WHITE));

        if (immunityItem) {
            int immunitySeconds = OpzInfectionManager.getImmunityDurationSeconds(stack);
            String formatted = OpzInfectionManager.formatDurationMinutesSeconds(immunitySeconds);
            event.getToolTip().add(Component.translatable("tooltip.outpostzero.infection.immunity_duration", formatted)
                    .withStyle(ChatFormatting.YELLOW));
        }
    }
}
