/*
 * Marks the flashlight's beam point with an invisible, undamageable, non-rendering entity whose
 * target position and on/off flag travel through synced entity data. Server-side callers refresh
 * the target through setDynamicLightTarget, which also turns the light on and records the game
 * time. On the server, tick discards the entity once those refreshes stop for more than
 * STALE_TICKS. On the client, tick instead eases the visible position toward the synced target, so
 * the light glides rather than jumping between updates. Nothing beyond the base entity data is
 * saved or loaded.
 */
package dev.callazo.outpostzero.world.entity;

import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.core.OpzDefaults;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Invisible entity that marks the point of the flashlight's dynamic light.
 *
 * The server keeps a synced target position; the client smooths the entity toward it. The entity
 * discards itself on the server once the target stops being refreshed.
 */
public final class FlashlightDynamicLightEntity extends Entity {
    private static final EntityDataAccessor<Float> TARGET_X = SynchedEntityData.defineId(
            FlashlightDynamicLightEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> TARGET_Y = SynchedEntityData.defineId(
            FlashlightDynamicLightEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> TARGET_Z = SynchedEntityData.defineId(
            FlashlightDynamicLightEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> LIGHT_ACTIVE = SynchedEntityData.defineId(
            FlashlightDynamicLightEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Game ticks allowed between server refreshes before the light counts as abandoned; after a
     * refresh at game time 1000, the entity is discarded on the first tick at game time 1011 or
     * later.
     */
    private static final int STALE_TICKS = 10;

    /**
     * Client-only flag: the first smoothing tick places the entity directly on the target instead
     * of easing from wherever it appeared.
     */
    private boolean targetInitialised = false;
    /**
     * Game time of the latest server-side target refresh, written only by setDynamicLightTarget.
     */
    private long lastServerRefreshTick = Long.MIN_VALUE;

    public FlashlightDynamicLightEntity(EntityType<? extends FlashlightDynamicLightEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setInvisible(true);
        this.setNoGravity(true);
    }

    @Override
    public boolean hurtServer(@NotNull ServerLevel serverLevel, @NotNull DamageSource damageSource, float amount) {
        return false;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(TARGET_X, 0.0F);
        builder.define(TARGET_Y, 0.0F);
        builder.define(TARGET_Z, 0.0F);
        builder.define(LIGHT_ACTIVE, false);
    }

    @Override
    protected void readAdditionalSaveData(@NotNull ValueInput valueInput) {
    }

    @Override
    protected void addAdditionalSaveData(@NotNull ValueOutput valueOutput) {
    }

    @Override
    public boolean isNoGravity() {
        return true;
    }

    @Override
    public boolean shouldRender(double cameraX, double cameraY, double cameraZ) {
        return false;
    }

    @Override
    public void tick() {
        super.tick();

        if (level().isClientSide()) {
            tickClientSmoothing();
            return;
        }

        // Staleness is not checked until tickCount exceeds 1, and only an active light can expire;
        // an inactive entity is never discarded here.
        if (isLightActive() && this.tickCount > 1 && this.level().getGameTime() - this.lastServerRefreshTick > STALE_TICKS) {
            // The flag is cleared as well as the entity being removed, so isLightActive reports
            // false on both counts.
            this.entityData.set(LIGHT_ACTIVE, false);
            this.discard();
        }
    }

    /** Whether this light source should contribute dynamic block light. */
    public boolean isLightActive() {
        // Both conditions are needed: a discarded entity whose synced flag is still true reports
        // false.
        return this.entityData.get(LIGHT_ACTIVE) && this.isAlive();
    }

    /** Marks this entity as actively feeding the flashlight's dynamic-light source or clears it. */
    public void setLightActive(boolean active) {
        this.entityData.set(LIGHT_ACTIVE, active);
    }

    /**
     * Writes the desired beam point. The client side call is visual-only and smoothed toward this
     * synced target; the server side call also snaps the entity to the target once it drifts too far.
     * 
     * @param targetPos The target position for the entity.
     */
    public void setDynamicLightTarget(@NotNull Vec3 targetPos) {
        this.entityData.set(TARGET_X, (float)targetPos.x);
        this.entityData.set(TARGET_Y, (float)targetPos.y);
        this.entityData.set(TARGET_Z, (float)targetPos.z);

        // Only the server tracks freshness and moves the entity directly; a client call changes
        // only the locally read target.
        if (!level().isClientSide() && !this.isRemoved()) {
            this.entityData.set(LIGHT_ACTIVE, true);
            this.lastServerRefreshTick = this.level().getGameTime();

            // The snap threshold is the configured resync distance with a floor of 0.25 blocks,
            // compared squared; with a 2-block limit the entity jumps once it is 2 or more blocks
            // from the target.
            double maxServerDrift = Math.max(0.25D, OpzDefaults.FLASHLIGHT_DYNAMIC_SERVER_RESYNC_DISTANCE_BLOCKS);
            if (this.position().distanceToSqr(targetPos) >= maxServerDrift * maxServerDrift) {
                this.snapTo(targetPos.x, targetPos.y, targetPos.z, 0.0F, 0.0F);
                // The previous-tick position is set to the snapped one, so no interpolation
                // happens across the jump.
                this.setOldPosAndRot();
            }
        }
    }

    @NotNull
    public Vec3 getDynamicLightTarget() {
        // Synced values are floats, so the target carries only float precision after the round
        // trip through entity data.
        return new Vec3(
                this.entityData.get(TARGET_X),
                this.entityData.get(TARGET_Y),
                this.entityData.get(TARGET_Z)
        );
    }

    private void tickClientSmoothing() {
        Vec3 target = getDynamicLightTarget();
        if (!this.targetInitialised) {
            this.targetInitialised = true;
            this.setPos(target);
            this.setOldPosAndRot();
            return;
        }

        Vec3 current = this.position();
        Vec3 delta = target.subtract(current);
        double distance = delta.length();
        // Within 0.0001 blocks the entity counts as arrived and is left in place.
        if (distance < 0.0001D) {
            return;
        }

        // The step is the configured speed, at least 0.01 blocks, but never more than half the
        // remaining distance; with speed 0.5 and 4 blocks left it moves 0.5, while with 0.6 left
        // it moves 0.3, so the final approach halves the gap each tick.
        double maxStep = Math.min(Math.max(0.01D, OpzConfigState.flashlightDynamicLightMoveSpeedBlocks()),
                distance / 2.0D);
        Vec3 next = distance <= maxStep ? target : current.add(delta.normalize().scale(maxStep));
        this.setPos(next);
    }
}
