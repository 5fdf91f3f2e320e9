/*
 * Plays a breathing sound at the local player at a configured tick interval while a gas mask is in
 * the head slot. One static countdown drops by one each unpaused client tick once the checks pass.
 * It refills from config whenever the sound plays or when the feature is off, the player or level
 * is missing, or the mask is not worn. A paused game leaves the countdown frozen.
 */
package dev.callazo.outpostzero.client;

import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.registry.OpzSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.neoforged.neoforge.client.event.ClientTickEvent;

public final class GasMaskBreathingClientEvents {
    /**
     * This value is read when the class loads and is not clamped; every later refill goes through
     * resetTimer.
     */
    private static int ticksUntilNextBreath = OpzConfigState.gasMaskBreathingSoundIntervalTicks();

    private GasMaskBreathingClientEvents() {
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        final Minecraft mc = Minecraft.getInstance();
        final LocalPlayer player = mc.player;
        if (!OpzConfigState.gasMaskBreathingSoundEnabled() || player == null || mc.level == null) {
            resetTimer();
            return;
        }

        if (mc.isPaused()) {
            return;
        }

        if (!player.getItemBySlot(EquipmentSlot.HEAD).is(OpzItems.GAS_MASK.get())) {
            resetTimer();
            return;
        }

        ticksUntilNextBreath--;
        if (ticksUntilNextBreath > 0) {
            return;
        }

        mc.level.playLocalSound(
            player.getX(),
            player.getY(),
            player.getZ(),
            OpzSounds.GAS_MASK_BREATHING.get(),
            SoundSource.PLAYERS,
            0.65f,
            1.0f,
            false
        );
        resetTimer();
    }

    private static void resetTimer() {
        // Clamping to at least 1 means a configured interval of 0 or less still plays the sound
        // once per tick instead of never.
        ticksUntilNextBreath = Math.max(1, OpzConfigState.gasMaskBreathingSoundIntervalTicks());
    }
}
