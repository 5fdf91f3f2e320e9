/*
 * Runs a staged infection on players, villagers, wandering traders and pillagers. A zombie hit
 * rolls against a chance that can rise with the overworld day and is lowered by worn vests, gas
 * masks and a timed reduction kept in persistent data. OpzInfectionHelper stores the current stage
 * and its end game time; tickInfection reads these each call, advances the stage when time runs
 * out and reapplies the stage effect. The last stage turns a villager into a zombie villager or
 * kills the entity. A separate resistance effect mirrors the active reduction, and configured
 * medical items cure the infection or grant timed immunity.
 */
package dev.callazo.outpostzero.infection;

import dev.callazo.outpostzero.compat.hardcorerevival.HardcoreRevivalCompat;
import dev.callazo.outpostzero.compat.hordes.HordesResistanceCompat;
import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzEffects;
import dev.callazo.outpostzero.registry.OpzItems;

import java.util.Locale;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.illager.Pillager;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Owns the Outpost Zero infection workflow.
 *
 * The infection is modeled as a three-stage debuff disease.
 */
public final class OpzInfectionManager {
    /**
     * Persistent flag on players, set while the resistance effect comes from worn equipment and
     * removed when it comes only from a timed reduction or is cleared.
     */
    private static final String NBT_GAS_MASK_RESISTANCE_INDICATOR = "OutpostZeroGasMaskResistanceIndicator";
    /**
     * Pairs with the end-time key below: the two are written together and cleared together, and a
     * missing end time counts as expired.
     */
    private static final String NBT_TEMPORARY_INFECTION_RESISTANCE_REDUCTION_PERCENT = "OutpostZeroTemporaryInfectionResistanceReductionPercent";
    private static final String NBT_TEMPORARY_INFECTION_RESISTANCE_END_GAME_TIME = "OutpostZeroTemporaryInfectionResistanceEndGameTime";

    /**
     * Damage type used for the killing blow when the final stage runs out.
     */
    private static final ResourceKey<DamageType> INFECTION_DAMAGE_TYPE = ResourceKey.create(
        Registries.DAMAGE_TYPE,
        Identifier.fromNamespaceAndPath("outpostzero", "infection")
    );

    private OpzInfectionManager() {
    }

    public static boolean isInfected(LivingEntity living) {
        return OpzInfectionHelper.isInfected(living);
    }

    /**
     * Does not check the target type; callers pair it with isValidInfectionTarget.
     */
    public static boolean canApplyInfection(LivingEntity living) {
        return OpzInfectionCompat.isFallbackInfectionActive()
            && !isInfected(living)
            && !isImmune(living);
    }

    public static boolean isImmune(LivingEntity living) {
        return OpzInfectionHelper.isImmune(living);
    }

    /**
     * Null-safe. Only these four entity types can be infected, and only while alive.
     */
    public static boolean isValidInfectionTarget(LivingEntity living) {
        return living != null
            && living.isAlive()
            && (living instanceof Player
                || living instanceof Villager
                || living instanceof WanderingTrader
                || living instanceof Pillager);
    }

    /**
     * Always starts at stage 1, so it returns false for an entity that is already infected or
     * immune, or when the fallback infection is off.
     */
    public static boolean applyInfection(LivingEntity living) {
        if (!isValidInfectionTarget(living) || !canApplyInfection(living)) {
            return false;
        }

        return applyInfectionStage(living, 1);
    }

    /**
     * Only the attacker's liveness is checked here; any check on the attacker's type rests with
     * the caller. The random source is the attacker's own.
     */
    public static void tryApplyZombieHitInfection(LivingEntity target, LivingEntity attacker) {
        if (attacker == null || !attacker.isAlive()) {
            return;
        }

        if (!isValidInfectionTarget(target) || !canApplyInfection(target)) {
            return;
        }

        double baseChancePercent = getCurrentZombieHitInfectionChancePercent(target.level());
        double reductionPercent = getActiveInfectionReductionPercent(target);
        // Escalated chance minus all active reduction, clamped to 0..100.
        double effectiveChancePercent = getEffectiveZombieHitInfectionChancePercent(target.level(), target);
        double rollPercent;
        boolean success;
        // A zero chance returns before any random number is drawn.
        if (effectiveChancePercent <= 0.0) {
            return;
        }

        // The roll is uniform in [0, 100), so a chance of 12.5 succeeds on a roll of 12.4 and
        // fails on 12.5. A chance of 100 always succeeds.
        rollPercent = attacker.getRandom().nextDouble() * 100.0;
        success = effectiveChancePercent >= 100.0 || rollPercent < effectiveChancePercent;

        if (!success) {
            return;
        }
        applyInfectionStage(target, 1);
    }

