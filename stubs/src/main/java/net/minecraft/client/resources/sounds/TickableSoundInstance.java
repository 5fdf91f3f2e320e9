// Stand-in for Minecraft 26.x: a sound ticked every client tick while it plays.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();
    void tick();
}
