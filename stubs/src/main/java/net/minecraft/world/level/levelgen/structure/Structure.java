// Stand-in for Minecraft 26.x: a data-driven structure entry (worldgen/structure); the plain generator never places it.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class Structure {
    /**
     * Type is optional and only kept here; Minecraft requires it and decodes by it.
     */
    public static final Codec<Structure> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.optionalFieldOf("type", "").forGetter(Structure::typeName)).apply(i, Structure::new));

    private final String type;
    public Structure(String type) { this.type = type; }
    public String typeName() { return type; }
}
