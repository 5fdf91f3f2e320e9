/*
 * Moves players who have never joined before to the starter bunker's spawn spot in the overworld
 * and makes that spot their forced respawn point. positionBeforeFirstJoinPackets only moves the
 * player early on. onPlayerLoggedIn sets a persisted pending flag, teleports, and queues a
 * PendingTeleport that onServerTick confirms a tick later by setting the done flag. When the Spore
 * Inquisition override is active, players are held in SPORE_PENDING until a readiness check
 * passes, then are teleported and handed to the same queue. onPlayerRespawn and logins of finished
 * players restore the stored bunker respawn whenever the player has no respawn position.
 */
package dev.callazo.outpostzero.event.logic;

import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.util.OpzAdvancements;
import dev.callazo.outpostzero.world.bunker.StarterBunkerSavedData;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class FirstJoinSpawnLogic {

    /**
     * Teleports waiting for a confirmation pass in onServerTick, keyed by player UUID. Login
     * queues them with a delay of 1 and the spore path with 20. The map lives only in memory, so
     * the persisted pending flag is what shows onPlayerLoggedIn that a relocation never finished.
     */
    private static final Map<UUID, PendingTeleport> PENDING = new ConcurrentHashMap<>();
    /**
     * Players held under the Spore Inquisition override until isSporeRelocationReady lets
     * processSporeRelocations move them.
     */
    private static final Map<UUID, PendingSporeRelocation> SPORE_PENDING = new ConcurrentHashMap<>();

    private FirstJoinSpawnLogic() {
    }

    /**
     * Only moves the player and sets no flags, respawn point or queue entry; onPlayerLoggedIn does
     * that afterwards. Because it resolves the same target the login handler computes, the login
     * handler can then find the player within 0.5 blocks and skip a second teleport.
     */
    public static void positionBeforeFirstJoinPackets(ServerPlayer player) {
        // Older worlds/players should keep their existing spawn/respawn state.
        // Only relocate true first-join players.
        if (isFirstJoinDone(player) || isFirstJoinPending(player) || isLegacyPlayer(player)) {
            return;
        }

        MinecraftServer server = player.level().getServer();
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null) {
            return;
        }

        if (player.level() != overworld) {
            return;
        }

        // Spore Inquisition override temporarily diverts starting logic.
        // Do not snap the player to the placed starter bunker before the override handlers run.
        if (StarterBunkerLogic.isSporeInquisitionOverrideActive()) {
            return;
        }

        StarterBunkerSavedData data = StarterBunkerSavedData.get(overworld);
        if (!data.isPlaced()) {
            return;
        }

        TeleportTarget destination = resolveBunkerTeleportTarget(overworld, data, player);
        // Forces the chunk holding the target to load before the player is placed in it.
        overworld.getChunk(destination.target());
        player.snapTo(
                destination.target().getX() + 0.5D,
                destination.target().getY(),
                destination.target().getZ() + 0.5D,
                destination.yaw(),
                destination.pitch()
        );
        // Clears velocity and fall distance so the player does not keep momentum or fall damage
        // from their previous position.
        player.setDeltaMovement(Vec3.ZERO);
        player.resetFallDistance();
    }
    /**
     * Finished players only get their respawn fallback maintained. Players with over 200 ticks of
     * play time and no flags are marked done without being moved. Everyone else is teleported and
     * queued for confirmation.
     */
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (isFirstJoinDone(player)) {
            maintainStarterRespawnFallback(player);
            return;
        }

        if (isFirstJoinPending(player)) {
            // An entry in either map means onServerTick is still handling this player, so running
            // again would queue a duplicate.
            if (PENDING.containsKey(player.getUUID()) || SPORE_PENDING.containsKey(player.getUUID())) {
                return;
            }

            // Pending flag left over without a queued entry (e.g. a crash mid-teleport): clear it and re-run.
            setFirstJoinPending(player, false);
        } else if (isLegacyPlayer(player)) {
            // Pending is checked before play time, so an interrupted player is re-run even after
            // passing 200 ticks; only players with neither flag can be classed as legacy.
            setFirstJoinDone(player, true);
            return;
        }

        MinecraftServer server = player.level().getServer();
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null) {
            return;
        }

        if (player.level() != overworld) {
            return;
        }

        StarterBunkerSavedData data = StarterBunkerSavedData.get(overworld);

        // Spore Inquisition first-join gating.
        if (StarterBunkerLogic.isSporeInquisitionOverrideActive()) {
            handleSporeInquisitionFirstJoin(player, overworld, data);
            return;
        }

        if (!data.isPlaced()) {
            return;
        }

        // The same target logic as resolveBunkerTeleportTarget, written inline.
        BlockPos hubOrigin = new BlockPos(data.getOriginX(), data.getOriginY(), data.getOriginZ());

        float desiredYaw = player.getYRot();
        float desiredPitch = player.getXRot();

        BlockPos target;
        if (data.hasBarracksSpawn()) {
            target = data.getBarracksSpawnPos();

            // Direction.byName yields null for an unknown name, and then the player's current yaw
            // and pitch are kept. Otherwise the player faces away from the spoke; for example,
            // spoke "north" gives SOUTH and yaw 0.
            Direction spoke = Direction.byName(data.getBarracksSpoke());

            if (spoke != null) {
                desiredYaw = yawFor(spoke.getOpposite());
                desiredPitch = 0.0F;
            }
        } else {
            // Without a barracks spawn, the target is offset from the hub origin; for example,
            // origin (100, 64, -20) gives (106, 66, -13) before resolveSafeTarget may shift it.
            target = hubOrigin.offset(6, 2, 7);
        }

        BlockPos safeTarget = resolveSafeTarget(overworld, target);

        // Mark pending before teleporting, so an interrupted teleport is detected
        // on the next login and re-run.
        setFirstJoinPending(player, true);

        overworld.getChunk(safeTarget);

        // If the player is already within 0.5 blocks, for example after
        // positionBeforeFirstJoinPackets, only the fallback and the forced respawn are written.
        if (isNear(player, safeTarget, 0.5D)) {
            saveStarterRespawnFallback(player, safeTarget, desiredYaw, desiredPitch);
            setOpzRespawnPosition(player, safeTarget, desiredYaw, true, false);
        }
        else {
            teleportAndSetRespawn(player, overworld, safeTarget, desiredYaw, desiredPitch);
        }

        OpzAdvancements.awardOutpostZero(player);

        // A delay of 1 with the post-decrement in onServerTick means the first tick reads 1 and
        // skips, and the second tick reads 0 and confirms.
        PENDING.put(player.getUUID(), new PendingTeleport(safeTarget, desiredYaw, desiredPitch, 1));
    }

    /**
     * Acts only for finished players who have stored fallback coordinates and no respawn position.
     * It then teleports them to a freshly resolved safe spot near the stored one and sets that
     * spot as their forced respawn.
     */
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!isFirstJoinDone(player)) {
            return;
        }

        StoredRespawnTarget target = getStoredStarterRespawnTarget(player);
        if (target == null) {
            return;
        }

        MinecraftServer server = player.level().getServer();
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null) {
            return;
        }

        if (getRespawnPosition(player) != null) {
            return;
        }

        // Re-resolved because the blocks around the stored spot may have changed since it was
        // saved.
        BlockPos safeTarget = resolveSafeTarget(overworld, target.pos());

        overworld.getChunk(safeTarget);
        teleportAndSetRespawn(player, overworld, safeTarget, target.yaw(), target.pitch());
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        // Spore relocations run first, so an entry moved into PENDING this tick already has its
        // first countdown step taken in the loop below.
        processSporeRelocations(event);

        if (PENDING.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<UUID, PendingTeleport>> it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, PendingTeleport> e = it.next();
            UUID id = e.getKey();
            PendingTeleport pending = e.getValue();

            // The value is tested before it is decremented, so a delay of N skips N ticks and acts
            // on the next one; for example, 20 acts on the 21st tick.
            if (pending.ticksRemaining-- > 0) {
                continue;
            }

            MinecraftServer server = event.getServer();
            ServerLevel overworld = server.getLevel(Level.OVERWORLD);
            if (overworld == null) {
                it.remove();
                continue;
            }

            ServerPlayer player = server.getPlayerList().getPlayer(id);
            if (player == null) {
                it.remove();
                continue;
            }
            // Clears pending without setting done, so the player's next login evaluates them from
            // scratch.
            if (player.level() != overworld) {
                setFirstJoinPending(player, false);
                it.remove();
                continue;
            }

            BlockPos target = pending.target();

            overworld.getChunk(target);

            // Re-teleports only when the player is more than 2.5 blocks from the target; smaller
            // movement since login is left alone.
            if (!isNear(player, target, 2.5D)) {
                teleportOnly(player, overworld, target, pending.yaw(), pending.pitch());
            }
            // Fills the respawn point only when none is set, so one the player gained in the
            // meantime is kept.
            if (getRespawnPosition(player) == null) {
                saveStarterRespawnFallback(player, target, pending.yaw(), pending.pitch());
                setOpzRespawnPosition(player, target, pending.yaw(), true, false);
            }

            setFirstJoinDone(player, true);
            setFirstJoinPending(player, false);
            it.remove();
        }
    }

    private record StoredRespawnTarget(BlockPos pos, float yaw, float pitch) {
    }

    /**
     * initialRespawnPos is the respawn position when the player was queued and may be null.
     * ticksWaiting counts the ticks spent in the queue, for the fallback timeout.
     */
    private static final class PendingSporeRelocation {
        private final BlockPos initialRespawnPos;
        private final boolean waitForDatapackSpawn;
        private int ticksWaiting;

        private PendingSporeRelocation(BlockPos initialRespawnPos, boolean waitForDatapackSpawn) {
            this.initialRespawnPos = initialRespawnPos;
            this.waitForDatapackSpawn = waitForDatapackSpawn;
        }
    }

    /**
     * Entries are dropped if the overworld is missing, the player is offline or outside the
     * overworld, or the override is no longer active. In those cases pending is cleared without
     * setting done. Bunker placement is retried each tick until it is placed or finalised.
     */
    private static void processSporeRelocations(ServerTickEvent.Post event) {
        if (SPORE_PENDING.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<UUID, PendingSporeRelocation>> it = SPORE_PENDING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, PendingSporeRelocation> e = it.next();
            UUID id = e.getKey();
            PendingSporeRelocation pending = e.getValue();

            MinecraftServer server = event.getServer();
            ServerLevel overworld = server.getLevel(Level.OVERWORLD);
            if (overworld == null) {
                it.remove();
                continue;
            }

            ServerPlayer player = server.getPlayerList().getPlayer(id);
            if (player == null) {
                it.remove();
                continue;
            }
            if (player.level() != overworld) {
                setFirstJoinPending(player, false);
                it.remove();
                continue;
            }

            if (!StarterBunkerLogic.isSporeInquisitionOverrideActive()) {
                setFirstJoinPending(player, false);
                it.remove();
                continue;
            }

            StarterBunkerSavedData data = StarterBunkerSavedData.get(overworld);
            ensureSporeStarterBunkerExists(overworld, data, e.getKey());
            // Reads the saved data again after the placement attempt before checking isPlaced.
            data = StarterBunkerSavedData.get(overworld);
            // No bunker could be placed, so the player is marked done and stays where they are.
            if (!data.isPlaced()) {
                setFirstJoinPending(player, false);
                setFirstJoinDone(player, true);
                it.remove();
                continue;
            }

            // Incremented before the readiness check, so the first tick counts as 1.
            pending.ticksWaiting++;
            if (!isSporeRelocationReady(player, data, pending)) {
                continue;
            }

            // This flag lives in the overworld's bunker data, so later joins compute
            // waitForDatapackSpawn as false. Any players still queued pass isSporeRelocationReady
            // on their next tick.
            data.setSporeIntroCompleted(true);

            TeleportTarget targetInfo = resolveBunkerTeleportTarget(overworld, data, player);
            overworld.getChunk(targetInfo.target());

            teleportAndSetRespawn(player, overworld, targetInfo.target(), targetInfo.yaw(), targetInfo.pitch());
            OpzAdvancements.awardOutpostZero(player);
            // Hands over to PENDING with a 20-tick delay; that pass sets done and clears pending.
            PENDING.put(player.getUUID(), new PendingTeleport(targetInfo.target(), targetInfo.yaw(), targetInfo.pitch(), 20));
            it.remove();
        }
    }

    /**
     * Returns null when the player has no respawn config; otherwise the position from its respawn
     * data.
     */
    private static BlockPos getRespawnPosition(ServerPlayer player) {
        ServerPlayer.RespawnConfig respawnConfig = player.getRespawnConfig();
        return respawnConfig == null ? null : respawnConfig.respawnData().pos();
    }

    /**
     * Queues the player only if a bunker exists or can be placed; otherwise they are marked done
     * where they stand. Waiting for a datapack spawn applies only while the teleport option is on
     * and the intro is not yet completed.
     */
    private static void handleSporeInquisitionFirstJoin(ServerPlayer player, ServerLevel overworld, StarterBunkerSavedData data) {
        ensureSporeStarterBunkerExists(overworld, data, player.getUUID());
        data = StarterBunkerSavedData.get(overworld);
        if (!data.isPlaced()) {
            setFirstJoinDone(player, true);
            setFirstJoinPending(player, false);
            return;
        }

        boolean waitForDatapackSpawn = OpzConfigState.sporeInquisitionOverrideTeleport() && !data.isSporeIntroCompleted();

        setFirstJoinPending(player, true);
        // The respawn position at queue time is kept so hasSporeChangedRespawn can detect a later
        // change.
        SPORE_PENDING.put(player.getUUID(), new PendingSporeRelocation(getRespawnPosition(player), waitForDatapackSpawn));
    }

    /**
     * Does nothing once the bunker is placed or finalised. A finalised but unplaced bunker
     * therefore leaves callers seeing isPlaced false and marking the player done.
     */
    private static void ensureSporeStarterBunkerExists(ServerLevel overworld, StarterBunkerSavedData data, UUID playerUuid) {
        if (data.isPlaced() || data.isFinalised()) {
            return;
        }

        BlockPos searchOrigin = StarterBunkerLogic.starterBunkerSearchOrigin(overworld);
        StarterBunkerLogic.placeStarterBunkerIfNeeded(overworld, searchOrigin, "spore_inquisition", playerUuid);
    }

    /**
     * Ready when no wait is needed, the intro is completed, the respawn position has changed, or
     * ticksWaiting has reached the fallback tick count.
     */
    private static boolean isSporeRelocationReady(ServerPlayer player, StarterBunkerSavedData data, PendingSporeRelocation pending) {
        if (!pending.waitForDatapackSpawn || data.isSporeIntroCompleted()) {
            return true;
        }

        if (hasSporeChangedRespawn(player, pending)) {
            return true;
        }

        return pending.ticksWaiting >= OpzDefaults.SPORE_INQUISITION_RELOCATION_FALLBACK_TICKS;
    }

    /**
     * Counts as changed for null to set, set to null, or a different position; only the position
     * is compared, not the dimension.
     */
    private static boolean hasSporeChangedRespawn(ServerPlayer player, PendingSporeRelocation pending) {
        BlockPos current = getRespawnPosition(player);
        if (pending.initialRespawnPos == null) {
            return current != null;
        }

        return current == null || !current.equals(pending.initialRespawnPos);
    }

    /**
     * Returns the "PlayerPersisted" compound from the player's persistent data, creating and
     * attaching it when absent so writes through the returned tag are kept.
     */
    private static net.minecraft.nbt.CompoundTag getPersistedData(ServerPlayer player) {
        net.minecraft.nbt.CompoundTag data = player.getPersistentData();
        return data.getCompound("PlayerPersisted").orElseGet(() -> {
            net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
            data.put("PlayerPersisted", tag);
            return tag;
        });
    }

    private static boolean isFirstJoinDone(ServerPlayer player) {
        // A missing key reads as false.
        return getPersistedData(player).getBoolean("outpostzero:first_join_spawn_done").orElse(false);
    }

    private static boolean isFirstJoinPending(ServerPlayer player) {
        return getPersistedData(player).getBoolean("outpostzero:first_join_spawn_pending").orElse(false);
    }

    /**
     * More than 200 ticks of play time (10 seconds at 20 ticks per second) marks an existing
     * player.
     */
    private static boolean isLegacyPlayer(ServerPlayer player) {
        return getPlayTimeTicks(player) > 200;
    }

    private static int getPlayTimeTicks(ServerPlayer player) {
        return player.getStats().getValue(net.minecraft.stats.Stats.CUSTOM.get(net.minecraft.stats.Stats.PLAY_TIME));
    }

    /**
     * Passing false removes the key instead of storing false; readers treat a missing key as
     * false.
     */
    private static void setFirstJoinDone(ServerPlayer player, boolean value) {
        net.minecraft.nbt.CompoundTag data = getPersistedData(player);
        if (value) {
            data.putBoolean("outpostzero:first_join_spawn_done", true);
        }
        else {
            data.remove("outpostzero:first_join_spawn_done");
        }
    }

    /**
     * Same remove-on-false rule as setFirstJoinDone.
     */
    private static void setFirstJoinPending(ServerPlayer player, boolean value) {
        net.minecraft.nbt.CompoundTag data = getPersistedData(player);
        if (value) {
            data.putBoolean("outpostzero:first_join_spawn_pending", true);
        }
        else {
            data.remove("outpostzero:first_join_spawn_pending");
        }
    }

    /**
     * If the fallback was never stored, it is computed from the current bunker data and saved,
     * even when the player already has a respawn point. A forced respawn at a re-resolved safe
     * spot is set only when none exists.
     */
    private static void maintainStarterRespawnFallback(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null) {
            return;
        }

        StarterBunkerSavedData data = StarterBunkerSavedData.get(overworld);
        if (!data.isPlaced()) {
            return;
        }

        StoredRespawnTarget target = getStoredStarterRespawnTarget(player);
        if (target == null) {
            TeleportTarget resolved = resolveBunkerTeleportTarget(overworld, data, player);
            target = new StoredRespawnTarget(resolved.target(), resolved.yaw(), resolved.pitch());
            saveStarterRespawnFallback(player, resolved.target(), resolved.yaw(), resolved.pitch());
        }

        if (getRespawnPosition(player) != null) {
            return;
        }

        BlockPos safeTarget = resolveSafeTarget(overworld, target.pos());
        setOpzRespawnPosition(player, safeTarget, target.yaw(), true, false);
    }

    /**
     * Writes the five keys that getStoredStarterRespawnTarget reads back.
     */
    private static void saveStarterRespawnFallback(ServerPlayer player, BlockPos pos, float yaw, float pitch) {
        net.minecraft.nbt.CompoundTag data = getPersistedData(player);
        data.putInt("outpostzero:starter_respawn_x", pos.getX());
        data.putInt("outpostzero:starter_respawn_y", pos.getY());
        data.putInt("outpostzero:starter_respawn_z", pos.getZ());
        data.putFloat("outpostzero:starter_respawn_yaw", yaw);
        data.putFloat("outpostzero:starter_respawn_pitch", pitch);
    }

    /**
     * Returns null unless all three coordinate keys exist; a missing yaw or pitch reads as 0.
     */
    private static StoredRespawnTarget getStoredStarterRespawnTarget(ServerPlayer player) {
        net.minecraft.nbt.CompoundTag data = getPersistedData(player);
        if (!data.contains("outpostzero:starter_respawn_x") || !data.contains("outpostzero:starter_respawn_y") || !data.contains("outpostzero:starter_respawn_z")) {
            return null;
        }

        BlockPos pos = new BlockPos(
                data.getInt("outpostzero:starter_respawn_x").orElse(0),
                data.getInt("outpostzero:starter_respawn_y").orElse(0),
                data.getInt("outpostzero:starter_respawn_z").orElse(0)
        );
        float yaw = data.getFloat("outpostzero:starter_respawn_yaw").orElse(0.0F);
        float pitch = data.getFloat("outpostzero:starter_respawn_pitch").orElse(0.0F);
        return new StoredRespawnTarget(pos, yaw, pitch);
    }

    /**
     * The respawn is always set in the overworld, and the pitch in the respawn data is always 0
     * whatever the caller's pitch.
     */
    private static void setOpzRespawnPosition(ServerPlayer player, BlockPos pos, float yaw, boolean forced, boolean sendMessage) {
        player.setRespawnPosition(
            new ServerPlayer.RespawnConfig(
                LevelData.RespawnData.of(Level.OVERWORLD, pos, yaw, 0.0F),
                forced
            ),
            sendMessage
        );
    }

    /**
     * Teleports to the block's horizontal centre. The empty relative set makes every coordinate
     * absolute. Velocity and fall distance are cleared both before and after the move.
     */
    private static void teleportOnly(ServerPlayer player, ServerLevel overworld, BlockPos pos, float yaw, float pitch) {
        player.setDeltaMovement(Vec3.ZERO);
        player.resetFallDistance();
        player.teleportTo(overworld, pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, Set.of(), yaw, pitch, false);
        player.setDeltaMovement(Vec3.ZERO);
        player.resetFallDistance();
    }

    /**
     * Moves the player, persists the spot as the fallback, and sets it as their forced respawn.
     */
    private static void teleportAndSetRespawn(ServerPlayer player, ServerLevel overworld, BlockPos pos, float yaw, float pitch) {
        teleportOnly(player, overworld, pos, yaw, pitch);
        saveStarterRespawnFallback(player, pos, yaw, pitch);
        setOpzRespawnPosition(player, pos, yaw, true, false);
    }

    /**
     * South is 0, west 90, north 180 and east -90; UP and DOWN fall to 0.
     */
    private static float yawFor(Direction dir) {
        return switch (dir) {
            case NORTH -> 180.0F;
            case SOUTH -> 0.0F;
            case EAST -> -90.0F;
            case WEST -> 90.0F;
            default -> 0.0F;
        };
    }

    /**
     * Measures from the block's horizontal centre and its bottom face, comparing squared distances
     * to avoid a square root. For example, a player at (106.5, 66, -12.5) against target (106, 66,
     * -13) is at distance 0.
     */
    private static boolean isNear(ServerPlayer player, BlockPos pos, double radius) {
        Vec3 v = player.position();
        double dx = v.x - (pos.getX() + 0.5D);
        double dy = v.y - (pos.getY());
        double dz = v.z - (pos.getZ() + 0.5D);
        return (dx * dx + dy * dy + dz * dz) <= (radius * radius);
    }

    /**
     * Uses the barracks spawn and its spoke facing when present, otherwise the hub offset, and
     * passes the result through resolveSafeTarget.
     */
    private static TeleportTarget resolveBunkerTeleportTarget(ServerLevel overworld, StarterBunkerSavedData data, ServerPlayer player) {
        BlockPos hubOrigin = new BlockPos(data.getOriginX(), data.getOriginY(), data.getOriginZ());

        float desiredYaw = player.getYRot();
        float desiredPitch = player.getXRot();

        BlockPos target;
        if (data.hasBarracksSpawn()) {
            target = data.getBarracksSpawnPos();

            Direction spoke = Direction.byName(data.getBarracksSpoke());
            if (spoke != null) {
                desiredYaw = yawFor(spoke.getOpposite());
                desiredPitch = 0.0F;
            }
        } else {
            target = hubOrigin.offset(6, 2, 7);
        }

        BlockPos safeTarget = resolveSafeTarget(overworld, target);
        return new TeleportTarget(safeTarget, desiredYaw, desiredPitch);
    }

    private record TeleportTarget(BlockPos target, float yaw, float pitch) {
    }

    /**
     * First searches within 4 blocks horizontally and 2 vertically of the preferred spot. Then it
     * searches within 6 and 3 of the surface above the world's shared spawn. That surface is the
     * block above the top motion-blocking, non-leaf block.
     */
    private static BlockPos resolveSafeTarget(ServerLevel overworld, BlockPos preferred) {
        BlockPos safe = findNearbySafeStandingPos(overworld, preferred, 4, 2);
        if (safe != null) {
            return safe;
        }

        BlockPos sharedSpawn = overworld.getRespawnData().pos();
        BlockPos surface = overworld.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, sharedSpawn).above();

        safe = findNearbySafeStandingPos(overworld, surface, 6, 3);
        if (safe != null) {
            return safe;
        }

        // Fallback: (return) surface (even if unsafe) rather than nothing
        return surface;
    }

    /**
     * Tries the centre, then square rings of radius 1 to radiusXZ. Each ring is scanned from the
     * lowest y upward and has 8r cells per y-level. With radii 4 and 2, that is 80 cells on each
     * of 5 levels, so up to 401 checks. The centre column is tested only at the centre's own y.
     */
    private static BlockPos findNearbySafeStandingPos(ServerLevel level, BlockPos centre, int radiusXZ, int radiusY) {
        if (isSafeStandingPos(level, centre)) {
            return centre;
        }

        // Rings search (1..radiusXZ) so we get "nearby" rather than scanning far away
        for (int r = 1; r <= radiusXZ; r++) {
            for (int dy = -radiusY; dy <= radiusY; dy++) {
                int y = centre.getY() + dy;

                for (int dx = -r; dx <= r; dx++) {
                    for (int dz = -r; dz <= r; dz++) {
                        // Skips the inner cells, which smaller rings already covered.
                        if (Math.abs(dx) != r && Math.abs(dz) != r) {
                            continue;
                        }

                        BlockPos p = new BlockPos(centre.getX() + dx, y, centre.getZ() + dz);
                        if (isSafeStandingPos(level, p)) {
                            return p;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Requires both feet and head cells to be passable and free of fluid. The block below must be
     * solid ground. None of the three cells may be a hazard block.
     */
    private static boolean isSafeStandingPos(ServerLevel level, BlockPos pos) {
        if (!level.isInWorldBounds(pos)) {
            return false;
        }

        if (!isPassable(level, pos)) {
            return false;
        }
        if (!isPassable(level, pos.above())) {
            return false;
        }

        BlockPos below = pos.below();
        if (!level.isInWorldBounds(below)) {
            return false;
        }
        if (!isSolidGround(level, below)) {
            return false;
        }

        if (!level.getFluidState(pos).isEmpty()) {
            return false;
        }
        if (!level.getFluidState(pos.above()).isEmpty()) {
            return false;
        }

        return !isHazard(level, pos) && !isHazard(level, pos.above()) && !isHazard(level, below);
    }

    /**
     * Air or any block with an empty collision shape, such as tall grass, counts as passable.
     */
    private static boolean isPassable(ServerLevel level, BlockPos pos) {
        BlockState st = level.getBlockState(pos);
        if (st.isAir()) {
            return true;
        }

        VoxelShape shape = st.getCollisionShape(level, pos);
        return shape.isEmpty();
    }

    /**
     * Any non-air, fluid-free block with a non-empty collision shape, including partial shapes
     * such as slabs, counts as ground.
     */
    private static boolean isSolidGround(ServerLevel level, BlockPos pos) {
        BlockState st = level.getBlockState(pos);
        if (st.isAir()) {
            return false;
        }
        if (!level.getFluidState(pos).isEmpty()) {
            return false;
        }

        VoxelShape shape = st.getCollisionShape(level, pos);
        return !shape.isEmpty();
    }

    /**
     * A block counts as a hazard only if it is one of the listed blocks; each of feet, head and
     * ground is tested.
     */
    private static boolean isHazard(ServerLevel level, BlockPos pos) {
        BlockState st = level.getBlockState(pos);

        return st.is(Blocks.FIRE) ||
                st.is(Blocks.SOUL_FIRE) ||
                st.is(Blocks.CACTUS) ||
                st.is(Blocks.MAGMA_BLOCK) ||
                st.is(Blocks.SWEET_BERRY_BUSH) ||
                st.is(Blocks.WITHER_ROSE) ||
                st.is(Blocks.CAMPFIRE) ||
                st.is(Blocks.SOUL_CAMPFIRE) ||
                st.is(Blocks.POWDER_SNOW) ||
                st.is(Blocks.LAVA);
    }

    /**
     * A class rather than a record, because onServerTick decrements ticksRemaining in place.
     */
    private static final class PendingTeleport {
        private final BlockPos target;
        private final float yaw;
        private final float pitch;
        private int ticksRemaining;

        private PendingTeleport(BlockPos target, float yaw, float pitch, int ticksRemaining) {
            this.target = target;
            this.yaw = yaw;
            this.pitch = pitch;
            this.ticksRemaining = ticksRemaining;
        }

        private BlockPos target() {
            return this.target;
        }

        private float yaw() {
            return this.yaw;
        }

        private float pitch() {
            return this.pitch;
        }
    }
}
