/*
 * Implements the Watcher itself: a motionless, silent, invulnerable mob that turns to face the
 * player it was spawned for and removes itself under set conditions. On each server tick it
 * vanishes at once if the feature is off or that player is missing, dead, a spectator or in
 * another level. Otherwise the first of three triggers marks it for removal: the player coming
 * close, the lifetime running out, or the player staring at it long enough. It then vanishes only
 * when no nearby player is looking at it or a hard time cap passes. It is never saved with the
 * world.
 */
package dev.callazo.outpostzero.world.entity;

import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.core.OpzDefaults;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public final class WatcherEntity extends PathfinderMob {
    /**
     * UUID set by watch; it stays null until then, which tick treats as the player being
     * unavailable.
     */
    private UUID watchedPlayer;
    /**
     * Consecutive ticks the watched player has kept it inside the 0.985 cone; any tick outside the
     * cone resets it to 0.
     */
    private int directObservationTicks;
    /**
     * Once set, this flag stays set, and the first trigger's reason is the one kept.
     */
    private boolean pendingRemoval;
    private String pendingRemovalReason;
    private final int maxLifetime;

    public WatcherEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.setNoAi(true);
        this.setSilent(true);
        this.setPermanentlyInvulnerable(true);
        // Lifetime varies per entity from the minimum to 100 ticks more, inclusive.
        this.maxLifetime = OpzDefaults.WATCHER_MIN_LIFETIME_TICKS + this.random.nextInt(101);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.FOLLOW_RANGE, 0.0D);
    }

    public void watch(ServerPlayer player) {
        this.watchedPlayer = player.getUUID();
        this.face(player);
    }

    public UUID getWatchedPlayerId() {
        return this.watchedPlayer;
    }

    private void disappear(ServerPlayer player, String reason) {
        WatcherEncounterManager.reportDespawn(this, player, reason);
        this.discard();
    }

    private void face(ServerPlayer player) {
        double dx = player.getX() - this.getX();
        double dz = player.getZ() - this.getZ();
        // atan2 gives the angle from +X, and subtracting 90 converts it to the game's yaw, where 0
        // faces +Z; a player straight along +Z gives 90 degrees and so yaw 0.
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
        this.setYRot(yaw);
        this.setYHeadRot(yaw);
        this.setYBodyRot(yaw);
        this.setXRot(0.0F);
    }

    @Override
    public void tick() {
        super.tick();
        // Velocity is zeroed each tick, so nothing can carry the entity away.
        this.setDeltaMovement(Vec3.ZERO);
        if (this.level().isClientSide()) return;
        if (!(this.level() instanceof ServerLevel serverLevel)) return;
        // The player is looked up by UUID each tick, so a disconnected player resolves to null.
        ServerPlayer player = this.watchedPlayer == null ? null : serverLevel.getServer().getPlayerList().getPlayer(this.watchedPlayer);
        if (!OpzConfigState.enableTheWatcher()) {
            disappear(player, "feature disabled");
            return;
        }
        if (player == null || player.level() != this.level() || player.isSpectator() || !player.isAlive()) {
            disappear(player, "initiator unavailable");
            return;
        }
        this.face(player);
        if (!this.pendingRemoval && this.distanceToSqr(player) <= OpzDefaults.WATCHER_APPROACH_DISTANCE * OpzDefaults.WATCHER_APPROACH_DISTANCE) { this.pendingRemoval = true; this.pendingRemovalReason = "player approached"; }
        if (!this.pendingRemoval && this.tickCount >= this.maxLifetime) { this.pendingRemoval = true; this.pendingRemovalReason = "lifetime expired"; }
        // 0.985 allows about 10 degrees off the player's look direction, and line of sight is also
        // required.
        if (WatcherEncounterManager.isLookingAt(player, this.getEyePosition(), 0.985D)) {
            this.directObservationTicks++;
            int observationThreshold = OpzDefaults.WATCHER_OBSERVATION_TICKS;
            if (!this.pendingRemoval && this.directObservationTicks >= observationThreshold) { this.pendingRemoval = true; this.pendingRemovalReason = "observed for " + this.directObservationTicks + " ticks"; }
        } else this.directObservationTicks = 0;
        // Removal waits while any player within 64 blocks and about 13 degrees of looking at it
        // has clear sight, a wider cone than the counting one. The cap still removes it 40 ticks
        // past the larger of its own lifetime and WATCHER_MAX_LIFETIME_TICKS.
        if (this.pendingRemoval && (!WatcherEncounterManager.isWatchedByNearbyPlayer(serverLevel, this) || this.tickCount >= Math.max(this.maxLifetime, OpzDefaults.WATCHER_MAX_LIFETIME_TICKS) + 40)) {
            disappear(player, this.pendingRemovalReason == null ? "unknown" : this.pendingRemovalReason);
        }
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    @Override
    public boolean shouldBeSaved() {
        // Returning false keeps it out of saved data, so no Watcher outlives a reload.
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean hurtServer(@NotNull ServerLevel serverLevel, @NotNull DamageSource damageSource, float amount) {
        return false;
    }
}
