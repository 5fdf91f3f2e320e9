/*
 * Grants the mod's advancements to server players and keeps the root advancement, OUTPOST_ZERO, in
 * step with the others. awardWithRoot grants the root before the target criterion. On login, a
 * held data log is credited and the root is backfilled if any child is done. If the root is still
 * missing, a delayed one-off plaque scan is queued in a shared per-UUID map. tick counts that
 * entry down every call and, every 20 ticks, backfills the root and scans a smaller area for an
 * additional bunker plaque. An id with no loaded advancement is skipped by award and counts as
 * incomplete.
 */
package dev.callazo.outpostzero.util;

import dev.callazo.outpostzero.registry.OpzBlocks;
import dev.callazo.outpostzero.registry.OpzItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;

public final class OpzAdvancements {
    private static final Identifier OUTPOST_ZERO = id("outpost_zero");
    private static final Identifier DAY_214 = id("day_214");
    /**
     * DESPERATE_MEASURES is never awarded in this class; it is only read when backfilling the
     * root.
     */
    private static final Identifier DESPERATE_MEASURES = id("desperate_measures");
    private static final Identifier SCAVENGER = id("scavenger");
    private static final Identifier RECOVERED_RECORDS = id("recovered_records");
    private static final Identifier LIGHT_IN_THE_DARK = id("light_in_the_dark");
    private static final Identifier ANOTHER_OUTPOST = id("another_outpost");

    /**
     * The periodic scan covers a 21 x 13 x 21 box, which is 5,733 block states, checked once every
     * 20 ticks.
     */
    private static final int ADDITIONAL_BUNKER_SCAN_HORIZONTAL = 10;
    private static final int ADDITIONAL_BUNKER_SCAN_VERTICAL = 6;

    /**
     * The login scan is much larger, 49 x 97 x 49 or 232,897 block states, so it runs only once
     * per login.
     */
    private static final int LOGIN_BUNKER_SCAN_HORIZONTAL = 24;
    private static final int LOGIN_BUNKER_SCAN_VERTICAL = 48;
    /**
     * The countdown starts at 20 and the scan runs on the call that finds 0, which is the 21st
     * tick call after login.
     */
    private static final int LOGIN_BUNKER_CHECK_DELAY_TICKS = 20;
    /**
     * Ticks left before each player's login scan. An entry is removed on logout, when the root is
     * done, or just before the scan runs.
     */
    private static final Map<UUID, Integer> LOGIN_BUNKER_CHECKS = new HashMap<>();

    private OpzAdvancements() {
    }

    /**
     * Grants only the root and no child advancement.
     */
    public static void awardOutpostZero(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        award(player, server, OUTPOST_ZERO, "discover_outpost_zero");
    }

    public static void awardDay214(ServerPlayer player) {
        awardWithRoot(player, DAY_214, "kill_patient_four");
    }

    public static void awardScavenger(ServerPlayer player) {
        awardWithRoot(player, SCAVENGER, "loot_corpse");
    }

    public static void awardRecoveredRecords(ServerPlayer player) {
        awardWithRoot(player, RECOVERED_RECORDS, "recover_data_log");
    }

    public static void awardLightInTheDark(ServerPlayer player) {
        awardWithRoot(player, LIGHT_IN_THE_DARK, "activate_flashlight");
    }

    /**
     * If the root is already done, the method returns early and skips the six child lookups.
     * Otherwise any completed child grants the root.
     */
    public static void ensureRootForExistingProgress(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        if (isComplete(player, server, OUTPOST_ZERO)) {
            return;
        }

        if (isComplete(player, server, DAY_214)
                || isComplete(player, server, DESPERATE_MEASURES)
                || isComplete(player, server, SCAVENGER)
                || isComplete(player, server, RECOVERED_RECORDS)
                || isComplete(player, server, LIGHT_IN_THE_DARK)
                || isComplete(player, server, ANOTHER_OUTPOST)) {
            award(player, server, OUTPOST_ZERO, "discover_outpost_zero");
        }
    }

    /**
     * A held data log is checked first because it may grant the root, which can make the scan
     * unneeded. Calling put again on a later login resets the countdown to 20.
     */
    public static void ensureRootOnLogin(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        ensureRecoveredRecordsFromInventory(player, server);
        ensureRootForExistingProgress(player);
        if (isComplete(player, server, OUTPOST_ZERO)) {
            LOGIN_BUNKER_CHECKS.remove(player.getUUID());
            return;
        }

        LOGIN_BUNKER_CHECKS.put(player.getUUID(), LOGIN_BUNKER_CHECK_DELAY_TICKS);
    }

    public static void onPlayerLogout(ServerPlayer player) {
        LOGIN_BUNKER_CHECKS.remove(player.getUUID());
    }

