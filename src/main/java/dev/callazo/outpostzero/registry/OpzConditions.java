/*
 * Sets up two deferred registers in the "outpostzero" namespace and adds codec entries to them.
 * One register holds data-load conditions in NeoForge's condition codec registry; the other holds
 * loot-table conditions in the vanilla loot condition type registry. The entries only exist once
 * the registers are attached to a mod event bus. After that, each Supplier field resolves to its
 * registered codec.
 */
package dev.callazo.outpostzero.registry;

import com.mojang.serialization.MapCodec;

import dev.callazo.outpostzero.condition.BatteryFallbackEnabledCondition;
import dev.callazo.outpostzero.condition.InfectionContentEnabledCondition;
import dev.callazo.outpostzero.condition.InfectionContentEnabledLootCondition;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Holds only static registry fields, so it is never instantiated.
 */
public final class OpzConditions {
    private OpzConditions() {
    }

    /**
     * Conditions registered here are referenced in data as "outpostzero:<name>".
     */
    public static final DeferredRegister<MapCodec<? extends ICondition>> CONDITION_CODECS = DeferredRegister.create(
            NeoForgeRegistries.Keys.CONDITION_CODECS,
            "outpostzero"
    );

    /**
     * This is a separate registry from the one above, so loot-table conditions get their own ids.
     */
    public static final DeferredRegister<MapCodec<? extends LootItemCondition>> LOOT_CONDITION_CODECS = DeferredRegister.create(
            Registries.LOOT_CONDITION_TYPE,
            "outpostzero"
    );

    public static final Supplier<MapCodec<InfectionContentEnabledCondition>> INFECTION_CONTENT_ENABLED =
            CONDITION_CODECS.register("infection_content_enabled", () -> InfectionContentEnabledCondition.CODEC);
    /**
     * The codec is taken from the condition class itself, so the serialized form is defined there.
     */
    public static final Supplier<MapCodec<BatteryFallbackEnabledCondition>> BATTERY_FALLBACK_ENABLED =
            CONDITION_CODECS.register("battery_fallback_enabled", () -> BatteryFallbackEnabledCondition.CODEC);

    /**
     * The id path repeats the one on the INFECTION_CONTENT_ENABLED entry, but it lives in the loot
     * condition type registry, so the two do not collide. This entry uses the class's MAP_CODEC
     * field rather than CODEC.
     */
    public static final Supplier<MapCodec<InfectionContentEnabledLootCondition>> INFECTION_CONTENT_ENABLED_LOOT =
            LOOT_CONDITION_CODECS.register("infection_content_enabled", () -> InfectionContentEnabledLootCondition.MAP_CODEC);
}
