// Stand-in for Minecraft 26.x: the common fields of a sound instance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final Identifier identifier;
    protected final SoundSource source;
    protected final RandomSource random;
    protected float volume = 1.0F;
    protected float pitch = 1.0F;
    protected double x, y, z;
    protected boolean looping;
    protected int delay;
    protected Attenuation attenuation = Attenuation.LINEAR;
    protected boolean relative;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) { this(sound.location(), source, random); }

    protected AbstractSoundInstance(Identifier identifier, SoundSource source, RandomSource random) {
        this.identifier = identifier;
        this.source = source;
        this.random = random;
    }

    @Override public Identifier getIdentifier() { return identifier; }
    @Override public boolean isLooping() { return looping; }
    /**
     * Returns the stored field as is here; the game multiplies it by a volume sampled from the
     * resolved sound.
     */
    @Override public float getVolume() { return volume; }
    @Override public String toString() { return "SoundInstance[" + identifier + "]"; }
}
