/*
 * Loot predicate that passes only while OpzInfectionCompat reports infection content enabled, so
 * loot guarded by it is skipped when that content is off. Unlike the NeoForge data conditions, it
 * is checked each time loot is generated rather than when data loads.
 */
package dev.callazo.outpostzero.condition;

import com.mojang.serialization.MapCodec;

import dev.callazo.outpostzero.infection.OpzInfectionCompat;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.jetbrains.annotations.NotNull;

public record InfectionContentEnabledLootCondition() implements LootItemCondition {
    public static final InfectionContentEnabledLootCondition INSTANCE = new InfectionContentEnabledLootCondition();
    public static final MapCodec<InfectionContentEnabledLootCondition> MAP_CODEC = MapCodec.unit(INSTANCE);

    @Override
    public boolean test(LootContext lootContext) {
        return OpzInfectionCompat.isInfectionContentEnabled();
    }

    @Override
    public @NotNull MapCodec<InfectionContentEnabledLootCondition> codec() {
        return MAP_CODEC;
    }
}
