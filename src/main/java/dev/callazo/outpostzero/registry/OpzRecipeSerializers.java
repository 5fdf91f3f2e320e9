/*
 * Registers the mod's recipe serializers, under the "outpostzero" namespace, through a NeoForge
 * deferred register; the battery recharge serializer is only a supplier here and is built when the
 * registry event runs.
 */
package dev.callazo.outpostzero.registry;

import dev.callazo.outpostzero.recipe.BatteryRechargeRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Deferred-registered crafting recipe serializers for Outpost Zero.
 */
public final class OpzRecipeSerializers {

    /**
     * Entries only come into being once this register is attached to the mod event bus; until then
     * the holders cannot be resolved.
     */
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "outpostzero");

    /** Crafting-grid recipe that recharges a battery. */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<BatteryRechargeRecipe>>
            BATTERY_RECHARGE = RECIPE_SERIALIZERS.register(
                    "battery_recharge",
                    () -> new SimpleCraftingRecipeSerializer<>(BatteryRechargeRecipe::new)
            );

    /**
     * A private constructor keeps this a static holder that is never instantiated.
     */
    private OpzRecipeSerializers() {}
}
