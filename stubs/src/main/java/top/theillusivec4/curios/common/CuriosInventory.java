// Stand-in for Curios: the plain implementation of the curio inventory and its stack handlers.
package top.theillusivec4.curios.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Keeps a regular and a cosmetic stack handler for each slot id, and answers isEquipped by
 * searching only the regular stacks.
 */
public final class CuriosInventory implements ICuriosItemHandler {
    public static final class DynamicStackHandler implements IDynamicStackHandler {
        private final ItemStack[] stacks;

        /**
         * The size is fixed here, unlike Curios' dynamic handler, which can grow and shrink.
         */
        public DynamicStackHandler(int size) {
            stacks = new ItemStack[size];
            java.util.Arrays.fill(stacks, ItemStack.EMPTY);
        }

        @Override
        public int getSlots() {
            return stacks.length;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return stacks[slot];
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            stacks[slot] = stack == null ? ItemStack.EMPTY : stack;
        }
    }

    public record CurioStacksHandler(IDynamicStackHandler getStacks, IDynamicStackHandler getCosmeticStacks)
            implements ICurioStacksHandler {
        public CurioStacksHandler(int size) {
            this(new DynamicStackHandler(size), new DynamicStackHandler(size));
        }
    }

    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    public CuriosInventory(Map<String, Integer> slotSizes) {
        slotSizes.forEach((id, size) -> curios.put(id, new CurioStacksHandler(size)));
    }

    @Override
    public Map<String, ICurioStacksHandler> getCurios() {
        return Collections.unmodifiableMap(curios);
    }

    @Override
    public boolean isEquipped(Predicate<ItemStack> filter) {
        for (ICurioStacksHandler handler : curios.values()) {
            IDynamicStackHandler stacks = handler.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                if (!stack.isEmpty() && filter.test(stack)) return true;
            }
        }
        return false;
    }
}