    /**
     * daysToMax must be positive so the per-day slope never divides by zero, and the maximum must
     * exceed the base or there is nothing to climb.
     */
    public static boolean isZombieHitChanceEscalationActive() {
        if (!OpzConfigState.infectionZombieHitChanceEscalationEnabled()) {
            return false;
        }

        int daysToMax = OpzConfigState.infectionZombieHitChanceDaysToMax();
        int maxChance = OpzConfigState.infectionZombieHitChanceMaxPercent();
        int baseChance = OpzConfigState.infectionZombieHitChancePercent();
        return daysToMax > 0 && maxChance > baseChance;
    }

    /**
     * Linear ramp from base to max over daysToMax days. Base 10, max 50, 20 days gives 2 per day:
     * day 7 gives 24, and day 30 gives 70, clamped to 50. Math.round rounds halves up, so a slope
     * of 1.25 on day 2 gives 12.5, which becomes 13.
     */
    public static int getCurrentZombieHitInfectionChancePercent(Level level) {
        int baseChance = OpzConfigState.infectionZombieHitChancePercent();
        if (!isZombieHitChanceEscalationActive()) {
            return baseChance;
        }

        int maxChance = OpzConfigState.infectionZombieHitChanceMaxPercent();
        int daysToMax = OpzConfigState.infectionZombieHitChanceDaysToMax();
        long worldDay = getOverworldDay(level);
        double increasePerDay = (maxChance - baseChance) / (double) daysToMax;
        double scaledChance = baseChance + (increasePerDay * worldDay);
        int currentChance = (int) Math.round(scaledChance);
        return Math.max(baseChance, Math.min(maxChance, currentChance));
    }

    /**
     * A new call overwrites any earlier reduction; it does not stack or keep the larger value. At
     * 25% for 60 seconds at game time 1000, the end time is 2200. force=true refreshes the shown
     * effect even if a matching one is present.
     */
    public static void applyTemporaryInfectionReduction(LivingEntity living, double reductionPercent, int durationSeconds) {
        if (!OpzInfectionCompat.isInfectionResistanceActive() || !isValidInfectionTarget(living)) {
            return;
        }

        // The percent is clamped to 0..100 and a negative duration becomes 0. A zero in either
        // value leaves the existing data untouched.
        reductionPercent = Math.max(0.0, Math.min(100.0, reductionPercent));
        durationSeconds = Math.max(0, durationSeconds);
        if (durationSeconds == 0 || reductionPercent == 0.0) {
            return;
        }

        living.getPersistentData().putDouble(NBT_TEMPORARY_INFECTION_RESISTANCE_REDUCTION_PERCENT, reductionPercent);
        living.getPersistentData().putLong(NBT_TEMPORARY_INFECTION_RESISTANCE_END_GAME_TIME, living.level().getGameTime() + (durationSeconds * 20L));
        HordesResistanceCompat.syncTemporaryInfectionResistance(living, reductionPercent);
        updateDisplayedInfectionResistanceEffect(living, true);
    }

    /**
     * The timed reduction plus equipment reduction, with no upper cap. The cap comes only when it
     * is subtracted in getEffectiveZombieHitInfectionChancePercent.
     */
    public static double getActiveInfectionReductionPercent(LivingEntity living) {
        double reductionPercent = getTemporaryInfectionReductionPercent(living);
        reductionPercent += getEquipmentInfectionReductionPercent(living);
        return Math.max(0.0, reductionPercent);
    }

