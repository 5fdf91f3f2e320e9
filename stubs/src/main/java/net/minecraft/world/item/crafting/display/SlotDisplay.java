// Stand-in for Minecraft 26.x: what a recipe slot shows (nothing, an item, a stack, a tag, or several).
package net.minecraft.world.item.crafting.display;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import java.util.ArrayList;
import java.util.List;

public interface SlotDisplay {
    // the stacks this display stands for
    List<ItemStack> resolveForStacks();

    final class Empty implements SlotDisplay {
        public static final Empty INSTANCE = new Empty();
        private Empty() {}
        @Override public List<ItemStack> resolveForStacks() { return List.of(); }
    }
    record ItemSlotDisplay(Item item) implements SlotDisplay {
        @Override public List<ItemStack> resolveForStacks() { return List.of(new ItemStack(item)); }
    }
    record ItemStackSlotDisplay(ItemStackTemplate stack) implements SlotDisplay {
        @Override public List<ItemStack> resolveForStacks() { return List.of(stack.create()); }
    }
    record TagSlotDisplay(TagKey<Item> tag) implements SlotDisplay {
        @Override public List<ItemStack> resolveForStacks() {
            List<ItemStack> out = new ArrayList<>();
            for (var id : BuiltInRegistries.ITEM.keySet()) { ItemStack s = new ItemStack(BuiltInRegistries.ITEM.getValue(id)); if (s.is(tag)) out.add(s); }
            return out;
        }
    }
    record Composite(List<SlotDisplay> contents) implements SlotDisplay {
        @Override public List<ItemStack> resolveForStacks() { List<ItemStack> out = new ArrayList<>(); for (SlotDisplay d : contents) out.addAll(d.resolveForStacks()); return out; }
    }
}
