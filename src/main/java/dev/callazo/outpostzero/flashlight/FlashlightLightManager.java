/*
 * Runs a per-player flashlight on the server. Each tick it drains batteries or lantern fuel,
 * places a light block a short way along the player's gaze, and moves that block as the player
 * looks around; it can also place light-emitting entities spread over a fan of rays. tick is the
 * entry point: it checks the player, the held enabled flashlight and its charge, then the
 * low-battery flicker and the login delay, and only then lets tickNormalUpdate pick a target with
 * a raycast, a distance compression and a backtrack toward the eye. Per-player progress lives in a
 * static map keyed by UUID, holding the tracked block position, dimension, last view, tick stamps
 * and entity slots. onPlayerLogin arms a delay that tick counts down before any placement, and
 * clearFor removes the block and the entities whenever management stops.
 */
package dev.callazo.outpostzero.flashlight;

import dev.callazo.outpostzero.block.LightBlock;
import dev.callazo.outpostzero.compat.curios.CuriosCompat;
import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.item.BatteryItem;
import dev.callazo.outpostzero.item.FlashlightItem;
import dev.callazo.outpostzero.item.LanternBlockItem;
import dev.callazo.outpostzero.registry.OpzBlocks;
import dev.callazo.outpostzero.registry.OpzEntities;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.world.entity.FlashlightDynamicLightEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FlashlightLightManager {
    /**
     * Up to this many blocks the beam anchor stays at the true hit distance; beyond it
     * compressBeamDistance pulls the anchor toward the eye by FAR_DISTANCE_BIAS.
     */
    private static final double FULL_CONFIDENCE_DISTANCE = OpzDefaults.FLASHLIGHT_STABLE_NEAR_DISTANCE_BLOCKS;
    private static final double FAR_DISTANCE_BIAS = OpzDefaults.FLASHLIGHT_FAR_DISTANCE_BIAS;
    /**
     * Length of the gaze raycast and the cap on the compressed anchor distance; the entity-light
     * rays also use it as their reach.
     */
    private static final double FORWARD_DISTANCE = OpzDefaults.FLASHLIGHT_FORWARD_DISTANCE_BLOCKS;
    /**
     * The backtrack visits BACKTRACK_STEPS + 1 samples, the anchor itself included, each
     * BACKTRACK_STEP_SIZE blocks nearer the eye than the last.
     */
    private static final int BACKTRACK_STEPS = OpzDefaults.FLASHLIGHT_BACKTRACK_MAX_STEPS;
    private static final double BACKTRACK_STEP_SIZE = OpzDefaults.FLASHLIGHT_BACKTRACK_STEP_BLOCKS;
    /**
     * Minimum gap between block-light recomputations, except when the tracked block has been
     * displaced.
     */
    private static final int UPDATE_INTERVAL_TICKS = OpzDefaults.FLASHLIGHT_UPDATE_INTERVAL_TICKS;
    private static final int LOGIN_DELAY_TICKS = OpzDefaults.FLASHLIGHT_LOGIN_DELAY_TICKS;
    private static final int BOOTSTRAP_DIAGNOSTIC_TICKS = OpzDefaults.FLASHLIGHT_INITIAL_DIAGNOSTIC_TICKS;
    /**
     * One entry per managed player UUID; entries are created by tick or at login and removed only
     * by clearFor, which also removes that player's world light and entity lights.
     */
    private static final Map<UUID, ActiveFlashlightState> ACTIVE = new HashMap<>();

    /**
     * Never instantiated; all state lives in the static map.
     */
    private FlashlightLightManager() {
    }

    /**
     * Called once per server tick for each player. Each failed check ends in clearFor, so a dead,
     * spectating or empty-handed player never keeps a light; the low-battery blackout and the
     * login delay instead keep the state entry and only suppress or postpone output.
     */
    public static void tick(@NotNull ServerPlayer player) {
        if (!shouldManageFlashlight(player)) {
            clearFor(player);
            return;
        }

        ServerLevel level = player.level();
        UUID playerId = player.getUUID();

        // Runs before the held check so an enabled belt light keeps draining when nothing is held;
        // it does nothing while an enabled flashlight is in either hand.
        drainBeltLightIfNeeded(player);

        ItemStack activeStack = getHeldEnabledFlashlight(player);
        if (activeStack.isEmpty()) {
            clearFor(player);
            return;
        }

        // A flashlight that is on with an unusable battery is switched off here, so later ticks
        // see it as not enabled at all.
        if (!FlashlightItem.hasUsableBattery(activeStack)) {
            FlashlightItem.setEnabled(activeStack, false);
            clearFor(player);
            return;
        }

        // Charge is checked again after draining because this tick's drain can empty the battery;
        // otherwise a light would still be placed on the tick it ran out.
        drainBatteryIfDue(player, activeStack);
        if (!FlashlightItem.hasUsableBattery(activeStack)) {
            FlashlightItem.setEnabled(activeStack, false);
            clearFor(player);
            return;
        }

        // State is created only after every item check passes, tagged with the current dimension;
        // an entry left from another dimension is reconciled just below.
        ActiveFlashlightState state = ACTIVE.computeIfAbsent(
            playerId,
            ignored -> new ActiveFlashlightState(level.dimension())
        );
        handleDimensionChange(level, state);

        // A blackout removes both the block light and the entity lights but keeps the entry, so
        // the next lit tick places a fresh light; the login delay does not count down during a
        // blackout.
        if (isLowBatteryBlackoutActive(player, activeStack, level.getGameTime())) {
            suppressTrackedLight(level, state);
            debugPostBootstrap(
                state,
                "low-battery blackout active batteryPercent="
                    + BatteryItem.getChargePercent(FlashlightItem.getStoredBattery(activeStack))
            );
            consumePostBootstrapDiagnosticTick(state);
            return;
        }

        // Nothing is placed while the login delay runs; the counter falls by one per tick, so a
        // delay of N skips exactly N ticks before the first tickNormalUpdate.
        if (state.loginDelayTicksRemaining > 0) {
            debugPostBootstrap(
                state,
                "login delay ticksRemaining=" + state.loginDelayTicksRemaining
                    + " CurrentLightPos=" + state.currentLightPos
                    + " CurrentBlock=" + describeBlock(level, state.currentLightPos)
            );
            state.loginDelayTicksRemaining--;
            consumePostBootstrapDiagnosticTick(state);
            return;
        }

        tickNormalUpdate(player, level, state);
        if (state.initialDiagnosticTicksRemaining == 1) {
        }
        consumePostBootstrapDiagnosticTick(state);
    }

    /**
     * Only primes state; the light itself appears once tick has counted the delay down.
     */
    public static void onPlayerLogin(@NotNull ServerPlayer player) {
        ServerLevel level = player.level();
        UUID playerId = player.getUUID();
        primeLoginBootstrapState(level, playerId);
    }

    /**
     * Only a server level holds tracked lights, so players in any other level are ignored.
     */
    public static void clearFor(@NotNull Player player) {
        if (player.level() instanceof ServerLevel serverLevel) {
            clearFor(serverLevel, player.getUUID());
        }
    }

    /**
     * The entry is removed first, so later ticks start from scratch. The block light is removed in
     * the dimension recorded in the state, which can differ from level after travel; if that level
     * cannot be found, the given level is used.
     */
    public static void clearFor(@NotNull ServerLevel level, @NotNull UUID playerId) {
        ActiveFlashlightState state = ACTIVE.remove(playerId);
        if (state == null) {
            return;
        }
        ServerLevel trackedLevel = level.getServer().getLevel(state.dimension);
        clearTrackedLight(trackedLevel != null ? trackedLevel : level, state);
    }

    /**
     * Dead, spectating and removed players get their light cleared by tick.
     */
    private static boolean shouldManageFlashlight(@NotNull ServerPlayer player) {
        return player.isAlive() && !player.isSpectator() && !player.isRemoved();
    }

    /**
     * Handles lights worn in the belt slot. A lantern burns fuel on every call with no interval
     * and switches off at zero fuel; a flashlight is switched off once its battery is unusable and
     * otherwise drains on the same game-time interval as a held one.
     */
    private static void drainBeltLightIfNeeded(@NotNull ServerPlayer player) {
        if (hasEnabledHeldFlashlight(player)) {
            return;
        }

        // Finds the first enabled flashlight or lantern in the belt slot; each update below
        // re-selects by a predicate for just the item type found here.
        ItemStack beltLight = CuriosCompat.getFirstEquippedInSlot(
            player,
            "belt",
            stack -> (stack.is(OpzItems.FLASHLIGHT.get()) && FlashlightItem.isEnabled(stack))
                || (stack.is(OpzItems.LANTERN.get()) && LanternBlockItem.isEnabled(stack))
        );
        if (beltLight.isEmpty()) {
            return;
        }

        if (beltLight.is(OpzItems.LANTERN.get())) {
            CuriosCompat.updateFirstEquippedInSlot(
                player,
                "belt",
                stack -> stack.is(OpzItems.LANTERN.get()) && LanternBlockItem.isEnabled(stack),
                stack -> {
                    // At zero fuel the lantern is switched off on this call and drained no
                    // further.
                    if (LanternBlockItem.getFuelTicks(stack) <= 0) {
                        LanternBlockItem.setEnabled(stack, false);
                    } else {
                        LanternBlockItem.drainFuel(stack);
                    }
                }
            );
            // Pushes the changed belt stack out through the player's open menu.
            player.containerMenu.broadcastChanges();
            return;
        }

        if (!FlashlightItem.hasUsableBattery(beltLight)) {
            CuriosCompat.updateFirstEquippedInSlot(
                player,
                "belt",
                stack -> stack.is(OpzItems.FLASHLIGHT.get()) && FlashlightItem.isEnabled(stack),
                stack -> FlashlightItem.setEnabled(stack, false)
            );
            player.containerMenu.broadcastChanges();
            return;
        }

        ServerLevel level = player.level();
        // Drain happens only on game times that are multiples of the interval, e.g. 0, 20, 40 for
        // an interval of 20, so every player drains on the same ticks.
        if ((level.getGameTime() % OpzDefaults.FLASHLIGHT_DRAIN_INTERVAL_TICKS) != 0L) {
            return;
        }

        CuriosCompat.updateFirstEquippedInSlot(
            player,
            "belt",
            stack -> stack.is(OpzItems.FLASHLIGHT.get()) && FlashlightItem.isEnabled(stack),
            stack -> {
                // A drain that empties the battery also switches the flashlight off in the same
                // update.
                FlashlightItem.drainStoredBattery(stack, OpzDefaults.FLASHLIGHT_DRAIN_FE_PER_INTERVAL);
                if (!FlashlightItem.hasUsableBattery(stack)) {
                    FlashlightItem.setEnabled(stack, false);
                }
            }
        );
        player.containerMenu.broadcastChanges();
    }

    /**
     * Drains the held flashlight only on game times divisible by the drain interval; it never
     * switches the light off, which tick does after its recheck.
     */
    private static void drainBatteryIfDue(@NotNull ServerPlayer player, @NotNull ItemStack flashlight) {
        ServerLevel level = player.level();
        if ((level.getGameTime() % OpzDefaults.FLASHLIGHT_DRAIN_INTERVAL_TICKS) != 0L) {
            return;
        }
        FlashlightItem.drainStoredBattery(flashlight, OpzDefaults.FLASHLIGHT_DRAIN_FE_PER_INTERVAL);
    }

    // Deterministic per-player flicker pattern while the battery is nearly empty.
    private static boolean isLowBatteryBlackoutActive(
        @NotNull ServerPlayer player,
        @NotNull ItemStack flashlight,
        long gameTime
    ) {
        // Returns true when the light should be dark this tick. Only a battery above 0 and at most
        // the threshold percent flickers; a missing or empty battery returns false, and tick
        // handles those cases.
        int thresholdPercent = OpzDefaults.FLASHLIGHT_LOW_BATTERY_FLICKER_THRESHOLD_PERCENT;
        ItemStack battery = FlashlightItem.getStoredBattery(flashlight);
        if (battery.isEmpty()) {
            return false;
        }

        int batteryPercent = BatteryItem.getChargePercent(battery);
        if (batteryPercent <= 0 || batteryPercent > thresholdPercent) {
            return false;
        }

        // The config values are clamped so the window is at least one tick and no max falls below
        // its min, which keeps the divisors and ranges below positive.
        int windowTicks = Math.max(1, OpzDefaults.FLASHLIGHT_LOW_BATTERY_FLICKER_CYCLE_TICKS);
        int minBlackoutTicks = Math.max(0, OpzDefaults.FLASHLIGHT_LOW_BATTERY_BLACKOUT_MIN_TICKS);
        int maxBlackoutTicks = Math.max(minBlackoutTicks, OpzDefaults.FLASHLIGHT_LOW_BATTERY_BLACKOUT_MAX_TICKS);
        int minChancePercent = Math.max(0, OpzDefaults.FLASHLIGHT_LOW_BATTERY_BLACKOUT_CHANCE_MIN_PERCENT);
        int maxChancePercent = Math.max(minChancePercent, OpzDefaults.FLASHLIGHT_LOW_BATTERY_BLACKOUT_CHANCE_MAX_PERCENT);
        int minStutterChancePercent = Math.max(0, OpzDefaults.FLASHLIGHT_LOW_BATTERY_STUTTER_CHANCE_MIN_PERCENT);
        int maxStutterChancePercent = Math.max(minStutterChancePercent, OpzDefaults.FLASHLIGHT_LOW_BATTERY_STUTTER_CHANCE_MAX_PERCENT);

        // Severity rises linearly as charge falls: with a 10 percent threshold, 4 percent gives 1
        // - 4/10 = 0.6 and 1 percent gives 0.9.
        float severity = 1.0f - (batteryPercent / (float) thresholdPercent);
        // The chance is interpolated from min to max by severity; with min 20, max 80 and severity
        // 0.6 it is 20 + round(60 × 0.6) = 56 percent.
        int blackoutChancePercent = Math.max(
            minChancePercent,
            Math.min(
                maxChancePercent,
                minChancePercent
                    + Math.round((maxChancePercent - minChancePercent) * severity)
            )
        );

        // Time is cut into fixed windows, and each player's windows are shifted by a UUID-derived
        // offset, so different players' windows begin on different ticks.
        int phaseOffset = Math.floorMod(player.getUUID().hashCode(), windowTicks);
        long shiftedTime = gameTime + phaseOffset;
        // windowIndex fixes every random decision for the whole window and windowPos is the tick
        // inside it; with a window of 40 and shifted time 95 they are 2 and 15.
        long windowIndex = Math.floorDiv(shiftedTime, windowTicks);
        int windowPos = Math.floorMod((int) shiftedTime, windowTicks);

        // One roll per window decides whether that window has any blackout; the later rolls use
        // other salts, so each decision differs but repeats identically for the same player and
        // window.
        int chanceRoll = Math.floorMod(mixWindowSeed(player, windowIndex, 0), 100);
        if (chanceRoll >= blackoutChancePercent) {
            return false;
        }

        int stutterChancePercent = Math.max(
            minStutterChancePercent,
            Math.min(
                maxStutterChancePercent,
                minStutterChancePercent
                    + Math.round((maxStutterChancePercent - minStutterChancePercent) * severity)
            )
        );
        // A stutter is a burst of off/on pulses that takes the place of one solid blackout.
        int stutterRoll = Math.floorMod(mixWindowSeed(player, windowIndex, 1), 100);
        if (stutterRoll < stutterChancePercent) {
            int maxPulses = Math.max(2, OpzDefaults.FLASHLIGHT_LOW_BATTERY_STUTTER_MAX_PULSES);
            // The pulse count runs from 2 to maxPulses; maxPulses 4 gives 2 + (roll mod 3), so 2,
            // 3 or 4.
            int pulses = 2 + Math.floorMod(mixWindowSeed(player, windowIndex, 2), Math.max(1, maxPulses - 1));
            // Pulses alternate dark and lit with no trailing lit tick, so 3 pulses take 5 ticks
            // (dark, lit, dark, lit, dark), which matches the even-offset test below.
            int patternLength = pulses * 2 - 1;
            // A pattern longer than the window is skipped, and so is a window position outside the
            // pattern; both fall through to the solid blackout below.
            if (patternLength <= windowTicks) {
                int latestStart = Math.max(0, windowTicks - patternLength);
                int stutterStart = Math.floorMod(
                    mixWindowSeed(player, windowIndex, 3),
                    Math.max(1, latestStart + 1)
                );
                if (windowPos >= stutterStart && windowPos < stutterStart + patternLength) {
                    int localPos = windowPos - stutterStart;
                    return (localPos % 2) == 0;
                }
            }
        }

        // The solid blackout length is drawn between min and a ceiling scaled by severity, so
        // weaker batteries allow longer outages; min 2, max 12 and severity 0.5 give a ceiling of
        // 7 and a length of 2 to 7 ticks.
        int severityMaxTicks = Math.max(
            minBlackoutTicks,
            Math.min(
                maxBlackoutTicks,
                minBlackoutTicks
                    + Math.round((maxBlackoutTicks - minBlackoutTicks) * severity)
            )
        );
        int blackoutTicks = Math.max(
            minBlackoutTicks,
            minBlackoutTicks + Math.floorMod(
                mixWindowSeed(player, windowIndex, 4),
                Math.max(1, severityMaxTicks - minBlackoutTicks + 1)
            )
        );
        // The start is chosen so the blackout fits inside the window; when blackoutTicks is at
        // least the window length, it starts at 0 and covers the whole window.
        int latestStart = Math.max(0, windowTicks - blackoutTicks);
        int blackoutStart = Math.floorMod(mixWindowSeed(player, windowIndex, 5), Math.max(1, latestStart + 1));
        return windowPos >= blackoutStart && windowPos < blackoutStart + blackoutTicks;
    }

    /**
     * Mixes the UUID, window index and salt into a well-spread int: it XORs in fixed constant
     * multiples, then applies shift-XOR-multiply rounds. It is deterministic, so the same inputs
     * always give the same flicker decisions; callers apply floorMod because the result can be
     * negative.
     */
    private static int mixWindowSeed(@NotNull ServerPlayer player, long windowIndex, int salt) {
        long seed = player.getUUID().getMostSignificantBits()
            ^ player.getUUID().getLeastSignificantBits()
            ^ (windowIndex * -7046029254386353131L)
            ^ (salt * -4658895280553007687L);
        seed ^= seed >>> 30;
        seed *= -4658895280553007687L;
        seed ^= seed >>> 27;
        seed *= -7723592293110705685L;
        seed ^= seed >>> 31;
        return (int) seed;
    }

    /**
     * Removes the block light and all entity lights but keeps the view and timing fields, so the
     * next update finds no current position and places afresh.
     */
    private static void suppressTrackedLight(@NotNull ServerLevel level, @NotNull ActiveFlashlightState state) {
        removeTrackedLight(level, state.currentLightPos);
        removeTrackedDynamicLights(state);
        state.currentLightPos = null;
    }

    /**
     * On a dimension change the light is removed from the old level if that level still exists.
     * Every position, view and timing field is then reset; with lastUpdateTick at 0 the next
     * interval check passes at once.
     */
    private static void handleDimensionChange(@NotNull ServerLevel currentLevel, @NotNull ActiveFlashlightState state) {
        if (state.dimension.equals(currentLevel.dimension())) {
            return;
        }

        ServerLevel oldLevel = currentLevel.getServer().getLevel(state.dimension);
        clearTrackedLight(oldLevel, state);
        state.dimension = currentLevel.dimension();
        state.currentLightPos = null;
        state.currentDynamicLightPos = null;
        state.currentDynamicLightLook = null;
        state.currentDynamicEyePos = null;
        state.lastEyePos = null;
        state.lastLook = null;
        state.lastUpdateTick = 0L;
        state.lastDynamicUpdateTick = 0L;
    }

    /**
     * Recomputes the block light at most once per UPDATE_INTERVAL_TICKS, unless the tracked block
     * was replaced by something else, which forces a refresh. Between recomputations, and whenever
     * hysteresis keeps the old spot, only the entity lights are refreshed, on their own interval.
     */
    private static void tickNormalUpdate(
        @NotNull ServerPlayer player,
        @NotNull ServerLevel level,
        @NotNull ActiveFlashlightState state
    ) {
        long gameTime = level.getGameTime();
        // Checked before the timer so a broken or replaced light block is replaced on this tick,
        // not after the interval.
        boolean trackedLightDisplaced = isTrackedLightDisplaced(level, state);
        long ticksSinceLastUpdate = gameTime - state.lastUpdateTick;
        Vec3 eyePos = player.getEyePosition();
        Vec3 look = player.getLookAngle().normalize();

        if (!trackedLightDisplaced && ticksSinceLastUpdate < UPDATE_INTERVAL_TICKS) {
            debugPostBootstrap(
                state,
                "update interval ticksSinceLastUpdate=" + ticksSinceLastUpdate
                    + " required=" + UPDATE_INTERVAL_TICKS
                    + " CurrentLightPos=" + state.currentLightPos
                    + " CurrentBlock=" + describeBlock(level, state.currentLightPos)
            );
            updateDynamicLightsIfDue(player, level, state, gameTime);
            return;
        }

        // The timer resets even when hysteresis below keeps the light, so the next recomputation
        // waits a full interval.
        state.lastUpdateTick = gameTime;

        // A displaced light is forgotten rather than removed, since that block is no longer the
        // managed light. The entity timer is stamped because this path syncs the entity lights
        // directly when it reaches a sync.
        if (trackedLightDisplaced) {
            state.lastDynamicUpdateTick = gameTime;
            debugPostBootstrap(
                state,
                "tracked light displaced; forcing refresh CurrentLightPos=" + state.currentLightPos
                    + " CurrentBlock=" + describeBlock(level, state.currentLightPos)
            );
            state.currentLightPos = null;
        }

        // Hysteresis: small moves and turns since the last search keep the current block.
        if (!trackedLightDisplaced && shouldKeepExistingLight(state, eyePos, look)) {
            debugPostBootstrap(
                state,
                "normal tick hysteresis keep existing CurrentLightPos=" + state.currentLightPos
                    + " CurrentBlock=" + describeBlock(level, state.currentLightPos)
            );
            updateDynamicLightsIfDue(player, level, state, gameTime);
            return;
        }

        // The view is remembered only when a search actually runs, so hysteresis measures from the
        // last search rather than from every tick.
        LightTarget desiredTarget = findDesiredLightTarget(player, state.currentLightPos, eyePos, look);
        rememberViewState(state, eyePos, look);
        debugPostBootstrap(
            state,
            "normal tick desired=" + (desiredTarget == null ? null : desiredTarget.blockPos())
                + " visualPos=" + (desiredTarget == null ? null : desiredTarget.visualPos())
                + " CurrentLightPos=" + state.currentLightPos
                + " CurrentBlock=" + describeBlock(level, state.currentLightPos)
        );
        // With no valid target the existing light stays where it is; after displacement the entity
        // lights are still resynced directly, because the block light is gone.
        if (desiredTarget == null) {
            if (trackedLightDisplaced) {
                state.currentDynamicEyePos = eyePos;
                state.currentDynamicLightLook = look;
                syncTrackedDynamicLights(player, level, state, eyePos, look);
                return;
            }
            updateDynamicLightsIfDue(player, level, state, gameTime);
            return;
        }

        BlockPos desired = desiredTarget.blockPos();
        Vec3 visualPos = desiredTarget.visualPos();
        // Same block as before: only the visual point and the entity lights move, and no block is
        // written.
        if (desired.equals(state.currentLightPos)) {
            state.currentDynamicLightPos = visualPos;
            state.currentDynamicLightLook = look;
            debugPostBootstrap(
                state,
                "normal tick keep existing desired=" + desired + " visualPos=" + visualPos
            );
            state.currentDynamicEyePos = eyePos;
            syncTrackedDynamicLights(player, level, state, eyePos, look);
            return;
        }

        BlockPos oldPos = state.currentLightPos;

        String desiredBlockBefore = describeBlock(level, desired);
        // The new light is placed before the old one is removed, so no tick passes without a block
        // light; if placement fails, the old light and the state are left as they were.
        boolean placed = placeLight(level, desired);
        debugPostBootstrap(
            state,
            "normal tick place attempt desired=" + desired
                + " visualPos=" + visualPos
                + " desiredBlockBefore=" + desiredBlockBefore
                + " placed=" + placed
                + " oldPosition=" + oldPos
        );
        if (!placed) {
            return;
        }

        state.currentLightPos = desired;
        state.currentDynamicLightPos = visualPos;
        state.currentDynamicLightLook = look;
        state.currentDynamicEyePos = eyePos;
        syncTrackedDynamicLights(player, level, state, eyePos, look);
        // The old position is cleared only after the new block exists; removeTrackedLight leaves
        // it alone unless it still holds the managed light.
        if (oldPos != null && !oldPos.equals(desired)) {
            removeTrackedLight(level, oldPos);
        }
        debugPostBootstrap(
            state,
            "normal tick moved currentLightPosition=" + state.currentLightPos
                + " visualPos=" + state.currentDynamicLightPos
                + " CurrentBlock=" + describeBlock(level, state.currentLightPos)
                + " removedOldPosition=" + oldPos
        );
    }

    /**
     * Resets a player's entry at login, discarding entity lights and zeroing the view and timers,
     * then arms the login delay and the diagnostic countdown that tick consumes.
     */
    private static void primeLoginBootstrapState(@NotNull ServerLevel level, @NotNull UUID playerId) {
        ActiveFlashlightState state = ACTIVE.computeIfAbsent(
            playerId,
            ignored -> new ActiveFlashlightState(level.dimension())
        );
        state.dimension = level.dimension();
        state.currentLightPos = null;
        state.currentDynamicLightPos = null;
        state.currentDynamicLightLook = null;
        state.currentDynamicEyePos = null;
        state.lastEyePos = null;
        state.lastLook = null;
        state.lastUpdateTick = 0L;
        state.lastDynamicUpdateTick = 0L;
        removeTrackedDynamicLights(state);
        state.loginDelayTicksRemaining = LOGIN_DELAY_TICKS;
        state.initialDiagnosticTicksRemaining = BOOTSTRAP_DIAGNOSTIC_TICKS;
    }

    /**
     * True keeps the current block light. It needs both a current light and a remembered view,
     * otherwise a search is forced. A 10-degree look threshold gives a minimum dot product of cos
     * 10° ≈ 0.985 between unit look vectors, so any larger turn triggers a search.
     */
    private static boolean shouldKeepExistingLight(
        @NotNull ActiveFlashlightState state,
        @NotNull Vec3 eyePos,
        @NotNull Vec3 look
    ) {
        if (state.currentLightPos == null) {
            return false;
        }

        if (state.lastEyePos == null || state.lastLook == null) {
            return false;
        }

        double moveThreshold = OpzDefaults.FLASHLIGHT_MOVE_HYSTERESIS_BLOCKS;
        // Squared distances avoid a square root; a 0.5-block threshold is compared as 0.25.
        boolean movedEnough = state.lastEyePos.distanceToSqr(eyePos) > moveThreshold * moveThreshold;
        if (movedEnough) {
            return false;
        }

        double lookThresholdRadians = Math.toRadians(OpzDefaults.FLASHLIGHT_LOOK_HYSTERESIS_DEGREES);
        double minDot = Math.cos(lookThresholdRadians);
        boolean turnedEnough = state.lastLook.dot(look) < minDot;
        return !turnedEnough;
    }

    private static void rememberViewState(
        @NotNull ActiveFlashlightState state,
        @NotNull Vec3 eyePos,
        @NotNull Vec3 look
    ) {
        state.lastEyePos = eyePos;
        state.lastLook = look;
    }

    /**
     * Same hysteresis as shouldKeepExistingLight, but measured against the view the entity lights
     * were last built from and using the separate dynamic thresholds.
     */
    private static boolean shouldKeepExistingDynamicLights(
        @NotNull ActiveFlashlightState state,
        @NotNull Vec3 eyePos,
        @NotNull Vec3 look
    ) {
        if (state.currentDynamicEyePos == null || state.currentDynamicLightLook == null) {
            return false;
        }

        double moveThreshold = OpzDefaults.FLASHLIGHT_DYNAMIC_MOVE_HYSTERESIS_BLOCKS;
        boolean movedEnough = state.currentDynamicEyePos.distanceToSqr(eyePos) > moveThreshold * moveThreshold;
        if (movedEnough) {
            return false;
        }

        double lookThresholdRadians = Math.toRadians(OpzDefaults.FLASHLIGHT_DYNAMIC_LOOK_HYSTERESIS_DEGREES);
        double minDot = Math.cos(lookThresholdRadians);
        boolean turnedEnough = state.currentDynamicLightLook.dot(look) < minDot;
        return !turnedEnough;
    }

    /**
     * Casts the gaze against collision shapes, ignoring fluids, out to FORWARD_DISTANCE. On a
     * block hit the anchor backs off along the look so it sits in front of the surface; on a miss
     * it is the trace end. compressBeamDistance then pulls the anchor toward the eye before the
     * backtrack runs.
     */
    private static @Nullable LightTarget findDesiredLightTarget(
        @NotNull ServerPlayer player,
        @Nullable BlockPos currentLightPos,
        @NotNull Vec3 eyePos,
        @NotNull Vec3 look
    ) {
        ServerLevel level = player.level();
        Vec3 traceEnd = eyePos.add(look.scale(FORWARD_DISTANCE));
        ClipContext clipContext = new ClipContext(
            eyePos,
            traceEnd,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            player
        );
        BlockHitResult hitResult = level.clip(clipContext);

        Vec3 rawAnchor = hitResult.getType() == HitResult.Type.BLOCK
            ? hitResult.getLocation().subtract(look.scale(OpzDefaults.FLASHLIGHT_HIT_BACKOFF_BLOCKS))
            : traceEnd;
        double rawAnchorDistance = eyePos.distanceTo(rawAnchor);
        double anchorDistance = compressBeamDistance(rawAnchorDistance);
        Vec3 anchor = eyePos.add(look.scale(anchorDistance));

        LightTarget backtrackCandidate = findBacktrackCandidate(level, look, anchor, currentLightPos);
        if (backtrackCandidate != null) {
            return backtrackCandidate;
        }

        // When the backtrack finds nothing, a current light that is still valid is kept, with its
        // block centre as the visual point.
        if (currentLightPos != null) {
            if (isValidLightPos(level, currentLightPos, currentLightPos)) {
                return new LightTarget(currentLightPos.immutable(), centreOf(currentLightPos));
            }
        }

        return null;
    }

    /**
     * Walks from the anchor back toward the eye in fixed steps and returns the first sampled block
     * that can hold the light and has no unsupported falling block beside it. The walk starts at
     * the anchor, so farther candidates win over nearer ones.
     */
    private static @Nullable LightTarget findBacktrackCandidate(
        @NotNull ServerLevel level,
        @NotNull Vec3 look,
        @NotNull Vec3 anchor,
        @Nullable BlockPos currentLightPos
    ) {
        BlockPos previousCandidate = null;
        for (int step = 0; step <= BACKTRACK_STEPS; step++) {
            double distanceBack = step * BACKTRACK_STEP_SIZE;
            Vec3 sample = anchor.subtract(look.scale(distanceBack));
            BlockPos candidate = BlockPos.containing(sample);
            // Small steps often land in the same block, so repeats of the previous block are
            // skipped; along a straight line a block cannot come back after being left.
            if (previousCandidate != null && previousCandidate.equals(candidate)) {
                continue;
            }
            previousCandidate = candidate;

            // The current light block is accepted as soon as it is reached, without the validity
            // or falling-block checks, which keeps the light in place.
            if (currentLightPos != null && currentLightPos.equals(candidate)) {
                return new LightTarget(candidate.immutable(), sample);
            }

            if (!isValidLightPos(level, candidate, currentLightPos)) {
                continue;
            }

            // A valid block beside a falling block with free space under it is passed over, and
            // the walk continues nearer the eye.
            BlockPos riskyNeighbour = findAdjacentUnsupportedFallingBlock(level, candidate);
            if (riskyNeighbour == null) {
                return new LightTarget(candidate.immutable(), sample);
            }
        }

        return null;
    }

    /**
     * Displaced means the tracked position is loaded and in bounds but no longer holds the managed
     * light block; an unloaded or out-of-bounds position counts as not displaced, since its state
     * is not read.
     */
    private static boolean isTrackedLightDisplaced(@NotNull ServerLevel level, @NotNull ActiveFlashlightState state) {
        if (state.currentLightPos == null) {
            return false;
        }
        if (!level.isInWorldBounds(state.currentLightPos) || !level.isLoaded(state.currentLightPos)) {
            return false;
        }
        return !isManagedLightBlock(level.getBlockState(state.currentLightPos));
    }

    /**
     * Distances past the near range are scaled toward it and capped at FORWARD_DISTANCE; with a
     * near range of 4 and a bias of 0.5, a raw 12 becomes 4 + (12 - 4) × 0.5 = 8.
     */
    private static double compressBeamDistance(double rawDistance) {
        if (rawDistance <= FULL_CONFIDENCE_DISTANCE) {
            return rawDistance;
        }
        double nearDistance = FULL_CONFIDENCE_DISTANCE;
        double farDistance = rawDistance;
        double compressed = nearDistance + (farDistance - nearDistance) * FAR_DISTANCE_BIAS;
        return Math.min(compressed, FORWARD_DISTANCE);
    }

    /**
     * A position is usable if it is in bounds, loaded and air or water, or if it is the current
     * light position and already holds the managed light; the second case lets the light stay on
     * its own block.
     */
    private static boolean isValidLightPos(
        @NotNull ServerLevel level,
        @NotNull BlockPos pos,
        @Nullable BlockPos currentLightPos
    ) {
        if (!level.isInWorldBounds(pos)) {
            return false;
        }
        if (!level.isLoaded(pos)) {
            return false;
        }

        BlockState state = level.getBlockState(pos);
        if (canPlaceManagedLightAt(state)) {
            return true;
        }
        return currentLightPos != null && currentLightPos.equals(pos) && isManagedLightBlock(state);
    }

    /**
     * Checks all six neighbours for a falling block whose block below is free according to
     * FallingBlock.isFree, and returns the first such neighbour or null; unloaded or out-of-bounds
     * neighbours and supports are skipped rather than counted as risky.
     */
    private static @Nullable BlockPos findAdjacentUnsupportedFallingBlock(
        @NotNull ServerLevel level,
        @NotNull BlockPos candidatePos
    ) {
        for (Direction dir : Direction.values()) {
            BlockPos neighbourPos = candidatePos.relative(dir);
            if (!level.isInWorldBounds(neighbourPos) || !level.isLoaded(neighbourPos)) {
                continue;
            }
            BlockState neighbourState = level.getBlockState(neighbourPos);
            if (!(neighbourState.getBlock() instanceof FallingBlock)) {
                continue;
            }

            BlockPos supportPos = neighbourPos.below();
            if (!level.isInWorldBounds(supportPos) || !level.isLoaded(supportPos)) {
                continue;
            }
            if (FallingBlock.isFree(level.getBlockState(supportPos))) {
                return neighbourPos.immutable();
            }
        }
        return null;
    }

    /**
     * Writes the managed light block with only the client-update flag. An existing managed light
     * is rewritten in place; otherwise only air or water can be replaced. Returns whether the
     * level accepted the change.
     */
    private static boolean placeLight(@NotNull ServerLevel level, @NotNull BlockPos pos) {
        BlockState existing = level.getBlockState(pos);
        if (isManagedLightBlock(existing)) {
            return level.setBlock(pos, buildManagedLightState(existing), Block.UPDATE_CLIENTS);
        }
        if (!canPlaceManagedLightAt(existing)) {
            return false;
        }
        return level.setBlock(pos, buildManagedLightState(existing), Block.UPDATE_CLIENTS);
    }

    private static boolean canPlaceManagedLightAt(@NotNull BlockState state) {
        return state.isAir() || state.is(Blocks.WATER);
    }

    /**
     * The waterlogged value follows whether the replaced block held water, so removing the light
     * later can restore that water.
     */
    private static @NotNull BlockState buildManagedLightState(@NotNull BlockState existing) {
        BlockState state = getManagedLightState();
        if (state.hasProperty(LightBlock.WATERLOGGED)) {
            state = state.setValue(
                LightBlock.WATERLOGGED,
                existing.getFluidState().getType() == Fluids.WATER
            );
        }
        return state;
    }

    /**
     * The level is null when the tracked dimension could not be found; then only the entity lights
     * and their fields are cleared, and currentLightPos is left for the caller to reset.
     */
    private static void clearTrackedLight(@Nullable ServerLevel level, @NotNull ActiveFlashlightState state) {
        if (level != null) {
            removeTrackedLight(level, state.currentLightPos);
        }
        state.currentDynamicLightPos = null;
        state.currentDynamicLightLook = null;
        state.currentDynamicEyePos = null;
        removeTrackedDynamicLights(state);
    }

    /**
     * Refreshes entity lights on the configured interval, reading the config on each call so
     * switching it off discards the entities on the next call. Within hysteresis they are resynced
     * from the stored view, not the live one, which holds the anchors still during small
     * movements.
     */
    private static void updateDynamicLightsIfDue(
        @NotNull ServerPlayer player,
        @NotNull ServerLevel level,
        @NotNull ActiveFlashlightState state,
        long gameTime
    ) {
        if (!OpzConfigState.flashlightDynamicLightsEnabled()) {
            removeTrackedDynamicLights(state);
            return;
        }

        long ticksSinceLastDynamicUpdate = gameTime - state.lastDynamicUpdateTick;
        if (ticksSinceLastDynamicUpdate < OpzConfigState.flashlightDynamicUpdateIntervalTicks()) {
            return;
        }

        Vec3 eyePos = player.getEyePosition();
        Vec3 look = player.getLookAngle().normalize();
        // Stamped before the hysteresis check so both branches count as an update.
        state.lastDynamicUpdateTick = gameTime;
        if (shouldKeepExistingDynamicLights(state, eyePos, look)) {
            syncTrackedDynamicLights(player, level, state, state.currentDynamicEyePos, state.currentDynamicLightLook);
            return;
        }

        state.currentDynamicEyePos = eyePos;
        state.currentDynamicLightLook = look;
        syncTrackedDynamicLights(player, level, state, eyePos, look);
    }

    /**
     * Places one entity per anchor, reusing existing ones, and discards any slots past the anchor
     * count. The slot array is sized when the state is created, so anchors past its length are
     * dropped if the configured maximum has grown since then.
     */
    private static void syncTrackedDynamicLights(
        @NotNull ServerPlayer player,
        @NotNull ServerLevel level,
        @NotNull ActiveFlashlightState state,
        @Nullable Vec3 eyePos,
        @Nullable Vec3 look
    ) {
        if (!OpzConfigState.flashlightDynamicLightsEnabled() || eyePos == null || look == null) {
            removeTrackedDynamicLights(state);
            return;
        }

        Vec3[] anchorPositions = buildDynamicLightAnchorPositions(player, eyePos, look);
        int anchorCount = Math.min(anchorPositions.length, state.dynamicLightEntities.length);
        for (int i = 0; i < anchorCount; i++) {
            state.dynamicLightEntities[i] = syncTrackedDynamicLight(level, state.dynamicLightEntities[i], anchorPositions[i]);
        }
        for (int i = anchorCount; i < state.dynamicLightEntities.length; i++) {
            discardDynamicLight(state.dynamicLightEntities[i]);
            state.dynamicLightEntities[i] = null;
        }
    }

    /**
     * Builds anchor points along a fan of rays from the eye. Each ray is sampled every spacing
     * blocks below maxDistance, and samples past the ray's first hit are clamped to the hit point:
     * spacing 2 and reach 8 give samples at 2, 4 and 6, and a hit at 5 turns them into 2, 4 and 5.
     * Rays are filled in order until maxAnchors is reached.
     */
    private static Vec3 @NotNull [] buildDynamicLightAnchorPositions(
        @NotNull ServerPlayer player,
        @NotNull Vec3 eyePos,
        @NotNull Vec3 look
    ) {
        int rayCount = Math.max(1, OpzConfigState.flashlightDynamicRayCount());
        int maxAnchors = Math.max(1, OpzConfigState.flashlightDynamicMaxAnchors());
        double spacing = Math.max(0.25d, OpzConfigState.flashlightDynamicRaySpacingBlocks());
        double rayAngle = Math.max(0.0d, OpzDefaults.FLASHLIGHT_DYNAMIC_RAY_ANGLE);
        double maxDistance = Math.max(spacing, FORWARD_DISTANCE);

        Vec3 forward = look.normalize();
        // Crossing the look with world up gives the horizontal right axis; looking straight up or
        // down makes it near zero, so the X axis is used instead.
        Vec3 right = forward.cross(new Vec3(0.0d, 1.0d, 0.0d));
        if (right.lengthSqr() < 1.0E-6d) {
            right = new Vec3(1.0d, 0.0d, 0.0d);
        } else {
            right = right.normalize();
        }
        Vec3 up = right.cross(forward);
        if (up.lengthSqr() < 1.0E-6d) {
            up = new Vec3(0.0d, 1.0d, 0.0d);
        } else {
            up = up.normalize();
        }

        Vec3[] rayDirections = buildRayDirections(forward, right, up, rayCount, rayAngle);
        // Only a capacity estimate; the list may stop earlier or grow past it.
        ArrayList<Vec3> positions = new ArrayList<>(Math.min(maxAnchors, rayCount * (int) Math.ceil(maxDistance / spacing)));

        for (Vec3 rayDirection : rayDirections) {
            if (positions.size() >= maxAnchors) {
                break;
            }

            double rayHitDistance = computeRayHitDistance(player, eyePos, rayDirection, maxDistance);
            for (double stepDistance = spacing; stepDistance < maxDistance && positions.size() < maxAnchors; stepDistance += spacing) {
                double sampleDistance = Math.min(rayHitDistance, stepDistance);
                positions.add(eyePos.add(rayDirection.scale(sampleDistance)));
            }
        }

        // When spacing equals the reach no step lies below maxDistance, so a single point one
        // spacing ahead is used instead.
        if (positions.isEmpty()) {
            positions.add(eyePos.add(forward.scale(Math.min(maxDistance, spacing))));
        }

        return positions.toArray(new Vec3[0]);
    }

    /**
     * Orders directions from the centre outwards: forward, then right, left, up and down offset by
     * rayAngle, then rings at 2, 3, … times the offset in the same order. Offsets are added to the
     * unit forward vector before normalising, so the tilt is atan(offset); an offset of 0.2 tilts
     * about 11 degrees. rayCount 7 gives forward, ±right, ±up, then right and left at twice the
     * offset.
     */
    private static Vec3 @NotNull [] buildRayDirections(
        @NotNull Vec3 forward,
        @NotNull Vec3 right,
        @NotNull Vec3 up,
        int rayCount,
        double rayAngle
    ) {
        if (rayCount <= 1) {
            return new Vec3[] { forward };
        }

        Vec3[] directions = new Vec3[rayCount];
        int index = 0;
        directions[index++] = forward;

        if (index < rayCount) {
            directions[index++] = forward.add(right.scale(rayAngle)).normalize();
        }
        if (index < rayCount) {
            directions[index++] = forward.add(right.scale(-rayAngle)).normalize();
        }
        if (index < rayCount) {
            directions[index++] = forward.add(up.scale(rayAngle)).normalize();
        }
        if (index < rayCount) {
            directions[index++] = forward.add(up.scale(-rayAngle)).normalize();
        }

        int ring = 2;
        while (index < rayCount) {
            double scaledAngle = rayAngle * ring;
            directions[index++] = forward.add(right.scale(scaledAngle)).normalize();
            if (index >= rayCount) {
                break;
            }
            directions[index++] = forward.add(right.scale(-scaledAngle)).normalize();
            if (index >= rayCount) {
                break;
            }
            directions[index++] = forward.add(up.scale(scaledAngle)).normalize();
            if (index >= rayCount) {
                break;
            }
            directions[index++] = forward.add(up.scale(-scaledAngle)).normalize();
            ring++;
        }

        return directions;
    }

    /**
     * Uses outline shapes rather than collision shapes, so blocks that have an outline but no
     * collision still stop a ray. The result is the hit distance, or maxDistance on a miss, since
     * a miss reports the trace end.
     */
    private static double computeRayHitDistance(
        @NotNull ServerPlayer player,
        @NotNull Vec3 eyePos,
        @NotNull Vec3 rayDirection,
        double maxDistance
    ) {
        Vec3 traceEnd = eyePos.add(rayDirection.scale(maxDistance));
        ClipContext clipContext = new ClipContext(
            eyePos,
            traceEnd,
            ClipContext.Block.OUTLINE,
            ClipContext.Fluid.NONE,
            player
        );
        BlockHitResult hitResult = player.level().clip(clipContext);
        return Math.min(maxDistance, eyePos.distanceTo(hitResult.getLocation()));
    }

    /**
     * Reuses an entity only if it is alive, not removed and in this level; otherwise a new one is
     * spawned at the target. Copying the spawn point into the old position keeps the first frame
     * from interpolating from elsewhere. A reused entity just gets a new target.
     */
    private static @NotNull FlashlightDynamicLightEntity syncTrackedDynamicLight(
        @NotNull ServerLevel level,
        @Nullable FlashlightDynamicLightEntity dynamicLight,
        @NotNull Vec3 visualPos
    ) {
        if (dynamicLight == null || !dynamicLight.isAlive() || dynamicLight.isRemoved() || dynamicLight.level() != level) {
            if (dynamicLight != null) {
                discardDynamicLight(dynamicLight);
            }
            dynamicLight = new FlashlightDynamicLightEntity(OpzEntities.FLASHLIGHT_DYNAMIC_LIGHT.get(), level);
            dynamicLight.snapTo(visualPos.x, visualPos.y, visualPos.z, 0.0f, 0.0f);
            dynamicLight.setOldPosAndRot();
            dynamicLight.setDynamicLightTarget(visualPos);
            level.addFreshEntity(dynamicLight);
            return dynamicLight;
        }

        dynamicLight.setDynamicLightTarget(visualPos);
        return dynamicLight;
    }

    /**
     * Discards every entity and nulls each slot; the array length never changes.
     */
    private static void removeTrackedDynamicLights(@NotNull ActiveFlashlightState state) {
        for (int i = 0; i < state.dynamicLightEntities.length; i++) {
            discardDynamicLight(state.dynamicLightEntities[i]);
            state.dynamicLightEntities[i] = null;
        }
    }

    /**
     * Switches the light off before discarding it; an entity that is already removed is left
     * alone.
     */
    private static void discardDynamicLight(@Nullable FlashlightDynamicLightEntity dynamicLight) {
        if (dynamicLight == null) {
            return;
        }
        if (!dynamicLight.isRemoved()) {
            dynamicLight.setLightActive(false);
            dynamicLight.discard();
        }
    }

    /**
     * Removes only the managed light block, so anything placed there since stays. A waterlogged
     * light turns back into a water source block; any other light is removed, leaving air.
     */
    private static void removeTrackedLight(@NotNull ServerLevel level, @Nullable BlockPos pos) {
        if (pos == null) {
            return;
        }
        if (!level.isInWorldBounds(pos) || !level.isLoaded(pos)) {
            return;
        }

        BlockState before = level.getBlockState(pos);
        if (!isManagedLightBlock(before)) {
            return;
        }

        if (before.hasProperty(LightBlock.WATERLOGGED) && before.getValue(LightBlock.WATERLOGGED)) {
            level.setBlock(pos, Fluids.WATER.defaultFluidState().createLegacyBlock(), Block.UPDATE_CLIENTS);
        } else {
            level.removeBlock(pos, false);
        }
    }

    private static @NotNull BlockState getManagedLightState() {
        return OpzBlocks.LIGHT_BLOCK.get().defaultBlockState();
    }

    private static boolean isManagedLightBlock(@NotNull BlockState state) {
        return state.is(OpzBlocks.LIGHT_BLOCK.get());
    }

    private static boolean hasEnabledHeldFlashlight(@NotNull ServerPlayer player) {
        return !getHeldEnabledFlashlight(player).isEmpty();
    }

    /**
     * The main hand takes precedence; the offhand is used only when the main hand holds no enabled
     * flashlight.
     */
    private static @NotNull ItemStack getHeldEnabledFlashlight(@NotNull ServerPlayer player) {
        ItemStack main = player.getMainHandItem();
        if (isEnabledFlashlight(main)) {
            return main;
        }

        ItemStack off = player.getOffhandItem();
        if (isEnabledFlashlight(off)) {
            return off;
        }

        return ItemStack.EMPTY;
    }

    private static boolean isEnabledFlashlight(@NotNull ItemStack stack) {
        return stack.is(OpzItems.FLASHLIGHT.get()) && FlashlightItem.isEnabled(stack);
    }

    /**
     * Text for the diagnostic messages; it returns a marker instead of reading a block that is out
     * of bounds or unloaded.
     */
    private static @NotNull String describeBlock(@NotNull ServerLevel level, @Nullable BlockPos pos) {
        if (pos == null) {
            return "null";
        }
        if (!level.isInWorldBounds(pos)) {
            return "out_of_bounds";
        }
        if (!level.isLoaded(pos)) {
            return "not_loaded";
        }
        return String.valueOf(level.getBlockState(pos).getBlock());
    }

    /**
     * Returns at once unless the diagnostic countdown set at login is still running.
     */
    private static void debugPostBootstrap(@NotNull ActiveFlashlightState state, @NotNull String message) {
        if (state.initialDiagnosticTicksRemaining <= 0) {
            return;
        }
    }

    /**
     * Counts the diagnostic window down by one per tick, never below zero.
     */
    private static void consumePostBootstrapDiagnosticTick(@NotNull ActiveFlashlightState state) {
        if (state.initialDiagnosticTicksRemaining > 0) {
            state.initialDiagnosticTicksRemaining--;
        }
    }

    /**
     * Block centre, used as the visual point when a current light is kept without a beam sample.
     */
    private static @NotNull Vec3 centreOf(@NotNull BlockPos pos) {
        return new Vec3(pos.getX() + 0.5d, pos.getY() + 0.5d, pos.getZ() + 0.5d);
    }

    /**
     * Holds the block where the light goes and the beam sample point the entity light aims at,
     * which can lie anywhere inside that block.
     */
    private record LightTarget(@NotNull BlockPos blockPos, @NotNull Vec3 visualPos) {
    }

    /**
     * Mutable per-player record held in ACTIVE. The current* fields describe what is placed now,
     * lastEyePos and lastLook are the view of the last block-light search, and the two tick stamps
     * drive the separate block and entity update intervals.
     */
    private static final class ActiveFlashlightState {
        private ResourceKey<Level> dimension;
        private BlockPos currentLightPos;
        private Vec3 currentDynamicLightPos;
        private Vec3 currentDynamicLightLook;
        private Vec3 currentDynamicEyePos;
        private Vec3 lastEyePos;
        private Vec3 lastLook;
        private long lastUpdateTick;
        private long lastDynamicUpdateTick;
        private int loginDelayTicksRemaining;
        private int initialDiagnosticTicksRemaining;
        /**
         * Length is fixed when the state is created; a null slot means no entity.
         */
        private final FlashlightDynamicLightEntity[] dynamicLightEntities;

        private ActiveFlashlightState(@NotNull ResourceKey<Level> dimension) {
            this.dimension = dimension;
            this.currentLightPos = null;
            this.currentDynamicLightPos = null;
            this.currentDynamicLightLook = null;
            this.currentDynamicEyePos = null;
            this.lastEyePos = null;
            this.lastLook = null;
            this.lastUpdateTick = 0L;
            this.lastDynamicUpdateTick = 0L;
            this.loginDelayTicksRemaining = 0;
            this.initialDiagnosticTicksRemaining = 0;
            this.dynamicLightEntities = new FlashlightDynamicLightEntity[Math.max(1, OpzConfigState.flashlightDynamicMaxAnchors())];
        }
    }
}
