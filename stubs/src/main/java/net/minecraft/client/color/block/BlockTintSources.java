// Stand-in for Minecraft 26.x: the common tint sources (biome colours use their plains defaults: no biomes here).
package net.minecraft.client.color.block;

public final class BlockTintSources {
    public static final int DEFAULT_GRASS = 0xFF91BD59;
    public static final int DEFAULT_FOLIAGE = 0xFF77AB2F;
    public static final int DEFAULT_WATER = 0xFF3F76E4;

    private BlockTintSources() {}

    public static BlockTintSource constant(int color) { return state -> color; }
    public static BlockTintSource grass() { return constant(DEFAULT_GRASS); }
}
