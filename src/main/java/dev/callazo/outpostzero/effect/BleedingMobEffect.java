/*
 * Harmful effect that acts only at two fixed remaining durations set in OpzDefaults, each time
 * hurting the entity with generic damage and showing damage-indicator particles.
 */
package dev.callazo.outpostzero.effect;

import dev.callazo.outpostzero.core.OpzDefaults;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public final class BleedingMobEffect extends MobEffect {
    public BleedingMobEffect() {
        super(MobEffectCategory.HARMFUL, 0x8E1212);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return duration == OpzDefaults.BARBED_WIRE_BLEED_TICK_1_REMAINING
                || duration == OpzDefaults.BARBED_WIRE_BLEED_TICK_2_REMAINING;
    }

    @Override
    public boolean applyEffectTick(@NotNull ServerLevel level, LivingEntity living, int amplifier) {
        living.hurt(living.damageSources().source(DamageTypes.GENERIC), OpzDefaults.BARBED_WIRE_BLEED_TICK_DAMAGE);
        if (living.level() instanceof ServerLevel serverLevel) {
            // Six particles at 60% of the entity's height, spread 0.2 on each axis with zero
            // speed.
            serverLevel.sendParticles(
                    ParticleTypes.DAMAGE_INDICATOR,
                    living.getX(),
                    living.getY() + living.getBbHeight() * 0.6D,
                    living.getZ(),
                    6,
                    0.2D,
                    0.2D,
                    0.2D,
                    0.0D
            );
        }
        return true;
    }
}
