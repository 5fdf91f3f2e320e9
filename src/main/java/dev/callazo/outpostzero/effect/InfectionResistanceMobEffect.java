/*
 * Beneficial effect with no tick behaviour; it carries only its category and colour.
 */
package dev.callazo.outpostzero.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class InfectionResistanceMobEffect extends MobEffect {
    public InfectionResistanceMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x5E8B52);
    }
}
