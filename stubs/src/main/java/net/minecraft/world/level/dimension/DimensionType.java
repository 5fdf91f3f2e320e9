// Stand-in for Minecraft 26.x: the vertical extent and sky/ceiling flags of a dimension.
package net.minecraft.world.level.dimension;

/**
 * Minecraft has no such presets on DimensionType; it loads dimension types from data.
 */
public record DimensionType(boolean hasSkyLight, boolean hasCeiling, double coordinateScale, int minY, int height, int logicalHeight) {
    public static final DimensionType OVERWORLD = new DimensionType(true, false, 1.0, -64, 384, 384);
    public static final DimensionType NETHER = new DimensionType(false, true, 8.0, 0, 256, 128);
    public static final DimensionType END = new DimensionType(false, false, 1.0, 0, 256, 256);
}
