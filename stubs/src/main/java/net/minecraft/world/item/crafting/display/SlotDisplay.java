// Stand-in for Minecraft 26.x: what a recipe slot shows (nothing, an item, a stack, a tag, or several).
package net.minecraft.world.item.crafting.display;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import java.util.List;

public interface SlotDisplay {
    final class Empty implements SlotDisplay {
        public static final Empty INSTANCE = new Empty();
        private Empty() {}
    }
    record ItemSlotDisplay(Item item) implements SlotDisplay {
    }
    record ItemStackSlotDisplay(ItemStackTemplate stack) implements SlotDisplay {
    }
    record TagSlotDisplay(TagKey<Item> tag) implements SlotDisplay {
    }
    record Composite(List<SlotDisplay> contents) implements SlotDisplay {
    }
}