    /**
     * Both vests use the chest slot, so at most one vest bonus applies, and the light vest is
     * checked first. The gas mask bonus adds on top of either vest.
     */
    public static double getEquipmentInfectionReductionPercent(LivingEntity living) {
        if (living == null) {
            return 0.0;
        }

        double reductionPercent = 0.0;
        if (isWearingLightVest(living)) {
            reductionPercent += OpzDefaults.LIGHT_VEST_INFECTION_CHANCE_REDUCTION_PERCENT;
        } else if (isWearingSpecOpsVest(living)) {
            reductionPercent += OpzDefaults.SPEC_OPS_VEST_INFECTION_CHANCE_REDUCTION_PERCENT;
        }

        if (isWearingGasMask(living)) {
            reductionPercent += OpzDefaults.GAS_MASK_INFECTION_CHANCE_REDUCTION_PERCENT;
        }

        return reductionPercent;
    }

    public static boolean isWearingLightVest(LivingEntity living) {
        if (living == null) {
            return false;
        }

        return living.getItemBySlot(EquipmentSlot.CHEST).is(OpzItems.LIGHT_VEST.get());
    }

    public static boolean isWearingSpecOpsVest(LivingEntity living) {
        if (living == null) {
            return false;
        }

        return living.getItemBySlot(EquipmentSlot.CHEST).is(OpzItems.SPEC_OPS_VEST.get());
    }

    public static boolean isWearingGasMask(LivingEntity living) {
        if (living == null) {
            return false;
        }

        return living.getItemBySlot(EquipmentSlot.HEAD).is(OpzItems.GAS_MASK.get());
    }

    /**
     * If resistance is off or the player is not a valid target (for example dead), the shown
     * effect and any timed reduction are removed. Otherwise the live timed percent is pushed to
     * the Hordes compat, and the shown effect is refreshed only when needed.
     */
    public static void tickInfectionResistanceIndicator(Player player) {
        if (!OpzInfectionCompat.isInfectionResistanceActive() || !isValidInfectionTarget(player)) {
            clearDisplayedInfectionResistanceEffect(player);
            clearTemporaryInfectionReduction(player);
            return;
        }

        HordesResistanceCompat.syncTemporaryInfectionResistance(player, getTemporaryInfectionReductionPercent(player));
        updateDisplayedInfectionResistanceEffect(player, false);
    }

    /**
     * This can change state: reading an expired or zero reduction deletes its keys through
     * hasActiveTemporaryInfectionReduction.
     */
    public static double getTemporaryInfectionReductionPercent(LivingEntity living) {
        if (!hasActiveTemporaryInfectionReduction(living)) {
            return 0.0;
        }

        return Math.max(0.0, living.getPersistentData().getDouble(NBT_TEMPORARY_INFECTION_RESISTANCE_REDUCTION_PERCENT).orElse(0.0));
    }

    public static int getTemporaryInfectionReductionRemainingSeconds(LivingEntity living) {
        if (!hasActiveTemporaryInfectionReduction(living)) {
            return 0;
        }

        long endGameTime = living.getPersistentData().getLong(NBT_TEMPORARY_INFECTION_RESISTANCE_END_GAME_TIME).orElse(0L);
        long remainingTicks = Math.max(0L, endGameTime - living.level().getGameTime());
        // Rounds up, so 21 remaining ticks show as 2 seconds and 20 ticks as 1.
        return (int) Math.ceil(remainingTicks / 20.0D);
    }

    /**
     * Equipment always gives amplifier 2, whatever the timed value. A timed reduction at or above
     * the refined threshold gives 1, any smaller positive one gives 0, and -1 means no effect
     * should be shown.
     */
    public static int getInfectionResistanceDisplayAmplifier(LivingEntity living) {
        if (hasInfectionResistanceEquipment(living)) {
            return 2;
        }

        double temporaryReduction = getTemporaryInfectionReductionPercent(living);
        if (temporaryReduction >= OpzDefaults.REFINED_INFECTION_CHANCE_REDUCTION_PERCENT) {
            return 1;
        }

        if (temporaryReduction > 0.0) {
            return 0;
        }

        return -1;
    }

    /**
     * Turns the amplifier into a 1..3 level, with 0 when nothing is active.
     */
    public static int getInfectionResistanceDisplayLevel(LivingEntity living) {
        int amplifier = getInfectionResistanceDisplayAmplifier(living);
        return amplifier < 0 ? 0 : amplifier + 1;
    }

