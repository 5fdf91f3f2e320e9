/*
 * Declares the mod's deferred register of loot condition types and its single
 * infection-content-enabled entry.
 */
package dev.callazo.outpostzero.registry;

import dev.callazo.outpostzero.condition.InfectionContentEnabledLootCondition;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class OpzLootConditions {
    public static final DeferredRegister<LootItemConditionType> LOOT_CONDITIONS =
            DeferredRegister.create(Registries.f_256976_, "outpostzero");

    public static final RegistryObject<LootItemConditionType> INFECTION_CONTENT_ENABLED =
            LOOT_CONDITIONS.register("infection_content_enabled",
                    () -> new LootItemConditionType(new InfectionContentEnabledLootCondition.ConditionSerializer()));

    private OpzLootConditions() {
    }
}
