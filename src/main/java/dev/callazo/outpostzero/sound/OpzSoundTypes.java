package dev.callazo.outpostzero.sound;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.SoundType;

/**
 * Block sound types built from vanilla sound events (no extra sound files).
 */
public final class OpzSoundTypes {
    private OpzSoundTypes() {}

    // Steel ladder: metal break/place/hit, ladder step/fall.
    public static final SoundType STEEL_LADDER = new SoundType(
            1.0f,
            1.0f,
            SoundEvents.METAL_BREAK,
            SoundEvents.LADDER_STEP,
            SoundEvents.METAL_PLACE,
            SoundEvents.METAL_HIT,
            SoundEvents.LADDER_FALL);
}