    /**
     * An absent end time reads as 0, which is never after the current game time, so an entity
     * without data goes through the clear path, including the Hordes clear call, on each check.
     */
    private static boolean hasActiveTemporaryInfectionReduction(LivingEntity living) {
        long endGameTime = living.getPersistentData().getLong(NBT_TEMPORARY_INFECTION_RESISTANCE_END_GAME_TIME).orElse(0L);
        if (endGameTime <= living.level().getGameTime()) {
            clearTemporaryInfectionReduction(living);
            return false;
        }

        if (living.getPersistentData().getDouble(NBT_TEMPORARY_INFECTION_RESISTANCE_REDUCTION_PERCENT).orElse(0.0) <= 0.0) {
            clearTemporaryInfectionReduction(living);
            return false;
        }

        return true;
    }

    /**
     * Removes both keys and also clears the mirrored value in the Hordes compat.
     */
    private static void clearTemporaryInfectionReduction(LivingEntity living) {
        living.getPersistentData().remove(NBT_TEMPORARY_INFECTION_RESISTANCE_REDUCTION_PERCENT);
        living.getPersistentData().remove(NBT_TEMPORARY_INFECTION_RESISTANCE_END_GAME_TIME);
        HordesResistanceCompat.clearTemporaryInfectionResistance(living);
    }

    /**
     * Equipment-based effects use a fixed duration. Timed effects last the remaining seconds in
     * ticks, with a minimum of 1.
     */
    private static void updateDisplayedInfectionResistanceEffect(LivingEntity living, boolean force) {
        int amplifier = getInfectionResistanceDisplayAmplifier(living);
        if (amplifier < 0) {
            clearDisplayedInfectionResistanceEffect(living);
            return;
        }

        boolean hasResistanceEquipment = hasInfectionResistanceEquipment(living);
        int durationTicks = hasResistanceEquipment
            ? OpzDefaults.EQUIPMENT_INFECTION_RESISTANCE_EFFECT_DURATION_TICKS
            : Math.max(1, getTemporaryInfectionReductionRemainingSeconds(living) * 20);
        MobEffectInstance activeResistance = living.getEffect(OpzEffects.INFECTION_RESISTANCE);

        // When not forced, a matching amplifier with more time left than the refresh threshold is
        // left alone, so the effect is not re-added on every call.
        if (!force && activeResistance != null && activeResistance.getAmplifier() == amplifier
            && activeResistance.getDuration() > OpzDefaults.EQUIPMENT_INFECTION_RESISTANCE_EFFECT_REFRESH_THRESHOLD_TICKS) {
            return;
        }

        // A different amplifier is removed first, so a lower level replaces a higher one instead
        // of being merged into it by addEffect.
        if (activeResistance != null && activeResistance.getAmplifier() != amplifier) {
            living.removeEffect(OpzEffects.INFECTION_RESISTANCE);
        }

        // Not ambient, with particles and icon visible.
        living.addEffect(new MobEffectInstance(OpzEffects.INFECTION_RESISTANCE, durationTicks, amplifier, false, true, true));
        if (hasResistanceEquipment && living instanceof Player player) {
            player.getPersistentData().putBoolean(NBT_GAS_MASK_RESISTANCE_INDICATOR, true);
        } else if (living instanceof Player player) {
            player.getPersistentData().remove(NBT_GAS_MASK_RESISTANCE_INDICATOR);
        }
    }

    private static boolean hasInfectionResistanceEquipment(LivingEntity living) {
        return isWearingLightVest(living) || isWearingSpecOpsVest(living) || isWearingGasMask(living);
    }

    /**
     * Removes both the effect and the player's equipment flag so they stay in step.
     */
    private static void clearDisplayedInfectionResistanceEffect(LivingEntity living) {
        living.removeEffect(OpzEffects.INFECTION_RESISTANCE);
        if (living instanceof Player player) {
            player.getPersistentData().remove(NBT_GAS_MASK_RESISTANCE_INDICATOR);
        }
    }

    /**
     * Minutes are not capped: 125 gives "02:05", 6000 gives "100:00", and negatives give "00:00".
     * Locale.ROOT keeps the digits ASCII.
     */
    public static String formatDurationMinutesSeconds(int totalSeconds) {
        int clamped = Math.max(0, totalSeconds);
        int minutes = clamped / 60;
        int seconds = clamped % 60;
        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }

