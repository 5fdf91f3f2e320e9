/*
 * Holds a replaceable static function that builds the flashlight's "On" tooltip line. setProvider
 * swaps the default green "Status: On" text, and FlashlightItem reads it through getTooltipStatus.
 */
package dev.callazo.outpostzero.item;

import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public final class FlashlightTooltipBridge {
    private static Function<ItemStack, Component> provider = stack -> Component.literal("Status: On").withStyle(ChatFormatting.GREEN);

    private FlashlightTooltipBridge() {}

    public static void setProvider(@NotNull Function<ItemStack, Component> newProvider) {
        provider = newProvider;
    }

    public static @NotNull Component getTooltipStatus(@NotNull ItemStack stack) {
        return provider.apply(stack);
    }
}
