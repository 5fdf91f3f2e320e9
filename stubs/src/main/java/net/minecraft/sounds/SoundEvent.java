// Stand-in for Minecraft 26.x: a sound event (id + optional fixed range).
package net.minecraft.sounds;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import java.util.Optional;

public record SoundEvent(Identifier location, Optional<Float> fixedRange) {
    public static final Codec<SoundEvent> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Identifier.CODEC.fieldOf("sound_id").forGetter(SoundEvent::location),
            Codec.FLOAT.lenientOptionalFieldOf("range").forGetter(SoundEvent::fixedRange)).apply(i, SoundEvent::new));
    /**
     * This stub accepts only registered sound names, while the game's codec also accepts a sound
     * event written inline.
     */
    public static final Codec<Holder<SoundEvent>> CODEC = Codec.lazyInitialized(() -> BuiltInRegistries.SOUND_EVENT.holderByNameCodec());
    private static final float DEFAULT_RANGE = 16.0F;
    public static SoundEvent createVariableRangeEvent(Identifier id) { return new SoundEvent(id, Optional.empty()); }
    public static SoundEvent createFixedRangeEvent(Identifier id, float range) { return new SoundEvent(id, Optional.of(range)); }
}