    /**
     * For example, a chance of 24 with 10 from a timed reduction and a 5 from a vest gives 9. A
     * reduction larger than the chance gives 0.
     */
    public static double getEffectiveZombieHitInfectionChancePercent(Level level, LivingEntity living) {
        double escalatedChancePercent = getCurrentZombieHitInfectionChancePercent(level);
        double reductionPercent = getActiveInfectionReductionPercent(living);
        return Math.max(0.0, Math.min(100.0, escalatedChancePercent - reductionPercent));
    }

    /**
     * Always reads the overworld, whichever dimension the level is in, at 24000 ticks per day, so
     * clock time 50000 is day 2. A level that is not a ServerLevel counts as day 0.
     */
    public static long getOverworldDay(Level level) {
        if (level instanceof ServerLevel serverLevel) {
            ServerLevel overworld = serverLevel.getServer().overworld();
            return Math.max(0L, overworld.getOverworldClockTime() / 24000L);
        }

        return 0L;
    }

    /**
     * Same slope as the escalation ramp, and 0 when escalation is inactive.
     */
    public static double getZombieHitInfectionChanceDailyIncrease() {
        if (!isZombieHitChanceEscalationActive()) {
            return 0.0;
        }

        return (OpzConfigState.infectionZombieHitChanceMaxPercent() - OpzConfigState.infectionZombieHitChancePercent())
            / (double) OpzConfigState.infectionZombieHitChanceDaysToMax();
    }

    /**
     * Returns whether there was an infection to clear.
     */
    public static boolean clearInfection(LivingEntity living) {
        if (!isInfected(living)) {
            return false;
        }

        OpzInfectionHelper.clearInfection(living);
        return true;
    }

    /**
     * Any infection is cleared before immunity starts. Seconds become ticks, and a negative value
     * gives zero ticks.
     */
    public static void grantImmunity(LivingEntity living, int durationSeconds) {
        if (!isValidInfectionTarget(living)) {
            return;
        }

        clearInfection(living);
        OpzInfectionHelper.grantImmunity(living, Math.max(0, durationSeconds) * 20);
    }

    public static boolean clearImmunity(LivingEntity living) {
        if (!isImmune(living)) {
            return false;
        }

        OpzInfectionHelper.clearImmunity(living);
        return true;
    }

    /**
     * The stored stage wins. Without it, effects are scanned from the highest stage down, so stage
     * 3 is reported if several are present.
     */
    public static int getCurrentInfectionStage(LivingEntity living) {
        int storedStage = OpzInfectionHelper.getStoredStage(living);
        if (storedStage > 0) {
            return storedStage;
        }

        for (int stage = getFinalInfectionStage(); stage >= 1; stage--) {
            Holder<MobEffect> effectHolder = getInfectionEffectForStage(stage);
            if (effectHolder != null && living.hasEffect(effectHolder)) {
                return stage;
            }
        }

        return 0;
    }

    /**
     * Reads only the effects, not the stored stage, and returns the highest stage effect present.
     */
    @Nullable
    public static MobEffectInstance getCurrentInfectionEffect(LivingEntity living) {
        for (int stage = getFinalInfectionStage(); stage >= 1; stage--) {
            Holder<MobEffect> effectHolder = getInfectionEffectForStage(stage);
            if (effectHolder == null) {
                continue;
            }

            MobEffectInstance effect = living.getEffect(effectHolder);
            if (effect != null) {
                return effect;
            }
        }

        return null;
    }

    public static int getFinalInfectionStage() {
        return 3;
    }

    public static boolean isFinalInfectionStage(int stage) {
        return stage >= getFinalInfectionStage();
    }

    /**
     * Any stage outside 1..3 falls back to the stage 1 duration.
     */
    public static int getInfectionStageDurationTicks(int stage) {
        if (stage == 1) {
            return OpzConfigState.infectionStage1DurationSeconds() * 20;
        }

        if (stage == 2) {
            return OpzConfigState.infectionStage2DurationSeconds() * 20;
        }

        if (stage == 3) {
            return OpzConfigState.infectionStage3DurationSeconds() * 20;
        }

        return OpzConfigState.infectionStage1DurationSeconds() * 20;
    }

