// Stand-in for Minecraft 26.x: a loot function changing a rolled stack; its MapCodec is registered in BuiltInRegistries.LOOT_FUNCTION_TYPE.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import java.util.function.BiFunction;

public interface LootItemFunction extends BiFunction<ItemStack, LootContext, ItemStack> {
    @Override ItemStack apply(ItemStack stack, LootContext context);
}
