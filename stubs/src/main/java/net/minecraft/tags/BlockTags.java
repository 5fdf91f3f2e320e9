// Stand-in for Minecraft 26.x: the vanilla block tag keys used.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}
    public static final TagKey<Block> CLIMBABLE = vanilla("climbable");
    public static final TagKey<Block> DIRT = vanilla("dirt");
    public static final TagKey<Block> DOORS = vanilla("doors");
    public static final TagKey<Block> FIRE = vanilla("fire");
    public static final TagKey<Block> FLOWERS = vanilla("flowers");
    public static final TagKey<Block> INCORRECT_FOR_IRON_TOOL = vanilla("incorrect_for_iron_tool");
    public static final TagKey<Block> LEAVES = vanilla("leaves");
    public static final TagKey<Block> LOGS = vanilla("logs");
    public static final TagKey<Block> MINEABLE_WITH_HOE = vanilla("mineable/hoe");
    public static final TagKey<Block> REPLACEABLE = vanilla("replaceable");
    public static final TagKey<Block> SNOW = vanilla("snow");
    private static TagKey<Block> vanilla(String name) { return create(Identifier.withDefaultNamespace(name)); }
    public static TagKey<Block> create(Identifier id) { return TagKey.create(Registries.BLOCK, id); }
}
