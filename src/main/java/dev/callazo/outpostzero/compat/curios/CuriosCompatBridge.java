/*
 * Declares the Curios queries that CuriosCompat forwards to, so callers compile against this
 * interface while CuriosCompatApi, created by reflection, is the implementation that uses Curios
 * types.
 */
package dev.callazo.outpostzero.compat.curios;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface CuriosCompatBridge {
    boolean anyEquipped(Player player, Predicate<ItemStack> test);
    ItemStack getFirstEquippedInSlot(Player player, String slotId, Predicate<ItemStack> test);
    boolean updateFirstEquippedInSlot(
            Player player,
            String slotId,
            Predicate<ItemStack> test,
            Consumer<ItemStack> update);
}
