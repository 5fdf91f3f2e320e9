/*
 * NeoForge data condition that passes only when PowerCompat enables the fallback battery recharge
 * recipe, so data gated by it loads only then; the load context is not consulted.
 */
package dev.callazo.outpostzero.condition;

import com.mojang.serialization.MapCodec;

import dev.callazo.outpostzero.compat.power.PowerCompat;

import net.neoforged.neoforge.common.conditions.ICondition;

import org.jetbrains.annotations.NotNull;

/**
 * Data condition controlling whether the fallback battery charging recipe should be offered.
 */
public final class BatteryFallbackEnabledCondition implements ICondition {
    public static final BatteryFallbackEnabledCondition INSTANCE = new BatteryFallbackEnabledCondition();
    public static final MapCodec<BatteryFallbackEnabledCondition> CODEC = MapCodec.unit(INSTANCE);

    /**
     * Private, so INSTANCE is the only object the unit codec ever returns.
     */
    private BatteryFallbackEnabledCondition() {
    }

    @Override
    public boolean test(@NotNull IContext context) {
        return PowerCompat.enableFallbackBatteryRechargeRecipe();
    }

    @Override
    public @NotNull MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
