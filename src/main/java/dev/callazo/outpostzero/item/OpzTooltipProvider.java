/*
 * Contract for items that append their own tooltip lines to a supplied list, given the stack,
 * tooltip context, tooltip flag and a player that may be null.
 */
package dev.callazo.outpostzero.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.Nullable;

public interface OpzTooltipProvider {
    void addOpzTooltip(ItemStack stack, Item.TooltipContext ctx, @Nullable Player player, TooltipFlag flag, List<Component> lines);
}