    /**
     * Stage 1 is refused for an already infected entity, so repeat hits do not restart the clock,
     * while higher stages are allowed so the infection can advance. Stages above 3 fail at the
     * effect lookup.
     */
    public static boolean applyInfectionStage(LivingEntity living, int stage) {
        if (!OpzInfectionCompat.isFallbackInfectionActive()
            || !isValidInfectionTarget(living)
            || isImmune(living)
            || stage <= 0) {
            return false;
        }

        if (stage == 1 && isInfected(living)) {
            return false;
        }

        Holder<MobEffect> effectHolder = getInfectionEffectForStage(stage);
        if (effectHolder == null) {
            return false;
        }

        int durationTicks = getInfectionStageDurationTicks(stage);
        // A configured duration of zero or less turns that stage off.
        if (durationTicks <= 0) {
            return false;
        }

        // The stored end time is written before the effects change. tickInfection relies on it,
        // not on the effect timer, to decide when the stage ends.
        long stageEndGameTime = living.level().getGameTime() + durationTicks;
        OpzInfectionHelper.setStoredInfection(living, stage, stageEndGameTime);

        // Old stage effects are removed first, so only one stage effect is present at a time,
        // always at amplifier 0.
        OpzInfectionHelper.clearDisplayedInfectionEffects(living);
        OpzInfectionHelper.infectStage(living, new MobEffectInstance(effectHolder, durationTicks, 0, false, true, true));
        OpzInfectionHelper.applyInfectionSideEffects(living, stage);
        return true;
    }

    public static boolean advanceToNextInfectionStage(LivingEntity living, int currentStage) {
        int nextStage = currentStage + 1;
        // The final stage has no next stage and returns false.
        if (isFinalInfectionStage(currentStage)) {
            return false;
        }

        return applyInfectionStage(living, nextStage);
    }

    /**
     * An expired stage number of 0 or less is treated as 1.
     */
    public static void onInfectionStageExpired(LivingEntity living, int expiredStage) {
        if (!OpzInfectionCompat.isFallbackInfectionActive()
            || !isValidInfectionTarget(living)
            || !living.isAlive()) {
            return;
        }

        int currentStage = Math.max(1, expiredStage);
        int storedStage = OpzInfectionHelper.getStoredStage(living);
        // Ignores an expiry reported for a stage other than the stored one.
        if (storedStage > 0 && storedStage != currentStage) {
            return;
        }

        // Ignores an expiry that comes before the stored end time.
        if (storedStage > 0 && living.level().getGameTime() < OpzInfectionHelper.getStoredStageEndGameTime(living)) {
            return;
        }

        // If advancing fails for any reason, such as the next stage having a duration of zero, the
        // final-stage outcome runs instead.
        if (!isFinalInfectionStage(currentStage) && advanceToNextInfectionStage(living, currentStage)) {
            return;
        }

        onFinalInfectionStageExpired(living);
    }

