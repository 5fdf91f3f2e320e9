/*
 * Beneficial effect with no tick behaviour; it carries only its category and colour.
 */
package dev.callazo.outpostzero.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class InfectionImmunityMobEffect extends MobEffect {
    public InfectionImmunityMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x6FA7C8);
    }
}
