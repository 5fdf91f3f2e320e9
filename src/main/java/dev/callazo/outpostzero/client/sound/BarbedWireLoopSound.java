/*
 * Loops a sound on the player channel at full volume until requestFadeOut is called, then lowers
 * the volume linearly each tick and ends looping when the fade runs out; isStopped reports when
 * that has happened.
 */
package dev.callazo.outpostzero.client.sound;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public final class BarbedWireLoopSound extends AbstractTickableSoundInstance {
    private boolean stopping = false;
    private int fadeTicksRemaining = 0;
    private int fadeTicksTotal = 0;
    private float startVolume = 1.0F;

    public BarbedWireLoopSound(SoundEvent sound) {
        super(sound, SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
        this.looping = true;
        this.delay = 0;
        this.volume = 1.0F;
        this.pitch = 1.0F;
        this.relative = true;
    }

    public void requestFadeOut(int ticks) {
        // Only the first request counts, so later calls cannot restart or lengthen a fade already
        // running.
        if (stopping) {
            return;
        }
        stopping = true;
        // Clamping to at least one tick keeps the division in tick() from dividing by zero when
        // given zero or a negative count.
        fadeTicksTotal = Math.max(1, ticks);
        fadeTicksRemaining = fadeTicksTotal;
        startVolume = volume;
    }

    public boolean isStopped() {
        return stopping && fadeTicksRemaining <= 0;
    }

    @Override
    public void tick() {
        if (stopping) {
            fadeTicksRemaining--;
            // With a 4-tick fade from volume 1, the volume goes 0.75, 0.5, 0.25, then 0.
            float factor = Math.max(0.0F, (float) fadeTicksRemaining / (float) fadeTicksTotal);
            volume = startVolume * factor;
            if (fadeTicksRemaining <= 0) {
                volume = 0.0F;
                looping = false;
            }
        }
    }
}
