/*
 * Implements the Curios bridge against the Curios API, reading a player's curio inventory to test,
 * fetch or rewrite equipped stacks. Each method starts from the player's curios handler and
 * returns false or an empty stack when the handler, the slot map or the named slot is missing.
 * Lookups in a named slot search the regular stacks before the cosmetic ones and stop at the first
 * non-empty stack the predicate accepts.
 */
package dev.callazo.outpostzero.compat.curios;

import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosCompatApi implements CuriosCompatBridge {
    @Override
    public boolean anyEquipped(Player player, Predicate<ItemStack> test) {
        ICuriosItemHandler handler = CuriosApi.getCuriosInventory(player).orElse(null);
        if (handler == null) return false;

        // The Curios equipped check runs first; the loop below then adds the cosmetic stacks of
        // every slot type.
        if (handler.isEquipped(test)) {
            return true;
        }

        Map<String, ICurioStacksHandler> curios = handler.getCurios();
        if (curios == null || curios.isEmpty()) {
            return false;
        }

        for (ICurioStacksHandler slotHandler : curios.values()) {
            if (slotHandler == null) continue;

            // Items in cosmetic slots count as equipped too.
            IDynamicStackHandler cosmetic = slotHandler.getCosmeticStacks();
            if (cosmetic != null && anyInDynamicHandler(cosmetic, test)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public ItemStack getFirstEquippedInSlot(Player player, String slotId, Predicate<ItemStack> test) {
        ICuriosItemHandler handler = CuriosApi.getCuriosInventory(player).orElse(null);
        if (handler == null) return ItemStack.EMPTY;

        Map<String, ICurioStacksHandler> curios = handler.getCurios();
        if (curios == null || curios.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // slotId is the key into the map from getCurios; an unknown key gives an empty result.
        ICurioStacksHandler slotHandler = curios.get(slotId);
        if (slotHandler == null) return ItemStack.EMPTY;

        IDynamicStackHandler stacks = slotHandler.getStacks();
        if (stacks != null) {
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                if (!stack.isEmpty() && test.test(stack)) {
                    // The matching stack is returned as the handler gave it; no copy is made here,
                    // unlike the update path.
                    return stack;
                }
            }
        }

        IDynamicStackHandler cosmetic = slotHandler.getCosmeticStacks();
        if (cosmetic != null) {
            for (int i = 0; i < cosmetic.getSlots(); i++) {
                ItemStack stack = cosmetic.getStackInSlot(i);
                if (!stack.isEmpty() && test.test(stack)) {
                    return stack;
                }
            }
        }

        return ItemStack.EMPTY;
    }

    @Override
    public boolean updateFirstEquippedInSlot(
            Player player,
            String slotId,
            Predicate<ItemStack> test,
            Consumer<ItemStack> update) {
        ICuriosItemHandler handler = CuriosApi.getCuriosInventory(player).orElse(null);
        if (handler == null) return false;

        Map<String, ICurioStacksHandler> curios = handler.getCurios();
        if (curios == null || curios.isEmpty()) {
            return false;
        }

        ICurioStacksHandler slotHandler = curios.get(slotId);
        if (slotHandler == null) return false;

        // Cosmetic stacks are only updated when no regular stack matched.
        if (updateInDynamicHandler(slotHandler.getStacks(), test, update)) {
            return true;
        }
        return updateInDynamicHandler(slotHandler.getCosmeticStacks(), test, update);
    }

    /**
     * Edits only the first matching slot: the consumer changes a copy, which is then written back
     * with setStackInSlot so the change reaches the handler through its setter.
     */
    private static boolean updateInDynamicHandler(
            IDynamicStackHandler handler,
            Predicate<ItemStack> test,
            Consumer<ItemStack> update) {
        // A null handler counts as no match, letting the caller fall through to the cosmetic
        // stacks.
        if (handler == null) return false;

        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack.isEmpty() || !test.test(stack)) continue;

            ItemStack updated = stack.copy();
            update.accept(updated);
            handler.setStackInSlot(i, updated);
            return true;
        }
        return false;
    }

    /**
     * Unlike updateInDynamicHandler, this expects a non-null handler; anyEquipped checks for null
     * before calling.
     */
    private static boolean anyInDynamicHandler(IDynamicStackHandler handler, Predicate<ItemStack> test) {
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (!stack.isEmpty() && test.test(stack)) {
                return true;
            }
        }
        return false;
    }
}
