// Stand-in for Minecraft 26.x: a data-driven jukebox song (sound, description, length), and the item component naming one.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record JukeboxSong(Identifier soundEvent, float lengthInSeconds, int comparatorOutput) {
    /**
     * The game's song also has a description, holds its sound as a holder and requires the length
     * and comparator output, where here they default to 0.
     */
    public static final Codec<JukeboxSong> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Identifier.CODEC.fieldOf("sound_event").forGetter(JukeboxSong::soundEvent),
            Codec.FLOAT.optionalFieldOf("length_in_seconds", 0.0F).forGetter(JukeboxSong::lengthInSeconds),
            Codec.INT.optionalFieldOf("comparator_output", 0).forGetter(JukeboxSong::comparatorOutput)
    ).apply(i, JukeboxSong::new));

    public record Playable(ResourceKey<JukeboxSong> song) {
        public static final Codec<Playable> CODEC = ResourceKey.codec(Registries.JUKEBOX_SONG).xmap(Playable::new, Playable::song);
    }
}
