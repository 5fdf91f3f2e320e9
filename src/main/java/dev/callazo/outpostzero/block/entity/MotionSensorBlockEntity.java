package dev.callazo.outpostzero.block.entity;

import dev.callazo.outpostzero.block.AirlockDoorBlock;
import dev.callazo.outpostzero.block.MotionSensorBlock;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzBlockEntities;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public final class MotionSensorBlockEntity extends BlockEntity {

    private static final String TAG_LINKS = "Links";

    private static final String TAG_X = "X";
    private static final String TAG_Y = "Y";
    private static final String TAG_Z = "Z";

    private int ticksUntilScan = OpzDefaults.OPZ_MOTION_SENSOR_SCAN_TICKS_IDLE;

    // Auto-close delayed after player leaves (anti-jitter)
    private int noPlayerTicks = 0;

    /**
     * Linked door positions, persisted and capped at OPZ_MOTION_SENSOR_MAX_LINKS.
     */
    private final Set<BlockPos> linkedDoors = new HashSet<>();

    // Doors that THIS sensor opened (lower-half positions). This is our ownership set.
    private final Set<BlockPos> openedDoors = new HashSet<>();

    public MotionSensorBlockEntity(BlockPos pos, BlockState state) {
        super(OpzBlockEntities.MOTION_SENSOR.get(), pos, state);
    }

    public static void tickServer(@NotNull ServerLevel level, @NotNull BlockPos pos, @NotNull MotionSensorBlockEntity be) {
        // Self-heal: remove broken/unloadable links and clear ownership for removed doors.
        be.pruneBrokenLinks(level);

        BlockState state = level.getBlockState(pos);
        be.setLinked(level, pos, state, !be.linkedDoors.isEmpty());
        // setLinked may have just replaced the block state (and cleared POWERED), so re-read it; a
        // stale state would make setPowered compare against old values.
        state = level.getBlockState(pos);
        // LINKED acts like a live indicator of current valid links, not just whether links exist.
        if (be.linkedDoors.isEmpty()) {
            be.ticksUntilScan = OpzDefaults.OPZ_MOTION_SENSOR_SCAN_TICKS_IDLE;
            be.noPlayerTicks = 0;
            be.openedDoors.clear(); // no ownership if no links
            be.setPowered(level, pos, state, false);
            return;
        }

        // Adaptive scan cadence: fast while interacting/pending close, slow when idle.
        if (--be.ticksUntilScan > 0) {
            return;
        }

        boolean playerNear = be.isPlayerNear(level, pos);
        boolean interacting = playerNear || !be.openedDoors.isEmpty();
        int scanInterval = interacting ? OpzDefaults.OPZ_MOTION_SENSOR_SCAN_TICKS_ACTIVE : OpzDefaults.OPZ_MOTION_SENSOR_SCAN_TICKS_IDLE; // 0.1s when interacting, 0.5s when idle
        be.ticksUntilScan = scanInterval;

        if (playerNear) {
            be.noPlayerTicks = 0;
            be.setPowered(level, pos, state, true);
            be.openLinkedDoors(level);
            return;
        }

        // Player not near: keep POWERED true while we still own opens (including delayed-close wait)
        if (!be.openedDoors.isEmpty()) {
            // Incremented once per scan by the interval, so it counts game ticks. With an interval
            // of 2 and a close delay of 40, doors close on the 20th scan without a player in
            // range.
            be.noPlayerTicks += scanInterval;

            // Delay closing to prevent jitter (2 seconds)
            if (be.noPlayerTicks >= OpzDefaults.OPZ_MOTION_SENSOR_CLOSE_DELAY_TICKS) {
                be.noPlayerTicks = 0;
                be.closePreviouslyOpenedDoors(level);
            }
        } else {
            be.noPlayerTicks = 0;
        }

        // POWERED turns off only when we no longer own anything
        if (be.openedDoors.isEmpty()) {
            be.setPowered(level, pos, state, false);
        }
    }

    private boolean isPlayerNear(ServerLevel level, BlockPos pos) {
        double range = OpzDefaults.OPZ_MOTION_SENSOR_RANGE_BLOCKS;
        // The box is centred on the sensor and reaches r blocks horizontally and 1.5r vertically.
        // For r = 4 it is 8 x 12 x 8.
        AABB box = AABB.ofSize(Vec3.atCenterOf(pos), range * 2.0D, range * 3.0D, range * 2.0D);

        // Spectators never trigger the sensor.
        return !level.getEntitiesOfClass(Player.class, box, p -> !p.isSpectator()).isEmpty();
    }

    private void setPowered(ServerLevel level, BlockPos pos, BlockState state, boolean powered) {
        // Skipped if the block here lacks the property, so a replaced block is never given a
        // POWERED value.
        if (!state.hasProperty(MotionSensorBlock.POWERED)) return;
        if (state.getValue(MotionSensorBlock.POWERED) == powered) return;

        // Flag 3: notify neighbours and clients.
        level.setBlock(pos, state.setValue(MotionSensorBlock.POWERED, powered), Block.UPDATE_ALL);
    }

    private void setLinked(ServerLevel level, BlockPos pos, BlockState state, boolean linked) {
        if (!state.hasProperty(MotionSensorBlock.LINKED)) return;
        if (state.getValue(MotionSensorBlock.LINKED) == linked) return;

        BlockState out = state.setValue(MotionSensorBlock.LINKED, linked);

        // If there are no links, ensure POWERED is off too.
        if (!linked && out.hasProperty(MotionSensorBlock.POWERED)) {
            out = out.setValue(MotionSensorBlock.POWERED, false);
        }

        // Flag 3: notify neighbours and clients.
        level.setBlock(pos, out, Block.UPDATE_ALL);
    }

    private static boolean isDoorActuallyPowered(@NotNull ServerLevel level, @NotNull BlockPos lowerPos) {
        // A signal reaching either half counts, so a door wired from above is still treated as
        // externally controlled.
        return level.hasNeighborSignal(lowerPos) || level.hasNeighborSignal(lowerPos.above());
    }

    private void openLinkedDoors(ServerLevel level) {
        if (linkedDoors.isEmpty()) return;

        for (BlockPos p : linkedDoors) {
            tryOpenDoorAt(level, p);
        }
    }

    private void tryOpenDoorAt(ServerLevel level, BlockPos pos) {
        // Doors in unloaded chunks are skipped and stay unowned.
        if (!level.hasChunkAt(pos)) return;

        BlockState st = level.getBlockState(pos);
        if (!(st.getBlock() instanceof DoorBlock)) return;
        if (!st.hasProperty(BlockStateProperties.OPEN)) return;

        // Ownership is keyed by the lower half, so a link stored as either half maps to the same
        // entry.
        BlockPos lowerPos = pos;
        if (st.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                && st.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER) {
            lowerPos = pos.below();
            st = level.getBlockState(lowerPos);
            if (!(st.getBlock() instanceof DoorBlock)) return;
        }

        // Check if door is already powered (by redstone)
        boolean powered = isDoorActuallyPowered(level, lowerPos);

        // If the door is powered, treat it as externally controlled and drop ownership,
        // so this sensor never closes it.
        if (powered) {
            // Dropping the entry keeps the delayed close from shutting a door that redstone is
            // holding.
            openedDoors.remove(lowerPos);
            return;
        }

        // Unpowered: open it if closed, and claim ownership.
        if (!st.getValue(BlockStateProperties.OPEN)) {
            setDoorOpen(level, st, lowerPos, true);
        }
        // Claimed even if the door was already open, so a door opened by hand while a player is
        // near is closed later by this sensor.
        openedDoors.add(lowerPos);
    }

    private void pruneBrokenLinks(ServerLevel level) {
        if (linkedDoors.isEmpty()) return;

        var it = linkedDoors.iterator();
        while (it.hasNext()) {
            BlockPos lowerPos = it.next();

            // If chunk unloaded, keep link (don't punish persistence).
            if (!level.hasChunkAt(lowerPos)) continue;

            BlockState st = level.getBlockState(lowerPos);
            boolean ok = (st.getBlock() instanceof DoorBlock) && st.hasProperty(BlockStateProperties.OPEN);
            if (ok) continue;

            // Loaded and no longer a door -> prune link and ownership.
            it.remove();
            openedDoors.remove(lowerPos);
            // Marks the entity dirty so the shortened link list is saved.
            setChanged();
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level instanceof ServerLevel sl) {
            ticksUntilScan = OpzDefaults.OPZ_MOTION_SENSOR_SCAN_TICKS_IDLE;
            noPlayerTicks = 0;

            // Clear ownership on load/restart; we only manage doors we open in the current session.
            openedDoors.clear();

            BlockState st = sl.getBlockState(worldPosition);
            // Always reset POWERED on load
            setPowered(sl, worldPosition, st, false);

            // Self-heal: if any linked door is found OPEN on load, close it unless it is externally powered.
            closeStaleOpenLinkedDoors(sl);

            // Initialize LINKED indicator from current valid links state on load.
            setLinked(sl, worldPosition, st, !linkedDoors.isEmpty());
        }
    }

    // Closes the doors this sensor opened, unless they are now externally powered.
    private void closePreviouslyOpenedDoors(ServerLevel level) {
        // Every path removes the entry, so the set is always empty afterwards, and the POWERED
        // check at the end of tickServer switches the sensor off in the same scan.
        var it = openedDoors.iterator();
        while (it.hasNext()) {
            BlockPos lowerPos = it.next();

            BlockState st = level.getBlockState(lowerPos);
            if (!(st.getBlock() instanceof DoorBlock)) {
                it.remove();
                continue;
            }
            if (!st.hasProperty(BlockStateProperties.OPEN)) {
                it.remove();
                continue;
            }

            boolean powered = isDoorActuallyPowered(level, lowerPos);

            // If wiring powered it after we opened it, we no longer own it.
            if (powered) {
                it.remove();
                continue;
            }

            if (st.getValue(BlockStateProperties.OPEN)) {
                setDoorOpen(level, st, lowerPos, false);
            }

            it.remove();
        }
    }

    private static void setDoorOpen(ServerLevel level, BlockState lowerState, BlockPos lowerPos, boolean open) {
        if (!(lowerState.getBlock() instanceof DoorBlock door)) return;

        // An airlock door also passes the DoorBlock check above, so it must be routed to its own
        // helper before the generic setOpen call.
        if (lowerState.getBlock() instanceof AirlockDoorBlock) {
            AirlockDoorBlock.setAirlockOpen(level, lowerPos, open, null, true);
            return;
        }

        door.setOpen(null, level, lowerState, lowerPos, open);
    }

    @Override
    public void preRemoveSideEffects(@NotNull BlockPos pos, @NotNull BlockState state) {
        if (level instanceof ServerLevel sl) {
            // Close open linked doors immediately when the sensor is removed.
            closeLinkedDoorsOnRemoval(sl);
        }
        // Doors are closed before super runs, while this entity still has its level.
        super.preRemoveSideEffects(pos, state);
    }

    /**
     * Closes every open, unpowered linked door, not only the ones in openedDoors.
     */
    public void closeLinkedDoorsOnRemoval(ServerLevel level) {
        if (linkedDoors.isEmpty()) return;

        for (BlockPos p : linkedDoors) {
            if (!level.hasChunkAt(p)) continue;

            BlockPos lowerPos = p;
            BlockState st = level.getBlockState(lowerPos);

            if (st.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                    && st.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER) {
                lowerPos = lowerPos.below();
                st = level.getBlockState(lowerPos);
            }

            if (!(st.getBlock() instanceof DoorBlock) || !st.hasProperty(BlockStateProperties.OPEN)) continue;
            if (!st.getValue(BlockStateProperties.OPEN)) continue;

            boolean powered = isDoorActuallyPowered(level, lowerPos);
            if (powered) continue; // respect external powering

            setDoorOpen(level, st, lowerPos, false);
        }

        openedDoors.clear();
    }

    /**
     * Runs on load when ownership is empty, so it closes any open unpowered linked door regardless
     * of who opened it.
     */
    private void closeStaleOpenLinkedDoors(ServerLevel level) {
        if (linkedDoors.isEmpty()) return;

        for (BlockPos p : linkedDoors) {
            if (!level.hasChunkAt(p)) continue;

            BlockPos lowerPos = p;
            BlockState st = level.getBlockState(lowerPos);

            if (st.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                    && st.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER) {
                lowerPos = lowerPos.below();
                st = level.getBlockState(lowerPos);
            }

            if (!(st.getBlock() instanceof DoorBlock) || !st.hasProperty(BlockStateProperties.OPEN)) continue;
            if (!st.getValue(BlockStateProperties.OPEN)) continue;

            boolean powered = isDoorActuallyPowered(level, lowerPos);
            if (powered) continue;

            setDoorOpen(level, st, lowerPos, false);
        }
    }

    public boolean addLink(@NotNull BlockPos lowerDoorPos) {
        // The cap is checked first, so re-adding an existing link while at the cap returns false
        // even though the link is present.
        if (linkedDoors.size() >= OpzDefaults.OPZ_MOTION_SENSOR_MAX_LINKS) return false;

        // A duplicate returns false and changes nothing; setChanged and the LINKED refresh only
        // run on a real addition.
        boolean added = linkedDoors.add(lowerDoorPos);
        if (added) {
            setChanged();
            if (level instanceof ServerLevel sl) {
                BlockState st = sl.getBlockState(worldPosition);
                // Refresh the LINKED indicator.
                setLinked(sl, worldPosition, st, true);
            }
        }
        return added;
    }

    @Override
    protected void saveAdditional(@NotNull ValueOutput output) {
        super.saveAdditional(output);

        var links = output.childrenList(TAG_LINKS);
        for (BlockPos p : linkedDoors) {
            var child = links.addChild();
            child.putInt(TAG_X, p.getX());
            child.putInt(TAG_Y, p.getY());
            child.putInt(TAG_Z, p.getZ());
        }
    }

    @Override
    protected void loadAdditional(@NotNull ValueInput input) {
        super.loadAdditional(input);

        // Both sets are cleared; the file holds only links, so ownership always starts empty after
        // a load.
        linkedDoors.clear();
        openedDoors.clear();

        for (ValueInput child : input.childrenListOrEmpty(TAG_LINKS)) {
            // Entries beyond the cap are dropped, and missing coordinates default to 0.
            if (linkedDoors.size() >= OpzDefaults.OPZ_MOTION_SENSOR_MAX_LINKS) break;

            int x = child.getIntOr(TAG_X, 0);
            int y = child.getIntOr(TAG_Y, 0);
            int z = child.getIntOr(TAG_Z, 0);
            linkedDoors.add(new BlockPos(x, y, z));
        }
    }
}
