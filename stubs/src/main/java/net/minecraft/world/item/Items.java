// Stand-in for Minecraft 26.x: the vanilla items the mod and its data name, registered in BuiltInRegistries.ITEM; every other vanilla block gets a plain BlockItem.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import java.util.ArrayList;
import java.util.function.Function;

public final class Items {
    private Items() {}
    public static final Item AIR = register("air", Item::new, new Item.Properties());
    static { Item.BY_BLOCK.put(Blocks.AIR, AIR); }
    public static final Item COAL = simple("coal");
    public static final Item CHARCOAL = simple("charcoal");
    public static final Item COAL_BLOCK = block("coal_block");
    public static final Item REDSTONE = simple("redstone");
    public static final Item WHEAT_SEEDS = block("wheat", "wheat_seeds");
    public static final Item BREAD = food("bread", 5, 0.6F, false);
    public static final Item ROTTEN_FLESH = food("rotten_flesh", 4, 0.1F, false);
    /**
     * Rotten flesh gets no hunger chance and the golden apple gets no regeneration or absorption
     * effects and no rare rarity, unlike the game.
     */
    public static final Item GOLDEN_APPLE = food("golden_apple", 4, 1.2F, true);
    public static final Item BOWL = simple("bowl");
    public static final Item GLASS_BOTTLE = simple("glass_bottle");
    /**
     * The potion and the buckets are plain Item here, so they have none of the drinking or fluid
     * behaviour of the game's PotionItem and BucketItem.
     */
    public static final Item POTION = register("potion", Item::new, new Item.Properties().stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY));
    public static final Item BUCKET = register("bucket", Item::new, new Item.Properties().stacksTo(16));
    public static final Item WATER_BUCKET = register("water_bucket", Item::new, new Item.Properties().stacksTo(1).craftRemainder(BUCKET));
    public static final Item LAVA_BUCKET = register("lava_bucket", Item::new, new Item.Properties().stacksTo(1).craftRemainder(BUCKET));
    /**
     * The game's enchanted book also carries an empty STORED_ENCHANTMENTS and a glint override.
     * Here it has only stack size and rarity.
     */
    public static final Item ENCHANTED_BOOK = register("enchanted_book", Item::new, new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));
    public static final Item CRAFTING_TABLE = block("crafting_table");
    // items the mod's data names
    static { for (String n : new String[]{"bone", "leather", "paper", "slime_ball", "stick", "iron_ingot", "wheat"}) simple(n); }
    static { registerRemainingBlocks(); }

    private static Block blockOrNull(String path) { Identifier id = Identifier.withDefaultNamespace(path); return BuiltInRegistries.BLOCK.containsKey(id) ? BuiltInRegistries.BLOCK.getValue(id) : null; }
    private static Item simple(String name) { return register(name, Item::new, new Item.Properties()); }
    private static Item food(String name, int nutrition, float saturation, boolean always) {
        FoodProperties.Builder b = new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturation);
        return register(name, Item::new, new Item.Properties().food((always ? b.alwaysEdible() : b).build()));
    }
    private static Item block(String name) { return block(name, name); }
    // a BlockItem if the vanilla block exists in the stand-in, else a plain item of that id
    private static Item block(String blockName, String itemName) {
        Block b = blockOrNull(blockName);
        Item.Properties p = new Item.Properties();
        if (b != null && blockName.equals(itemName)) p.useBlockDescriptionPrefix();
        return register(itemName, props -> b != null ? new BlockItem(b, props) : new Item(props), p);
    }
    public static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties props) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(props.setId(key)));
    }
    private static void registerRemainingBlocks() {
        java.util.Set<String> NO_ITEM = java.util.Set.of("air", "water", "lava", "fire", "soul_fire", "cave_air", "void_air", "moving_piston", "piston_head");
        for (Identifier id : new ArrayList<>(BuiltInRegistries.BLOCK.keySet())) {
            if (!id.getNamespace().equals(Identifier.DEFAULT_NAMESPACE) || NO_ITEM.contains(id.getPath()) || id.getPath().contains("wall_") && !id.getPath().endsWith("_wall")) continue;
            if (BuiltInRegistries.ITEM.containsKey(id)) continue;
            Block b = BuiltInRegistries.BLOCK.getValue(id);
            if (Item.BY_BLOCK.containsKey(b)) continue;
            register(id.getPath(), p -> new BlockItem(b, p), new Item.Properties().useBlockDescriptionPrefix());
        }
    }
}
