package dev.callazo.outpostzero.effect;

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
        return duration == 40 || duration == 20;
    }

    @Override
    public boolean applyEffectTick(@NotNull ServerLevel level, LivingEntity living, int amplifier) {
        living.hurt(living.damageSources().source(DamageTypes.GENERIC), 1.0F);
        if (living.level() instanceof ServerLevel serverLevel) {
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
