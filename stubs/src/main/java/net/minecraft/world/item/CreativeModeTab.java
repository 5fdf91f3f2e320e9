// Stand-in for Minecraft 26.x: a creative tab; buildContents runs displayItems into an ordered list of stacks.
package net.minecraft.world.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    protected CreativeModeTab(Builder b) { this.displayName = b.title; this.iconGenerator = b.icon; this.displayItemsGenerator = b.displayItems; }

    public static Builder builder() { return new Builder(); }
    public Collection<ItemStack> getDisplayItems() { return displayItems; }

    public void buildContents(ItemDisplayParameters params) {
        displayItems.clear();
        // Minecraft drops any stack whose item is not enabled by params.enabledFeatures. This stub
        // keeps every stack.
        displayItemsGenerator.accept(params, (stack, visibility) -> {
            // This stub accepts duplicate stacks and ignores the visibility. Minecraft throws when
            // the same stack is added twice, and it keeps search-only stacks out of the tab's
            // display items.
            if (stack.getCount() != 1) throw new IllegalArgumentException("Stack size must be exactly 1");
            displayItems.add(stack);
        });
    }

    public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {
        public ItemDisplayParameters(HolderLookup.Provider holders) { this(FeatureFlagSet.of(), false, holders); }
    }

    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }

    @FunctionalInterface
    public interface DisplayItemsGenerator { void accept(ItemDisplayParameters params, Output output); }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);
        default void accept(ItemStack stack) { accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }
        default void accept(ItemLike item) { accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS); }
    }

    public static class Builder {
        private Component title = Component.empty();
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItems = (p, o) -> {};
        public Builder title(Component title) { this.title = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator g) { this.displayItems = g; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
