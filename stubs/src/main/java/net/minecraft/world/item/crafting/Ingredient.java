// Stand-in for Minecraft 26.x: a set of acceptable items (explicit items or an item tag).
package net.minecraft.world.item.crafting;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;
    @Nullable private final TagKey<Item> tag;

    private Ingredient(List<Item> items, @Nullable TagKey<Item> tag) { this.items = items; this.tag = tag; }
    public static Ingredient of(ItemLike... items) { return new Ingredient(Arrays.stream(items).map(ItemLike::asItem).toList(), null); }
    public static Ingredient of(Stream<? extends ItemLike> items) { return new Ingredient(items.map(ItemLike::asItem).toList(), null); }
    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(), tag); }
    public static Ingredient of(HolderSet<Item> set) { return new Ingredient(set.stream().map(Holder::value).toList(), null); }
    public static Optional<Ingredient> ofNullable(@Nullable Ingredient i) { return Optional.ofNullable(i); }

    @Override public boolean test(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (tag != null) return stack.is(tag);
        return items.contains(stack.getItem());
    }
    public Stream<Holder<Item>> items() {
        if (tag == null) return items.stream().map(Item::builtInRegistryHolder);
        List<Holder<Item>> out = new ArrayList<>();
        for (var id : BuiltInRegistries.ITEM.keySet()) { Item it = BuiltInRegistries.ITEM.getValue(id); if (new ItemStack(it).is(tag)) out.add(it.builtInRegistryHolder()); }
        return out.stream();
    }
    public boolean isEmpty() { return tag == null && items.isEmpty(); }
    @Nullable public TagKey<Item> tag() { return tag; }
    public SlotDisplay display() {
        if (tag != null) return new SlotDisplay.TagSlotDisplay(tag);
        if (items.size() == 1) return new SlotDisplay.ItemSlotDisplay(items.get(0));
        return new SlotDisplay.Composite(items.stream().map(i -> (SlotDisplay) new SlotDisplay.ItemSlotDisplay(i)).toList());
    }
    @Override public String toString() { return tag != null ? "Ingredient[#" + tag.location() + "]" : "Ingredient" + items; }
}