    /**
     * The login countdown runs before the 20-tick gate, so it advances on every call rather than
     * once a second.
     */
    public static void tick(ServerPlayer player) {
        processPendingLoginBunkerCheck(player);
        if ((player.tickCount % 20) != 0) {
            return;
        }

        ensureRootForExistingProgress(player);
        MinecraftServer server = player.level().getServer();
        if (isComplete(player, server, ANOTHER_OUTPOST)) {
            return;
        }

        // awardWithRoot grants the root along with ANOTHER_OUTPOST.
        if (isNearAdditionalBunkerPlaque(player)) {
            awardWithRoot(player, ANOTHER_OUTPOST, "discover_additional_bunker");
        }
    }

    // Counts down the delayed login check, then scans once for any bunker plaque nearby.
    private static void processPendingLoginBunkerCheck(ServerPlayer player) {
        UUID playerId = player.getUUID();
        Integer ticksRemaining = LOGIN_BUNKER_CHECKS.get(playerId);
        if (ticksRemaining == null) {
            return;
        }

        MinecraftServer server = player.level().getServer();
        // The root may be earned by other means during the countdown; if so, the entry is dropped
        // and no scan runs.
        if (isComplete(player, server, OUTPOST_ZERO)) {
            LOGIN_BUNKER_CHECKS.remove(playerId);
            return;
        }

        if (ticksRemaining > 0) {
            LOGIN_BUNKER_CHECKS.put(playerId, ticksRemaining - 1);
            return;
        }

        // The entry is removed before scanning, so the scan runs at most once per login whether or
        // not it finds a plaque.
        LOGIN_BUNKER_CHECKS.remove(playerId);
        // Passing true lets the login scan also match the starter plaque.
        if (isNearBunkerPlaque(player, LOGIN_BUNKER_SCAN_HORIZONTAL, LOGIN_BUNKER_SCAN_VERTICAL, true)) {
            award(player, server, OUTPOST_ZERO, "discover_outpost_zero");
        }
    }

    private static void ensureRecoveredRecordsFromInventory(ServerPlayer player, MinecraftServer server) {
        if (isComplete(player, server, RECOVERED_RECORDS)) {
            return;
        }

        Inventory inventory = player.getInventory();
        // Every slot is checked, and the loop stops at the first data log found.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (inventory.getItem(slot).is(OpzItems.DATA_LOG.get())) {
                awardWithRoot(player, RECOVERED_RECORDS, "recover_data_log");
                return;
            }
        }
    }

    private static boolean isNearAdditionalBunkerPlaque(ServerPlayer player) {
        return isNearBunkerPlaque(player, ADDITIONAL_BUNKER_SCAN_HORIZONTAL, ADDITIONAL_BUNKER_SCAN_VERTICAL, false);
    }

    /**
     * Walks the closed box around the player and returns at the first match. An additional plaque
     * always matches; a starter plaque matches only when includeStarter is true.
     */
    private static boolean isNearBunkerPlaque(
            ServerPlayer player,
            int horizontalRadius,
            int verticalRadius,
            boolean includeStarter
    ) {
        ServerLevel level = player.level();
        BlockPos centre = player.blockPosition();
        // For a player at (0, 64, 0) with radii 10 and 6, the box runs from (-10, 58, -10) to (10,
        // 70, 10).
        BlockPos min = centre.offset(-horizontalRadius, -verticalRadius, -horizontalRadius);
        BlockPos max = centre.offset(horizontalRadius, verticalRadius, horizontalRadius);

        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            var state = level.getBlockState(pos);
            if (state.is(OpzBlocks.HUB_ID_PLAQUE_ADDITIONAL.get())
                    || (includeStarter && state.is(OpzBlocks.HUB_ID_PLAQUE_STARTER.get()))) {
                return true;
            }
        }

        return false;
    }

    /**
     * The root is granted first, so a player never holds a child advancement here without the
     * root.
     */
    private static void awardWithRoot(ServerPlayer player, Identifier advancementId, String criterion) {
        MinecraftServer server = player.level().getServer();
        award(player, server, OUTPOST_ZERO, "discover_outpost_zero");
        award(player, server, advancementId, criterion);
    }

    /**
     * An id with no loaded advancement returns false instead of failing.
     */
    private static boolean isComplete(ServerPlayer player, MinecraftServer server, Identifier advancementId) {
        AdvancementHolder advancement = server.getAdvancements().get(advancementId);
        if (advancement == null) {
            return false;
        }

        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
        return progress.isDone();
    }

    private static void award(
            ServerPlayer player,
            MinecraftServer server,
            Identifier advancementId,
            String criterion
    ) {
        AdvancementHolder advancement = server.getAdvancements().get(advancementId);
        if (advancement != null) {
            player.getAdvancements().award(advancement, criterion);
        }
    }

    /**
     * Every id here uses the "outpostzero" namespace.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("outpostzero", path);
    }
}
