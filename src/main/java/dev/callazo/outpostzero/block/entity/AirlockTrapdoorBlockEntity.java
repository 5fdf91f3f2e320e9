/*
 * Opens the airlock trapdoor whenever it is powered. Without power, it scans on a fixed interval
 * for nearby non-spectator players who hold an active remote-transmitter link to this position,
 * keeping the trapdoor open while one is found and closing it once enough scan time has passed
 * without one. The three counters and flags are updated only by tickServer, and every open or
 * close goes through setRemoteOpen. tickClient independently eases a slide fraction toward the
 * OPEN state for rendering, the same way the airlock door does.
 */
package dev.callazo.outpostzero.block.entity;

import dev.callazo.outpostzero.block.AirlockTrapdoorBlock;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.item.RemoteTransmitterItem;
import dev.callazo.outpostzero.registry.OpzBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

/**
 * Airlock trapdoor controller. Opens when powered and holds open while a player
 * with an active remote-transmitter link is nearby; also drives the slide animation.
 */
public class AirlockTrapdoorBlockEntity extends BlockEntity {
    /**
     * Countdown to the next player scan; starting at the full interval means the first scan comes
     * one interval after creation.
     */
    private int ticksUntilScan = OpzDefaults.OPZ_AIRLOCK_TRAPDOOR_SCAN_INTERVAL_TICKS;
    /**
     * Time spent without a linked player, advanced in whole scan intervals because it changes only
     * once per scan.
     */
    private int noPlayerTicks = 0;
    /**
     * Set while a linked player is keeping the trapdoor open, so that the close countdown keeps
     * running even if OPEN is already false.
     */
    private boolean remoteHoldOpen = false;
    private float slidePrev = 0f;
    private float slide = 0f;

    public AirlockTrapdoorBlockEntity(BlockPos pos, BlockState state) {
        super(OpzBlockEntities.AIRLOCK_TRAPDOOR.get(), pos, state);
    }

    public static void tickServer(@NotNull Level level, @NotNull BlockPos pos,
                                  @NotNull BlockState state, @NotNull AirlockTrapdoorBlockEntity be) {
        // The cast gives the ServerLevel that setRemoteOpen and the entity query need.
        if (!(level instanceof ServerLevel serverLevel)) return;

        boolean powered = state.hasProperty(BlockStateProperties.POWERED)
                && state.getValue(BlockStateProperties.POWERED);
        boolean open = state.hasProperty(BlockStateProperties.OPEN)
                && state.getValue(BlockStateProperties.OPEN);

        // Power overrides the remote logic: the countdown and hold flag are reset, a closed
        // trapdoor is opened, and the scan timer does not advance while power lasts.
        if (powered) {
            be.noPlayerTicks = 0;
            be.remoteHoldOpen = false;
            if (!open) be.setRemoteOpen(serverLevel, pos, true);
            return;
        }

        // Pre-decrement: with an interval of N, a scan runs on every Nth unpowered tick.
        if (--be.ticksUntilScan > 0) return;
        be.ticksUntilScan = OpzDefaults.OPZ_AIRLOCK_TRAPDOOR_SCAN_INTERVAL_TICKS;

        boolean linkedPlayerNear = be.isLinkedPlayerNear(serverLevel, pos);

        if (linkedPlayerNear) {
            be.noPlayerTicks = 0;
            be.remoteHoldOpen = true;
            if (!open) be.setRemoteOpen(serverLevel, pos, true);
        } else if (be.remoteHoldOpen || open) {
            be.noPlayerTicks += OpzDefaults.OPZ_AIRLOCK_TRAPDOOR_SCAN_INTERVAL_TICKS;
            if (be.noPlayerTicks >= OpzDefaults.OPZ_AIRLOCK_TRAPDOOR_CLOSE_DELAY_TICKS) {
                be.noPlayerTicks = 0;
                be.remoteHoldOpen = false;
                // The hold flag is cleared even if the trapdoor has already closed some other way;
                // a close is only issued while it is still open.
                if (open) be.setRemoteOpen(serverLevel, pos, false);
            }
        } else {
            // Reset so that a count left over from an earlier absence cannot shorten the next
            // countdown.
            be.noPlayerTicks = 0;
        }
    }

    /**
     * Same easing as the airlock door, but with no check for the block half.
     */
    public static void tickClient(@NotNull Level level, @NotNull BlockPos pos,
                                  @NotNull BlockState state, @NotNull AirlockTrapdoorBlockEntity be) {
        be.slidePrev = be.slide;
        boolean open = state.hasProperty(BlockStateProperties.OPEN)
                && state.getValue(BlockStateProperties.OPEN);
        float target = open ? 1f : 0f;
        be.slide = Mth.approach(be.slide, target, 0.10f);
    }

    public float getSlide(float partialTick) {
        return Mth.lerp(partialTick, slidePrev, slide);
    }

    public float getSlideNoPartial() {
        return slide;
    }

    /**
     * After changing the block, marks this entity as changed.
     */
    private void setRemoteOpen(@NotNull ServerLevel level, @NotNull BlockPos pos, boolean open) {
        AirlockTrapdoorBlock.setAirlockOpen(level, pos, open, null, true);
        setChanged();
    }

    /**
     * The box is the block's cube grown by the radius on every axis, so it is a cuboid, not a
     * sphere: a radius of 8 gives 17 by 17 by 17 blocks. The scan stops at the first player found
     * with an active link.
     */
    private boolean isLinkedPlayerNear(ServerLevel level, BlockPos pos) {
        AABB box = new AABB(pos).inflate(OpzDefaults.OPZ_REMOTE_TRANSMITTER_RADIUS_BLOCKS);
        List<Player> players = level.getEntitiesOfClass(Player.class, box,
                p -> !p.isSpectator());
        if (players.isEmpty()) return false;

        for (Player player : players) {
            if (RemoteTransmitterItem.playerHasActiveLinkTo(player, level, pos)) return true;
        }
        return false;
    }
}
