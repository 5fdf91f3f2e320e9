// Stand-in for Minecraft 26.x: a set of acceptable items (explicit items or an item tag).
package net.minecraft.world.item.crafting;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;
    @Nullable private final TagKey<Item> tag;

    private Ingredient(List<Item> items, @Nullable TagKey<Item> tag) { this.items = items; this.tag = tag; }
    public static Ingredient of(ItemLike... items) { return new Ingredient(Arrays.stream(items).map(ItemLike::asItem).toList(), null); }
    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(), tag); }

    @Override public boolean test(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (tag != null) return stack.is(tag);
        return items.contains(stack.getItem());
    }
    public SlotDisplay display() {
        if (tag != null) return new SlotDisplay.TagSlotDisplay(tag);
        if (items.size() == 1) return new SlotDisplay.ItemSlotDisplay(items.get(0));
        return new SlotDisplay.Composite(items.stream().map(i -> (SlotDisplay) new SlotDisplay.ItemSlotDisplay(i)).toList());
    }
    @Override public String toString() { return tag != null ? "Ingredient[#" + tag.location() + "]" : "Ingredient" + items; }
}
