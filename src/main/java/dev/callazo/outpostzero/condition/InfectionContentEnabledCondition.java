/*
 * NeoForge data condition that lets data gated by it load only while OpzInfectionCompat reports
 * infection content enabled; the context passed to test is not consulted.
 */
package dev.callazo.outpostzero.condition;

import com.mojang.serialization.MapCodec;

import dev.callazo.outpostzero.infection.OpzInfectionCompat;

import net.neoforged.neoforge.common.conditions.ICondition;

import org.jspecify.annotations.NonNull;

public record InfectionContentEnabledCondition() implements ICondition {
    public static final InfectionContentEnabledCondition INSTANCE = new InfectionContentEnabledCondition();
    /**
     * A unit codec writes no fields and decodes every occurrence to INSTANCE, so the record needs
     * no components.
     */
    public static final MapCodec<InfectionContentEnabledCondition> CODEC = MapCodec.unit(INSTANCE);

    @Override
    public boolean test(final @NonNull IContext context) {
        return OpzInfectionCompat.isInfectionContentEnabled();
    }

    @Override
    public @NonNull MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
