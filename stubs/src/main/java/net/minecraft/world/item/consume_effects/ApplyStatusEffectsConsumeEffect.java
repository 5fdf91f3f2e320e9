// Stand-in for Minecraft 26.x: gives mob effects, with a probability, when consumed.
package net.minecraft.world.item.consume_effects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import java.util.List;

public record ApplyStatusEffectsConsumeEffect(List<MobEffectInstance> effects, float probability) implements ConsumeEffect {
    public ApplyStatusEffectsConsumeEffect(MobEffectInstance effect, float probability) { this(List.of(effect), probability); }
    public ApplyStatusEffectsConsumeEffect(MobEffectInstance effect) { this(effect, 1.0F); }
    public ApplyStatusEffectsConsumeEffect(List<MobEffectInstance> effects) { this(effects, 1.0F); }
    @Override
    public boolean apply(Level level, ItemStack stack, LivingEntity entity) {
        if (entity.getRandom().nextFloat() >= probability) return false;
        boolean any = false;
        for (MobEffectInstance e : effects) any |= entity.addEffect(new MobEffectInstance(e));
        return any;
    }
}
