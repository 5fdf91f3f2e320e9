// Stand-in for Minecraft 26.x: the vanilla blocks the mod, its templates and the terrain use, registered in BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", AirBlock::new, p().replaceable().noCollision().noLootTable().air());
    public static final Block VOID_AIR = register("void_air", AirBlock::new, p().replaceable().noCollision().noLootTable().air());
    public static final Block STONE = register("stone", Block::new, p().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block DEEPSLATE = register("deepslate", Block::new, p().mapColor(MapColor.DEEPSLATE).requiresCorrectToolForDrops().strength(3.0F, 6.0F).sound(SoundType.DEEPSLATE));
    /**
     * A plain Block here, so random ticks bring no spreading or decay as Minecraft's grass block
     * does.
     */
    public static final Block GRASS_BLOCK = register("grass_block", Block::new, p().mapColor(MapColor.GRASS).randomTicks().strength(0.6F).sound(SoundType.GRASS));
    public static final Block DIRT = register("dirt", Block::new, p().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL));
    public static final Block BEDROCK = register("bedrock", Block::new, p().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F).noLootTable());
    public static final Block SAND = register("sand", FallingBlock::new, p().mapColor(MapColor.SAND).strength(0.5F).sound(SoundType.SAND));
    public static final Block RED_SAND = register("red_sand", FallingBlock::new, p().mapColor(MapColor.COLOR_RED).strength(0.5F).sound(SoundType.SAND));
    public static final Block GRAVEL = register("gravel", FallingBlock::new, p().mapColor(MapColor.STONE).strength(0.6F).sound(SoundType.GRAVEL));
    public static final Block SNOW_BLOCK = register("snow_block", Block::new, p().mapColor(MapColor.SNOW).requiresCorrectToolForDrops().strength(0.2F).sound(SoundType.SNOW));
    public static final Block MOSS_BLOCK = register("moss_block", Block::new, p().mapColor(MapColor.PLANT).strength(0.1F).sound(SoundType.MOSS));
    public static final Block OAK_PLANKS = register("oak_planks", Block::new, p().mapColor(MapColor.WOOD).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block SPRUCE_PLANKS = register("spruce_planks", Block::new, p().mapColor(MapColor.WOOD).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    /**
     * A plain Block with no AXIS property, unlike Minecraft's log, which is a rotated pillar
     * placed along the clicked axis.
     */
    public static final Block OAK_LOG = register("oak_log", Block::new, p().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block OAK_LEAVES = register("oak_leaves", LeavesBlock::new, p().mapColor(MapColor.PLANT).strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion().ignitedByLava().isRedstoneConductor((s, l, p) -> false));
    public static final Block IRON_BLOCK = register("iron_block", Block::new, p().mapColor(MapColor.METAL).requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL));
    public static final Block GLASS = register("glass", Block::new, p().strength(0.3F).sound(SoundType.GLASS).noOcclusion().isRedstoneConductor((s, l, p) -> false).isSuffocating((s, l, p) -> false).isViewBlocking((s, l, p, e) -> false));
    /**
     * A plain Block here: entities inside are not slowed as with Minecraft's cobweb.
     */
    public static final Block COBWEB = register("cobweb", Block::new, p().mapColor(MapColor.WOOL).sound(SoundType.COBWEB).forceSolidOn().noCollision().requiresCorrectToolForDrops().strength(4.0F).pushReaction(PushReaction.DESTROY));
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p), p().mapColor(MapColor.WATER).replaceable().noCollision().strength(100.0F).pushReaction(PushReaction.DESTROY).noLootTable().liquid());
    public static final Block LAVA = register("lava", p -> new LiquidBlock(Fluids.LAVA, p), p().mapColor(MapColor.FIRE).replaceable().noCollision().randomTicks().strength(100.0F).lightLevel(s -> 15).pushReaction(PushReaction.DESTROY).noLootTable().liquid());
    /**
     * A plain Block here, as is SOUL_FIRE: it neither spreads, burns out nor hurts entities,
     * unlike Minecraft's fire.
     */
    public static final Block FIRE = register("fire", Block::new, p().mapColor(MapColor.FIRE).replaceable().noCollision().instabreak().lightLevel(s -> 15).sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY).noLootTable());
    public static final Block SOUL_FIRE = register("soul_fire", Block::new, p().mapColor(MapColor.FIRE).replaceable().noCollision().instabreak().lightLevel(s -> 10).sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY).noLootTable());
    /**
     * A plain Block here: no growth, contact damage or survival check, unlike Minecraft's cactus.
     */
    public static final Block CACTUS = register("cactus", Block::new, p().mapColor(MapColor.PLANT).randomTicks().strength(0.4F).sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY));
    public static final Block MAGMA_BLOCK = register("magma_block", Block::new, p().mapColor(MapColor.FIRE).requiresCorrectToolForDrops().lightLevel(s -> 3).strength(0.5F));
    public static final Block POWDER_SNOW = register("powder_snow", Block::new, p().mapColor(MapColor.SNOW).strength(0.25F).sound(SoundType.POWDER_SNOW).dynamicShape().noOcclusion().isRedstoneConductor((s, l, p) -> false));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", BushBlock::new, p().mapColor(MapColor.PLANT).randomTicks().noCollision().sound(SoundType.SWEET_BERRY_BUSH).pushReaction(PushReaction.DESTROY));
    public static final Block WITHER_ROSE = register("wither_rose", BushBlock::new, p().mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block FERN = register("fern", BushBlock::new, p().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block SHORT_GRASS = register("short_grass", BushBlock::new, p().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block VINE = register("vine", Block::new, p().mapColor(MapColor.PLANT).replaceable().noCollision().randomTicks().strength(0.2F).sound(SoundType.GRASS).ignitedByLava().pushReaction(PushReaction.DESTROY));
    /**
     * A plain Block with no lit state, cooking or smoke, unlike Minecraft's campfire;
     * SOUL_CAMPFIRE likewise.
     */
    public static final Block CAMPFIRE = register("campfire", Block::new, p().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD).lightLevel(s -> 15).noOcclusion().ignitedByLava());
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", Block::new, p().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD).lightLevel(s -> 10).noOcclusion().ignitedByLava());
    public static final Block FARMLAND = register("farmland", FarmlandBlock::new, p().mapColor(MapColor.DIRT).randomTicks().strength(0.6F).sound(SoundType.GRAVEL).isViewBlocking((s, l, p, e) -> true).isSuffocating((s, l, p) -> true));
    public static final Block WHEAT = register("wheat", CropBlock::new, p().mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.CROP).pushReaction(PushReaction.DESTROY));
    /**
     * A plain Block here, so using it opens no crafting menu as Minecraft's does.
     */
    public static final Block CRAFTING_TABLE = register("crafting_table", Block::new, p().mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block CHEST = register("chest", p -> new ChestBlock(p, false), p().mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block TRAPPED_CHEST = register("trapped_chest", p -> new ChestBlock(p, true), p().mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block BARREL = register("barrel", BarrelBlock::new, p().mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block CAULDRON = register("cauldron", Block::new, p().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2.0F).noOcclusion());
    public static final Block JUKEBOX = register("jukebox", JukeboxBlock::new, p().mapColor(MapColor.DIRT).strength(2.0F, 6.0F));
    public static final Block END_ROD = register("end_rod", Block::new, p().mapColor(MapColor.NONE).instabreak().lightLevel(s -> 14).sound(SoundType.WOOD).noOcclusion());
    public static final Block LADDER = register("ladder", LadderBlock::new, p().forceSolidOff().strength(0.4F).sound(SoundType.LADDER).noOcclusion().pushReaction(PushReaction.DESTROY));
    public static final Block LANTERN = register("lantern", LanternBlock::new, p().mapColor(MapColor.METAL).forceSolidOn().requiresCorrectToolForDrops().strength(3.5F).sound(SoundType.LANTERN).lightLevel(s -> 15).noOcclusion().pushReaction(PushReaction.DESTROY));
    public static final Block IRON_CHAIN = register("iron_chain", ChainBlock::new, p().forceSolidOn().requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.CHAIN).noOcclusion());
    public static final Block IRON_DOOR = register("iron_door", p -> new DoorBlock(BlockSetType.IRON, p), p().mapColor(MapColor.METAL).requiresCorrectToolForDrops().strength(5.0F).noOcclusion().pushReaction(PushReaction.DESTROY));
    public static final Block OAK_DOOR = register("oak_door", p -> new DoorBlock(BlockSetType.OAK, p), p().mapColor(MapColor.WOOD).strength(3.0F).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY));
    /**
     * A plain Block with no face or powered state, so it never gives a signal, unlike Minecraft's
     * lever.
     */
    public static final Block LEVER = register("lever", Block::new, p().noCollision().strength(0.5F).sound(SoundType.STONE).pushReaction(PushReaction.DESTROY));
    public static final Block REDSTONE_BLOCK = register("redstone_block", p -> new Block(p) {
        @Override protected boolean isSignalSource(net.minecraft.world.level.block.state.BlockState s) { return true; }
        @Override protected int getSignal(net.minecraft.world.level.block.state.BlockState s, net.minecraft.world.level.BlockGetter l, net.minecraft.core.BlockPos pos, net.minecraft.core.Direction d) { return 15; }
    }, p().mapColor(MapColor.FIRE).requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL).isRedstoneConductor((s, l, p) -> false));
    public static final Block ZOMBIE_HEAD = register("zombie_head", p -> new SkullBlock(SkullBlock.Types.ZOMBIE, p), p().strength(1.0F).pushReaction(PushReaction.DESTROY));
    public static final Block ZOMBIE_WALL_HEAD = register("zombie_wall_head", p -> new WallSkullBlock(SkullBlock.Types.ZOMBIE, p), p().strength(1.0F).pushReaction(PushReaction.DESTROY));
    public static final Block JIGSAW = register("jigsaw", JigsawBlock::new, p().mapColor(MapColor.COLOR_LIGHT_GRAY).requiresCorrectToolForDrops().strength(-1.0F, 3600000.0F).noLootTable());
    public static final Block STRUCTURE_BLOCK = register("structure_block", Block::new, p().mapColor(MapColor.COLOR_LIGHT_GRAY).requiresCorrectToolForDrops().strength(-1.0F, 3600000.0F).noLootTable());
    public static final Block STRUCTURE_VOID = register("structure_void", AirBlock::new, p().replaceable().noCollision().noLootTable());
    public static final Block BARRIER = register("barrier", Block::new, p().strength(-1.0F, 3600001.0F).noLootTable().noOcclusion());
    public static final Colored CONCRETE = new Colored("concrete", MapColor.STONE);
    public static final Block LIGHT_GRAY_CONCRETE = CONCRETE.lightGray();

    /** The sixteen dyed variants of one block kind (26.x colour sets). */
    public static final class Colored {
        private final Map<String, Block> byColor = new LinkedHashMap<>();
        Colored(String kind, MapColor color) {
            for (String c : new String[]{"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"})
                byColor.put(c, register(c + "_" + kind, Block::new, p().mapColor(color).requiresCorrectToolForDrops().strength(1.8F)));
        }
        public Block get(String color) { return byColor.get(color); }
        public Block lightGray() { return get("light_gray"); }
    }

    private static Properties p() { return Properties.of(); }

    private static <T extends Block> T register(String name, Function<Properties, T> factory, Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }
}
