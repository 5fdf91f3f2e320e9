/*
 * Decides, per player, when and where a WatcherEntity appears. tick runs on a fixed tick interval
 * and counts down a random number of checks stored in the player's persistent data. When the count
 * reaches zero, it tries an encounter, provided no other living, non-spectating player is within
 * WATCHER_ISOLATION_DISTANCE. tryEncounter samples random points on a ring around the player,
 * sized by whether the player is underground. It keeps the first point that has safe footing, lies
 * behind the player yet in line of sight, and is not being looked at by anyone else. WatcherEntity
 * uses the public looking helpers to decide when it may vanish.
 */
package dev.callazo.outpostzero.world.entity;

import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class WatcherEncounterManager {
    private static final String REMAINING_KEY = "OpzWatcherRemainingChecks";
    private static final double TWO_PI = Math.PI * 2.0D;

    private WatcherEncounterManager() {}

    public static void tick(ServerPlayer player) {
        // Cheap gates come first: the check runs only on ticks where the player's tickCount is a
        // multiple of the interval, and only while the feature is enabled.
        if (player.tickCount % OpzDefaults.WATCHER_CHECK_INTERVAL_TICKS != 0 || !OpzConfigState.enableTheWatcher()) return;
        ServerLevel level = player.level();
        if (level.dimension() != Level.OVERWORLD || player.isSpectator() || !player.isAlive()) return;
        CompoundTag data = player.getPersistentData();
        // A player without a stored countdown gets a fresh random one before it is read, so the
        // read below always finds a value.
        if (!data.contains(REMAINING_KEY)) resetCountdown(data, player);
        int remaining = data.getInt(REMAINING_KEY).orElse(0);
        // Each qualifying check uses up one count; a countdown of 3 leads to an attempt on the
        // fourth check.
        if (remaining > 0) { data.putInt(REMAINING_KEY, remaining - 1); return; }
        if (!isIsolated(player, level)) { report(player, "Encounter failed — another player is within 24 blocks"); return; }
        // Only success restarts the countdown; after a failed isolation test or placement it stays
        // at 0, so the next check tries again.
        if (tryEncounter(player, level)) resetCountdown(data, player);
    }

    public static void copyPlayerData(ServerPlayer previous, ServerPlayer current) {
        CompoundTag original = previous.getPersistentData();
        // Copies only the countdown, and only if the previous player had one; otherwise tick
        // creates a fresh one for the new player.
        if (original.contains(REMAINING_KEY)) current.getPersistentData().putInt(REMAINING_KEY, original.getInt(REMAINING_KEY).orElse(0));
    }

    private static void resetCountdown(CompoundTag data, ServerPlayer player) {
        int min = OpzDefaults.WATCHER_MIN_INTERVAL_CHECKS, max = OpzDefaults.WATCHER_MAX_INTERVAL_CHECKS;
        // nextInt(max - min + 1) makes both bounds reachable: with min 3 and max 5 the result is
        // 3, 4 or 5.
        data.putInt(REMAINING_KEY, min + player.getRandom().nextInt(max - min + 1));
    }

    private static boolean isIsolated(ServerPlayer player, ServerLevel level) {
        double minSqr = OpzDefaults.WATCHER_ISOLATION_DISTANCE * OpzDefaults.WATCHER_ISOLATION_DISTANCE;
        for (ServerPlayer other : level.players()) {
            // Distances are compared squared; spectators and dead players do not count as company.
            if (other != player && !other.isSpectator() && other.isAlive() && other.distanceToSqr(player) < minSqr) return false;
        }
        return true;
    }

    private static boolean tryEncounter(ServerPlayer player, ServerLevel level) {
        // This search is centred on the player, so an existing Watcher near the player blocks any
        // new one.
        if (!level.getEntitiesOfClass(WatcherEntity.class, new AABB(player.blockPosition()).inflate(OpzDefaults.WATCHER_SEPARATION_DISTANCE)).isEmpty()) {
            report(player, "Encounter failed — another Watcher is nearby"); return false;
        }
        // Underground means the player's block is more than 8 below the column's top
        // motion-blocking, non-leaf height and the sky is not visible; with a heightmap value of
        // 70, Y 61 qualifies but Y 62 does not.
        boolean underground = player.getBlockY() < level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, player.getBlockX(), player.getBlockZ()) - 8
                && !level.canSeeSky(player.blockPosition());
        int min = underground ? OpzDefaults.WATCHER_CAVE_MIN_DISTANCE : OpzDefaults.WATCHER_SURFACE_MIN_DISTANCE;
        int max = underground ? OpzDefaults.WATCHER_CAVE_MAX_DISTANCE : OpzDefaults.WATCHER_SURFACE_MAX_DISTANCE;
        RandomSource random = level.getRandom();
        int unloaded = 0;
        int unsuitable = 0;
        int crowded = 0;
        int outOfRange = 0;
        int inView = 0;
        int obstructed = 0;
        int seenByOther = 0;
        for (int attempt = 0; attempt < OpzDefaults.WATCHER_PLACEMENT_ATTEMPTS; ++attempt) {
            // The random angle and radius pick a point in the horizontal ring between min and max
            // blocks from the player.
            double angle = random.nextDouble() * TWO_PI;
            double radius = min + random.nextDouble() * (max - min);
            int x = (int) Math.floor(player.getX() + Math.cos(angle) * radius);
            int z = (int) Math.floor(player.getZ() + Math.sin(angle) * radius);
            BlockPos column = new BlockPos(x, player.getBlockY(), z);
            // Columns in unloaded chunks are skipped before any block there is read.
            if (!level.isLoaded(column)) { ++unloaded; continue; }
            BlockPos feet = underground
                    ? findCaveFloor(level, column, random)
                    : new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            if (feet == null || !isSafeFloor(level, feet, !underground)) { ++unsuitable; continue; }
            if (!level.getEntitiesOfClass(WatcherEntity.class, new AABB(feet).inflate(OpzDefaults.WATCHER_SEPARATION_DISTANCE)).isEmpty()) { ++crowded; continue; }
            // The target is 1.5 blocks above the floor centre and is the point used for every
            // distance and sight test below.
            Vec3 target = Vec3.atBottomCenterOf(feet).add(0.0, 1.5, 0.0);
            // The eye-to-target distance is rechecked because the chosen floor height can differ
            // from the player's; 4 blocks of slack are allowed above max but none below min.
            if (target.distanceTo(player.getEyePosition()) < min || target.distanceTo(player.getEyePosition()) > max + 4.0) { ++outOfRange; continue; }
            Vec3 toward = target.subtract(player.getEyePosition()).normalize();
            // A dot product above -0.15 means the point is within about 98.6 degrees of the look
            // direction, so only points behind the player are kept.
            if (player.getLookAngle().dot(toward) > -0.15) { ++inView; continue; }
            // Although it is out of view, the spot must still have an unbroken line to the
            // player's eyes.
            if (!hasClearSight(level, player.getEyePosition(), target, player)) { ++obstructed; continue; }
            // Any other player within 64 blocks who is looking inside the 0.4 cone with clear
            // sight vetoes the spot.
            if (couldBeSeenSpawning(player, target)) { ++seenByOther; continue; }
            WatcherEntity watcher = OpzEntities.THE_WATCHER.get().create(level, EntitySpawnReason.EVENT);
            if (watcher == null) { report(player, "Encounter failed — Watcher entity could not be created"); return false; }
            watcher.snapTo(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5, 0.0F, 0.0F);
            // watch runs before the entity is added, so its first tick already knows which player
            // it belongs to.
            watcher.watch(player);
            watcher.setGlowingTag(false);
            if (!level.addFreshEntity(watcher)) { report(player, "Encounter failed — server rejected the entity at " + position(feet)); return false; }
            report(player, "Spawned at " + position(feet) + " (" + (underground ? "Cave" : "Surface") + ", " + Math.round(player.distanceTo(watcher)) + " blocks away)");
            return true;
        }
        // Each rejected attempt is counted only under the first test it failed.
        report(player, "Encounter failed — no suitable " + (underground ? "cave" : "surface") + " location in 16 attempts"
                + " (unloaded=" + unloaded + ", floor=" + unsuitable + ", crowded=" + crowded
                + ", distance=" + outOfRange + ", inView=" + inView + ", obstructed=" + obstructed
                + ", otherPlayerWatching=" + seenByOther + ")");
        return false;
    }

    /** Intentionally a no-op; despawn reasons are not reported. */
    public static void reportDespawn(WatcherEntity watcher, ServerPlayer player, String reason) {}

    private static String position(BlockPos pos) {
        return "X: " + pos.getX() + ", Y: " + pos.getY() + ", Z: " + pos.getZ();
    }

    /** Intentionally a no-op; encounter messages are not sent anywhere. */
    private static void report(ServerPlayer player, String message) {}

    private static BlockPos findCaveFloor(ServerLevel level, BlockPos column, RandomSource random) {
        // The scan reaches at most 7 blocks each way from a random centre, and the rest of the
        // configured vertical range moves that centre; with a range of 10, the centre lies within
        // 3 blocks of the player's Y and the scan reaches 10 in all.
        int maxDelta = Math.min(7, OpzDefaults.WATCHER_CAVE_VERTICAL_RANGE);
        int centreRange = OpzDefaults.WATCHER_CAVE_VERTICAL_RANGE - maxDelta;
        int centre = column.getY() + random.nextInt(centreRange * 2 + 1) - centreRange;
        // Heights are tried outward from the centre, upward before downward at each distance, so
        // the valid floor nearest the centre wins.
        for (int delta = 0; delta <= maxDelta; ++delta) for (int sign : new int[]{1, -1}) {
            int y = centre + delta * sign;
            // These are the same height bounds that isSafeFloor applies: at least one above the
            // world minimum and below the maximum minus two.
            if (y < level.getMinY() + 1 || y >= level.getMaxY() - 2) continue;
            BlockPos feet = new BlockPos(column.getX(), y, column.getZ());
            // A cave floor must not see the sky, and unlike the surface case any sturdy ground is
            // accepted.
            if (level.isLoaded(feet) && !level.canSeeSky(feet) && isSafeFloor(level, feet, false)) return feet;
        }
        return null;
    }

    private static boolean isSafeFloor(ServerLevel level, BlockPos feet, boolean surface) {
        // The ground, feet and head blocks must all be loaded before any state is read.
        if (feet.getY() < level.getMinY() + 1 || feet.getY() >= level.getMaxY() - 2 || !level.isLoaded(feet) || !level.isLoaded(feet.below()) || !level.isLoaded(feet.above())) return false;
        BlockState ground = level.getBlockState(feet.below());
        BlockState bottom = level.getBlockState(feet);
        BlockState head = level.getBlockState(feet.above());
        // Feet and head must be air with no fluid, and the ground's top face must be sturdy and be
        // neither magma nor cactus.
        if (!bottom.isAir() || !head.isAir() || !level.getFluidState(feet).isEmpty() || !level.getFluidState(feet.above()).isEmpty() || !ground.isFaceSturdy(level, feet.below(), Direction.UP) || ground.is(Blocks.MAGMA_BLOCK) || ground.is(Blocks.CACTUS)) return false;
        // Surface spawns also need natural ground from this list; cave calls pass surface as false
        // and skip it.
        return !surface || ground.is(BlockTags.DIRT) || ground.is(Blocks.STONE) || ground.is(Blocks.DEEPSLATE) || ground.is(Blocks.GRAVEL) || ground.is(Blocks.SAND) || ground.is(Blocks.RED_SAND) || ground.is(Blocks.SNOW_BLOCK) || ground.is(Blocks.MOSS_BLOCK);
    }

    private static boolean couldBeSeenSpawning(ServerPlayer initiator, Vec3 target) {
        // The 0.4 cone is wide, about 66 degrees off the look direction, so even peripheral view
        // by another player refuses the spot.
        for (ServerPlayer other : initiator.level().players()) if (other != initiator && !other.isSpectator() && other.isAlive() && other.getEyePosition().distanceToSqr(target) <= 64.0 * 64.0 && isLookingAt(other, target, 0.4)) return true;
        return false;
    }

    public static boolean isWatchedByNearbyPlayer(ServerLevel level, WatcherEntity watcher) {
        Vec3 target = watcher.getEyePosition();
        // Unlike couldBeSeenSpawning, this includes the initiating player, and the 0.975 cone is
        // narrow, about 13 degrees.
        for (ServerPlayer player : level.players()) if (!player.isSpectator() && player.isAlive() && player.getEyePosition().distanceToSqr(target) <= 64.0 * 64.0 && isLookingAt(player, target, 0.975)) return true;
        return false;
    }

    public static boolean isLookingAt(ServerPlayer player, Vec3 target, double dotMinimum) {
        Vec3 start = player.getEyePosition();
        Vec3 direction = target.subtract(start);
        // A target within 0.01 blocks of the eye counts as seen, since no direction can be formed.
        if (direction.lengthSqr() < 0.0001) return true;
        // The cheap angle test runs before the ray cast.
        if (player.getLookAngle().dot(direction.normalize()) < dotMinimum) return false;
        return hasClearSight(player.level(), start, target, player);
    }

    private static boolean hasClearSight(ServerLevel level, Vec3 start, Vec3 target, ServerPlayer player) {
        Vec3 delta = target.subtract(start);
        // Samples the segment at roughly one-block spacing, ceil(length)+1 points including both
        // ends; a 5.3-block line checks 7 positions, and any unloaded one counts as blocked.
        int steps = Math.max(1, (int) Math.ceil(delta.length()));
        for (int step = 0; step <= steps; ++step) {
            BlockPos pos = BlockPos.containing(start.add(delta.scale((double) step / steps)));
            if (!level.isLoaded(pos)) return false;
        }
        // The ray cast uses collision shapes and ignores fluids, so water does not block sight;
        // MISS means no block was hit.
        BlockHitResult hit = level.clip(new ClipContext(start, target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        return hit.getType() == HitResult.Type.MISS;
    }
}
