package dev.callazo.outpostzero.client;

import dev.callazo.outpostzero.block.BarbedWireBlock;
import dev.callazo.outpostzero.client.sound.BarbedWireLoopSound;
import dev.callazo.outpostzero.registry.OpzSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Local barbed-wire sound. The server plays the wire sound to everyone nearby except the
 * player moving through it (see {@link BarbedWireBlock}); that player hears this looping
 * sound instead, for as long as they keep moving through barbed or razor wire. It fades
 * out shortly after they stop or leave the wire.
 */
public final class BarbedWireClientEvents {
    private static final double MIN_MOVE_SQR = 1.0E-6;
    /** Ticks without movement in the wire before the loop starts fading. */
    private static final int STOP_GRACE_TICKS = 4;
    private static final int FADE_OUT_TICKS = 10;

    private static BarbedWireLoopSound activeSound;
    private static boolean fading;
    private static int idleTicks;
    private static boolean hasLastPos;
    private static double lastX;
    private static double lastZ;

    private BarbedWireClientEvents() {
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;
        if (player == null || level == null) {
            stopNow(mc);
            hasLastPos = false;
            return;
        }
        if (mc.isPaused()) {
            return;
        }

        double dx = hasLastPos ? player.getX() - lastX : 0.0D;
        double dz = hasLastPos ? player.getZ() - lastZ : 0.0D;
        lastX = player.getX();
        lastZ = player.getZ();
        hasLastPos = true;

        boolean moving = (dx * dx + dz * dz) >= MIN_MOVE_SQR;
        boolean inWire = player.isAlive() && isInWire(level, player.blockPosition());

        if (inWire && moving) {
            idleTicks = 0;
            if (activeSound == null || fading) {
                stopNow(mc);
                activeSound = new BarbedWireLoopSound(OpzSounds.BARBED_WIRE.get());
                fading = false;
                mc.getSoundManager().play(activeSound);
            }
        } else if (activeSound != null && !fading && ++idleTicks >= STOP_GRACE_TICKS) {
            activeSound.requestFadeOut(FADE_OUT_TICKS);
            fading = true;
        }

        if (activeSound != null && activeSound.isStopped()) {
            stopNow(mc);
        }
    }

    private static boolean isInWire(ClientLevel level, BlockPos feet) {
        return level.getBlockState(feet).getBlock() instanceof BarbedWireBlock
                || level.getBlockState(feet.above()).getBlock() instanceof BarbedWireBlock;
    }

    private static void stopNow(Minecraft mc) {
        if (activeSound != null) {
            mc.getSoundManager().stop(activeSound);
            activeSound = null;
        }
        fading = false;
        idleTicks = 0;
    }
}
