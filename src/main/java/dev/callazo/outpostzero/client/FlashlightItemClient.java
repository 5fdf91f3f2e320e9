/*
 * Builds the flashlight tooltip status line on the client. It shows a green "On" when
 * FlashlightItem.isActiveDrainingFlashlight accepts the stack for the local player, and a yellow
 * suspended status otherwise.
 */
package dev.callazo.outpostzero.client;

import dev.callazo.outpostzero.item.FlashlightItem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public final class FlashlightItemClient {
    private FlashlightItemClient() {
    }

    public static @NotNull Component getTooltipStatus(@NotNull ItemStack stack) {
        final Player player = Minecraft.getInstance().player;
        // With no local player there is nothing to check, so the status falls back to the green On
        // text rather than suspended.
        if (player == null) {
            return Component.literal("Status: On").withStyle(ChatFormatting.GREEN);
        }

        if (FlashlightItem.isActiveDrainingFlashlight(player, stack)) {
            return Component.literal("Status: On").withStyle(ChatFormatting.GREEN);
        }
        return Component.literal("Status: On (suspended)").withStyle(ChatFormatting.YELLOW);
    }
}
