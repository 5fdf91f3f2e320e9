/*
 * Tracks an entity's infection stage in two places: a stored record in the entity's persistent
 * data (the stage plus the game time it ends) and the displayed stage mob effects. Each stage maps
 * to transient attack and speed attribute penalties. isInfected accepts either source as proof of
 * infection, which is why clearInfection wipes the record, the three stage effects and the
 * penalties together. Immunity is a separate effect, granted for a duration and checked with
 * isImmune.
 */
package dev.callazo.outpostzero.infection;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzEffects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class OpzInfectionHelper {
    /**
     * Key of the compound inside persistent data; the three keys below are stored within that
     * compound.
     */
    private static final String TAG_ROOT = "outpostzero_infection";
    private static final String TAG_INFECTED = "infected";
    private static final String TAG_STAGE = "stage";
    private static final String TAG_STAGE_END = "stage_end";
    /**
     * Fixed modifier ids let the penalties be found and removed by id, so applying a new stage
     * replaces the old modifiers instead of stacking beside them.
     */
    private static final Identifier INFECTION_ATTACK_DAMAGE_ID =
            Identifier.fromNamespaceAndPath("outpostzero", "infection_attack_damage");
    private static final Identifier INFECTION_MOVEMENT_SPEED_ID =
            Identifier.fromNamespaceAndPath("outpostzero", "infection_movement_speed");

    private OpzInfectionHelper() {
    }

    /**
     * Only adds the given effect. The stored stage and the attribute penalties must be set
     * separately with setStoredInfection and applyInfectionStagePenalties.
     */
    public static void infectStage(LivingEntity living, MobEffectInstance effectInstance) {
        living.addEffect(effectInstance);
    }

    public static void clearInfection(LivingEntity living) {
        clearStoredInfection(living);
        clearDisplayedInfectionEffects(living);
        clearInfectionSideEffects(living);
    }

    public static void clearDisplayedInfectionEffects(LivingEntity living) {
        living.removeEffect(OpzEffects.INFECTION_STAGE1);
        living.removeEffect(OpzEffects.INFECTION_STAGE2);
        living.removeEffect(OpzEffects.INFECTION_STAGE3);
    }

    public static void applyInfectionSideEffects(LivingEntity living, int stage) {
        applyInfectionStagePenalties(living, stage);
    }

    public static void clearInfectionSideEffects(LivingEntity living) {
        clearInfectionStagePenalties(living);
    }

    public static void applyInfectionStagePenalties(LivingEntity living, int stage) {
        // Clearing first removes the previous stage's modifiers, so switching stage never adds a
        // second modifier under an id that is already present.
        clearInfectionStagePenalties(living);
        // A stage of zero or below leaves the entity with no penalties. Stages above 3 pass this
        // check but hit the default branches and add nothing.
        if (stage <= 0) {
            return;
        }

        AttributeInstance attackDamage = living.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attackDamage != null) {
            double attackPenalty = switch (stage) {
                case 1 -> OpzDefaults.INFECTION_STAGE1_DAMAGE_PENALTY;
                case 2 -> OpzDefaults.INFECTION_STAGE2_DAMAGE_PENALTY;
                case 3 -> OpzDefaults.INFECTION_STAGE3_DAMAGE_PENALTY;
                default -> 0.0;
            };
            if (attackPenalty != 0.0) {
                // ADD_VALUE adds the penalty to the base value, so a penalty of -1.0 would lower a
                // base attack damage of 2.0 to 1.0.
                attackDamage.addTransientModifier(new AttributeModifier(
                        INFECTION_ATTACK_DAMAGE_ID,
                        attackPenalty,
                        AttributeModifier.Operation.ADD_VALUE
                ));
            }
        }

        AttributeInstance movementSpeed = living.getAttribute(Attributes.MOVEMENT_SPEED);
        if (movementSpeed != null) {
            double speedPenalty = switch (stage) {
                case 1 -> OpzDefaults.INFECTION_STAGE1_SPEED_PENALTY;
                case 2 -> OpzDefaults.INFECTION_STAGE2_SPEED_PENALTY;
                case 3 -> OpzDefaults.INFECTION_STAGE3_SPEED_PENALTY;
                default -> 0.0;
            };
            if (speedPenalty != 0.0) {
                // ADD_MULTIPLIED_TOTAL scales the final speed by (1 + value), so a value of -0.2
                // keeps 80% of the speed left after all other modifiers.
                movementSpeed.addTransientModifier(new AttributeModifier(
                        INFECTION_MOVEMENT_SPEED_ID,
                        speedPenalty,
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                ));
            }
        }
    }

    /**
     * Many entities lack an attack damage attribute, hence the null checks. Removing an id that
     * isn't present changes nothing, so this can run on entities that carry no penalties.
     */
    public static void clearInfectionStagePenalties(LivingEntity living) {
        AttributeInstance attackDamage = living.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attackDamage != null) {
            attackDamage.removeModifier(INFECTION_ATTACK_DAMAGE_ID);
        }

        AttributeInstance movementSpeed = living.getAttribute(Attributes.MOVEMENT_SPEED);
        if (movementSpeed != null) {
            movementSpeed.removeModifier(INFECTION_MOVEMENT_SPEED_ID);
        }
    }

    public static void grantImmunity(LivingEntity living, int durationTicks) {
        // Amplifier 0, not ambient, with particles and icon shown. Duration is in ticks, so 1200
        // gives one minute at 20 ticks per second.
        living.addEffect(new MobEffectInstance(
                OpzEffects.INFECTION_IMMUNITY,
                durationTicks,
                0,
                false,
                true,
                true
        ));
    }

    public static void clearImmunity(LivingEntity living) {
        living.removeEffect(OpzEffects.INFECTION_IMMUNITY);
    }

    public static boolean isInfected(LivingEntity living) {
        // The stored stage is checked first, so an entity whose stage effect expired or was
        // removed still counts as infected while the record says so.
        if (getStoredStage(living) > 0) {
            return true;
        }

        return living.hasEffect(OpzEffects.INFECTION_STAGE1)
                || living.hasEffect(OpzEffects.INFECTION_STAGE2)
                || living.hasEffect(OpzEffects.INFECTION_STAGE3);
    }

    public static void setStoredInfection(LivingEntity living, int stage, long stageEndGameTime) {
        // getCompoundOrEmpty yields a new empty tag when none exists. The final put stores that
        // new tag and keeps any other keys the existing compound holds.
        CompoundTag root = living.getPersistentData().getCompoundOrEmpty(TAG_ROOT);
        // The infected flag is derived from the stage, so a stage of 0 or below is stored as
        // infected=false with stage 0. A negative end time is stored as 0.
        root.putBoolean(TAG_INFECTED, stage > 0);
        root.putInt(TAG_STAGE, Math.max(0, stage));
        root.putLong(TAG_STAGE_END, Math.max(0L, stageEndGameTime));
        living.getPersistentData().put(TAG_ROOT, root);
    }

    public static void clearStoredInfection(LivingEntity living) {
        living.getPersistentData().remove(TAG_ROOT);
    }

    public static int getStoredStage(LivingEntity living) {
        CompoundTag root = living.getPersistentData().getCompoundOrEmpty(TAG_ROOT);
        // Both readers gate on the infected flag, so a record holding a stage but infected=false
        // reads as stage 0. Missing keys also default to 0.
        if (!root.getBooleanOr(TAG_INFECTED, false)) {
            return 0;
        }
        return Math.max(0, root.getIntOr(TAG_STAGE, 0));
    }

    public static long getStoredStageEndGameTime(LivingEntity living) {
        CompoundTag root = living.getPersistentData().getCompoundOrEmpty(TAG_ROOT);
        if (!root.getBooleanOr(TAG_INFECTED, false)) {
            return 0L;
        }
        // Returns 0 both when the entity is not infected and when no end time was stored, so this
        // value alone cannot tell those cases apart.
        return Math.max(0L, root.getLongOr(TAG_STAGE_END, 0L));
    }

    public static boolean isImmune(LivingEntity living) {
        return living.hasEffect(OpzEffects.INFECTION_IMMUNITY);
    }
}
