/*
 * Registers the mod's status effects on the shared MOB_EFFECTS register from OpzRegistries. There
 * are six entries: bleeding; three infection stages, each an InfectionMobEffect built with its
 * stage number and a colour value; immunity; and resistance. The factories run when the register
 * creates its entries, not at class load. Each DeferredHolder resolves to its effect after that.
 */
package dev.callazo.outpostzero.registry;

import dev.callazo.outpostzero.effect.BleedingMobEffect;
import dev.callazo.outpostzero.effect.InfectionImmunityMobEffect;
import dev.callazo.outpostzero.effect.InfectionMobEffect;
import dev.callazo.outpostzero.effect.InfectionResistanceMobEffect;

import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static registry fields, so it is never instantiated.
 */
public final class OpzEffects {
    private OpzEffects() {
    }

    /**
     * This is the same register object as OpzRegistries.MOB_EFFECTS, not a second one. Entries
     * added under either name land in one register.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = OpzRegistries.MOB_EFFECTS;

    // Bleeding status effect
    public static final DeferredHolder<MobEffect, MobEffect> BLEEDING =
            MOB_EFFECTS.register("bleeding", BleedingMobEffect::new);

    // Infection Stage 1
    public static final DeferredHolder<MobEffect, MobEffect> INFECTION_STAGE1 =
            MOB_EFFECTS.register("infection_stage1", () -> new InfectionMobEffect(1, 0x5E8B52));

    // Infection Stage 2
    public static final DeferredHolder<MobEffect, MobEffect> INFECTION_STAGE2 =
            MOB_EFFECTS.register("infection_stage2", () -> new InfectionMobEffect(2, 0x4B7342));

    // Infection Stage 3
    public static final DeferredHolder<MobEffect, MobEffect> INFECTION_STAGE3 =
            MOB_EFFECTS.register("infection_stage3", () -> new InfectionMobEffect(3, 0x385A32));

    // Vaccine immunity effect. See InfectionImmunityMobEffect for behavior.
    public static final DeferredHolder<MobEffect, MobEffect> INFECTION_IMMUNITY =
            MOB_EFFECTS.register("infection_immunity", InfectionImmunityMobEffect::new);

    // Resistance Tincture effect. See InfectionResistanceMobEffect for behavior.
    public static final DeferredHolder<MobEffect, MobEffect> INFECTION_RESISTANCE =
            MOB_EFFECTS.register("infection_resistance", InfectionResistanceMobEffect::new);
}
