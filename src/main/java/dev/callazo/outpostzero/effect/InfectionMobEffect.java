/*
 * Harmful effect, with one instance per infection stage, that acts only as its stage ends, passing
 * the stage number to OpzInfectionManager.
 */
package dev.callazo.outpostzero.effect;

import dev.callazo.outpostzero.infection.OpzInfectionManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public final class InfectionMobEffect extends MobEffect {
    private final int stage;

    public InfectionMobEffect(int stage, int colour) {
        super(MobEffectCategory.HARMFUL, colour);
        this.stage = stage;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // A remaining duration of 1 is the last tick the effect is active, so the manager hears of
        // expiry once, just before removal; the amplifier is ignored.
        return duration == 1;
    }

    @Override
    public boolean applyEffectTick(@NotNull ServerLevel level, @NotNull LivingEntity living, int amplifier) {
        OpzInfectionManager.onInfectionStageExpired(living, stage);
        return true;
    }
}
