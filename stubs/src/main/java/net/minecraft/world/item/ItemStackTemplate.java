// Stand-in for Minecraft 26.x: an immutable description of a stack (item, count, component patch).
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentPatch;

public record ItemStackTemplate(Item item, int count, DataComponentPatch components) {
    public ItemStackTemplate(Item item) { this(item, 1, DataComponentPatch.EMPTY); }
    public ItemStack create() { ItemStack s = new ItemStack(item, count); s.applyComponents(components); return s; }
    public static ItemStackTemplate fromNonEmptyStack(ItemStack s) { return new ItemStackTemplate(s.getItem(), s.getCount(), s.getComponentsPatch()); }
}