    /**
     * Only on a server level. The infection data is cleared before conversion or damage, so the
     * entity is not treated as infected afterwards.
     */
    public static void onFinalInfectionStageExpired(LivingEntity living) {
        if (!OpzInfectionCompat.isFallbackInfectionActive()
            || !isValidInfectionTarget(living)
            || !living.isAlive()) {
            return;
        }

        if (!(living.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        OpzInfectionHelper.clearInfection(living);
        // A villager whose conversion fails falls through and is damaged like any other target.
        if (living instanceof Villager villager && convertVillagerToZombieVillager(serverLevel, villager)) {
            return;
        }

        if (living instanceof Player) {
            // Tells the Hardcore Revival compat whether this death should bypass its knockout,
            // before the damage is dealt.
            HardcoreRevivalCompat.syncInfectionInstantDeathSource(OpzConfigState.infectionDeathBypassesHardcoreRevivalKnockout());
        }
        // Float.MAX_VALUE damage is meant to kill outright. If the target survives, kill finishes
        // it, except for players while Hardcore Revival is loaded.
        living.hurtServer(serverLevel, living.damageSources().source(INFECTION_DAMAGE_TYPE), Float.MAX_VALUE);
        if (living.isAlive() && (!(living instanceof Player) || !HardcoreRevivalCompat.isLoaded())) {
            living.kill(serverLevel);
        }
    }

    /**
     * Returns false only when the entity type cannot create a zombie villager. In that case the
     * villager is untouched.
     */
    private static boolean convertVillagerToZombieVillager(ServerLevel serverLevel, Villager villager) {
        ZombieVillager zombieVillager = EntityTypes.ZOMBIE_VILLAGER.create(serverLevel, EntitySpawnReason.CONVERSION);
        if (zombieVillager == null) {
            return false;
        }

        BlockPos pos = villager.blockPosition();
        villager.getHealth();
        villager.getAttributeValue(Attributes.MAX_HEALTH);
        zombieVillager.snapTo(villager.getX(), villager.getY(), villager.getZ(), villager.getYRot(), villager.getXRot());
        zombieVillager.setYHeadRot(villager.getYHeadRot());
        // finalizeSpawn runs before the villager data, gossips, trades and XP are copied, so the
        // copied values take the place of whatever the spawn setup chose.
        zombieVillager.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(pos), EntitySpawnReason.CONVERSION, null);
        zombieVillager.setVillagerData(villager.getVillagerData());
        zombieVillager.setGossips(villager.getGossips().copy());
        zombieVillager.setTradeOffers(villager.getOffers().copy());
        zombieVillager.setVillagerXp(villager.getVillagerXp());
        if (villager.hasCustomName()) {
            zombieVillager.setCustomName(villager.getCustomName());
            zombieVillager.setCustomNameVisible(villager.isCustomNameVisible());
        }

        // The new entity is added before the villager is removed. The sound plays at the
        // villager's old block position.
        serverLevel.addFreshEntity(zombieVillager);
        villager.discard();
        serverLevel.playSound(null, pos, SoundEvents.ZOMBIE_VILLAGER_CONVERTED, SoundSource.HOSTILE, 1.0F, 1.0F);
        return true;
    }

    /**
     * Only runs on the server, for a living valid target with a stored stage.
     */
    public static void tickInfection(LivingEntity living) {
        if (!(living.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (!OpzInfectionCompat.isFallbackInfectionActive()
            || !isValidInfectionTarget(living)
            || !living.isAlive()) {
            return;
        }

        int stage = OpzInfectionHelper.getStoredStage(living);
        if (stage <= 0) {
            return;
        }

        long stageEndGameTime = OpzInfectionHelper.getStoredStageEndGameTime(living);
        // A stored stage with no end time is repaired from the current stage effect's remaining
        // duration. If there is no such effect, the stale stage is cleared.
        if (stageEndGameTime <= 0L) {
            MobEffectInstance currentEffect = getCurrentInfectionEffect(living);
            if (currentEffect != null) {
                OpzInfectionHelper.setStoredInfection(living, stage, serverLevel.getGameTime() + Math.max(1, currentEffect.getDuration()));
            } else {
                OpzInfectionHelper.clearInfection(living);
            }
            return;
        }

        // Expiry is checked on every call, but effects are only reapplied on ticks that are a
        // multiple of the interval.
        if (serverLevel.getGameTime() >= stageEndGameTime) {
            onInfectionStageExpired(living, stage);
            return;
        }

        // Remaining ticks are clamped to the int range and to at least 1. An end of 12000 at game
        // time 11900 gives 100.
        int remainingTicks = Math.max(1, (int) Math.min(Integer.MAX_VALUE, stageEndGameTime - serverLevel.getGameTime()));
        // The interval is raised to at least 1 so the modulo below never divides by zero.
        int reapplyInterval = Math.max(1, OpzDefaults.INFECTION_EFFECT_REAPPLY_INTERVAL_TICKS);
        if (serverLevel.getGameTime() % reapplyInterval != 0L) {
            return;
        }

        ensureDisplayedInfectionEffects(living, stage, remainingTicks);
    }

    /**
     * Re-adds the stage effect with the remaining time only if it has gone missing. Stage
     * penalties are reapplied on each call either way.
     */
    private static void ensureDisplayedInfectionEffects(LivingEntity living, int stage, int remainingTicks) {
        Holder<MobEffect> effectHolder = getInfectionEffectForStage(stage);
        if (effectHolder == null) {
            return;
        }

        MobEffectInstance infectionInstance = living.getEffect(effectHolder);
        if (infectionInstance == null) {
            OpzInfectionHelper.clearDisplayedInfectionEffects(living);
            OpzInfectionHelper.infectStage(living, new MobEffectInstance(effectHolder, remainingTicks, 0, false, true, true));
        }

        OpzInfectionHelper.applyInfectionStagePenalties(living, stage);
    }

    /**
     * Zombie villagers fail isValidInfectionTarget, so their leftover stage and immunity effects
     * are removed here instead. The check reads effects, not stored data.
     */
    public static void clearRetainedFallbackEffects(ZombieVillager zombieVillager) {
        if (!OpzInfectionCompat.isFallbackInfectionActive() || zombieVillager == null || !zombieVillager.isAlive()) {
            return;
        }

        boolean hadStage1 = zombieVillager.hasEffect(OpzEffects.INFECTION_STAGE1);
        boolean hadStage2 = zombieVillager.hasEffect(OpzEffects.INFECTION_STAGE2);
        boolean hadStage3 = zombieVillager.hasEffect(OpzEffects.INFECTION_STAGE3);
        boolean hadImmunity = zombieVillager.hasEffect(OpzEffects.INFECTION_IMMUNITY);

        if (!hadStage1 && !hadStage2 && !hadStage3 && !hadImmunity) {
            return;
        }

        OpzInfectionHelper.clearInfection(zombieVillager);
        zombieVillager.removeEffect(OpzEffects.INFECTION_IMMUNITY);
    }

    public static void cureInfection(LivingEntity living) {
        clearInfection(living);
    }

    public static boolean isCureItem(ItemStack stack) {
        return matchesItemId(stack, OpzConfigState.infectionCureItems());
    }

    public static boolean isImmunityItem(ItemStack stack) {
        return getImmunityDurationSeconds(stack) > 0;
    }

    /**
     * Either kind of item cures. Immunity items then also grant immunity for their configured
     * time.
     */
    public static void applyMedicalItemEffects(LivingEntity living, ItemStack stack) {
        if (!OpzInfectionCompat.isFallbackInfectionActive() || !isValidInfectionTarget(living)) {
            return;
        }

        boolean cureItem = isCureItem(stack);
        boolean immunityItem = isImmunityItem(stack);

        if (cureItem || immunityItem) {
            cureInfection(living);
        }

        if (immunityItem) {
            grantImmunity(living, getImmunityDurationSeconds(stack));
        }
    }

    /**
     * The longest configured immunity time, or 0 if no immunity items are configured.
     */
    public static int getDefaultImmunityDurationSeconds() {
        int best = 0;
        for (int seconds : OpzConfigState.infectionImmunityItems().values()) {
            if (seconds > best) {
                best = seconds;
            }
        }
        return best;
    }

    /**
     * Items are matched by their full registry id string in namespace:path form, and an unlisted
     * item gives 0.
     */
    public static int getImmunityDurationSeconds(ItemStack stack) {
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        return OpzConfigState.infectionImmunityItems().getOrDefault(itemId, 0);
    }

    private static boolean matchesItemId(ItemStack stack, Set<String> itemIds) {
        return itemIds.contains(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
    }

    /**
     * Only stages 1 to 3 have an effect; any other value returns null.
     */
    @Nullable
    public static Holder<MobEffect> getInfectionEffectForStage(int stage) {
        return switch (stage) {
            case 1 -> OpzEffects.INFECTION_STAGE1;
            case 2 -> OpzEffects.INFECTION_STAGE2;
            case 3 -> OpzEffects.INFECTION_STAGE3;
            default -> null;
        };
    }

    /**
     * Three fixed decimals in the root locale, so 12.5 becomes "12.500".
     */
    private static String formatPercent(double value) {
        return String.format(Locale.ROOT, "%.3f", value);
    }

    /**
     * The entity type's short string, then "#", then the entity's numeric id.
     */
    private static String describeEntity(LivingEntity living) {
        return living.getType().toShortString() + "#" + living.getId();
    }
}
