// Stand-in for Minecraft 26.x: a loot condition; its MapCodec is registered in BuiltInRegistries.LOOT_CONDITION_TYPE.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.storage.loot.LootContext;
import java.util.function.Predicate;

public interface LootItemCondition extends Predicate<LootContext> {
    @Override boolean test(LootContext context);
    MapCodec<? extends LootItemCondition> codec();
}
