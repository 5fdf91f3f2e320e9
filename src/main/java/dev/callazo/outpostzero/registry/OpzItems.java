/*
 * Registers the mod's items with the NeoForge item register and keeps each returned holder as a
 * public constant that the rest of the code looks items up by. Each constant hands a name and a
 * factory to OpzRegistries.ITEMS, either directly or through the private helpers at the bottom.
 * Most helpers fill in shared properties and derive the tooltip key as "tooltip.outpostzero." plus
 * the name. Factories run later, when the register builds its entries, so any block or data
 * component holder read inside them must be registered by then. Food and consumable settings are
 * built once as static constants and read by the factories that use them.
 */
package dev.callazo.outpostzero.registry;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.core.OpzMaterials;
import dev.callazo.outpostzero.item.BaseballBatItem;
import dev.callazo.outpostzero.item.BatteryItem;
import dev.callazo.outpostzero.item.ChainlinkFenceGateBlockItem;
import dev.callazo.outpostzero.item.CricketBatItem;
import dev.callazo.outpostzero.item.DataLogItem;
import dev.callazo.outpostzero.item.FlashlightItem;
import dev.callazo.outpostzero.item.FleshBrothItem;
import dev.callazo.outpostzero.item.GasMaskItem;
import dev.callazo.outpostzero.item.HeavyChainItem;
import dev.callazo.outpostzero.item.IndustrialDrumItem;
import dev.callazo.outpostzero.item.LanternBlockItem;
import dev.callazo.outpostzero.item.MedicinalPoulticeItem;
import dev.callazo.outpostzero.item.MotionSensorItem;
import dev.callazo.outpostzero.item.RemoteTransmitterItem;
import dev.callazo.outpostzero.item.ResistanceTinctureItem;
import dev.callazo.outpostzero.item.SoupOfTheHeadItem;
import dev.callazo.outpostzero.item.SteelHoeItem;
import dev.callazo.outpostzero.item.TooltipBlockItem;
import dev.callazo.outpostzero.item.TooltipItem;
import dev.callazo.outpostzero.item.TooltipSeedItem;
import dev.callazo.outpostzero.item.TooltipStandingAndWallBlockItem;
import dev.callazo.outpostzero.item.VaccineItem;
import dev.callazo.outpostzero.item.VestItem;
import dev.callazo.outpostzero.item.WeepingAngelBlockItem;
import dev.callazo.outpostzero.item.WoodenBarricadeSlatItem;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Holds only static registration constants and helpers, and the private constructor prevents
 * instances. Entries are queued with the register while this class initializes. The class must
 * therefore be loaded before the item registry event fires, because the register does not accept
 * new entries after that point.
 */
public final class OpzItems {
    private OpzItems() {}

    /**
     * Only the key is stored, so a jukebox song named outpostzero:riding_south must exist in the
     * jukebox song registry for the disc to resolve to a song.
     */
    private static final ResourceKey<JukeboxSong> RIDING_SOUTH_JUKEBOX_SONG = ResourceKey.create(
            Registries.JUKEBOX_SONG,
            Identifier.fromNamespaceAndPath("outpostzero", "riding_south")
    );

    /**
     * A bare item whose properties hold only its registry id: no tooltip, no stack limit beyond
     * the default and no extra components.
     */
    public static final DeferredItem<Item> OUTPOST_ZERO = registerSimpleItem("outpost_zero");
    /**
     * OpzBlocks.LANTERN.get() runs inside the factory rather than at class init, so the block is
     * resolved only when the register builds this item. useBlockDescriptionPrefix makes the item
     * use the block's translation key as its name.
     */
    public static final DeferredItem<Item> LANTERN = registerItem("lantern", id -> new LanternBlockItem(
            OpzBlocks.LANTERN.get(),
            new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)).useBlockDescriptionPrefix()
    ));
    /**
     * Follows the lantern's pattern: the block is resolved inside the factory and the item takes
     * its name from the block's translation key.
     */
    public static final DeferredItem<Item> HEAVY_CHAIN = registerItem("heavy_chain", id -> new HeavyChainItem(
            OpzBlocks.HEAVY_CHAIN.get(),
            new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)).useBlockDescriptionPrefix()
    ));
    /**
     * The tooltip key is derived from the name, giving "tooltip.outpostzero.nettle". The block
     * holder itself is passed, not the block.
     */
    public static final DeferredItem<Item> NETTLE = registerTooltipBlockItem("nettle", OpzBlocks.NETTLE);
    /**
     * The key derives to "tooltip.outpostzero.healing_herbs", and the stack size stays at the
     * default.
     */
    public static final DeferredItem<Item> HEALING_HERBS = registerTooltipItem("healing_herbs");
    public static final DeferredItem<Item> GAUZE = registerTooltipItem("gauze");
    /**
     * Stacks to 16 and spells out its tooltip key, which is the same string the name-derived
     * helpers would build.
     */
    public static final DeferredItem<Item> MEDICINAL_POULTICE = registerItem(
            "medicinal_poultice",
            id -> new MedicinalPoulticeItem(
                    new Item.Properties().stacksTo(16).setId(ResourceKey.create(Registries.ITEM, id)),
                    "tooltip.outpostzero.medicinal_poultice"
            )
    );

    /**
     * A shared food constant read by the pork sandwich factory. Its nutrition and saturation come
     * from OpzDefaults, so balance changes belong there.
     */
    private static final FoodProperties PORK_SANDWICH_FOOD = new FoodProperties.Builder()
            .nutrition(OpzDefaults.PORK_SANDWICH_NUTRITION)
            .saturationModifier(OpzDefaults.PORK_SANDWICH_SATURATION)
            .build();

    /**
     * Has the same shape as the sandwich food: hunger and saturation only, with no status effect
     * attached.
     */
    private static final FoodProperties COOKED_FLESH_FOOD = new FoodProperties.Builder()
            .nutrition(OpzDefaults.COOKED_FLESH_NUTRITION)
            .saturationModifier(OpzDefaults.COOKED_FLESH_SATURATION)
            .build();

    /**
     * The one-argument food call attaches the food component together with the default eating
     * consumable, so eating applies no extra effect.
     */
    public static final DeferredItem<Item> PORK_SANDWICH = registerItem(
            "pork_sandwich",
            id -> new TooltipItem(
                    new Item.Properties().food(PORK_SANDWICH_FOOD).setId(ResourceKey.create(Registries.ITEM, id)),
                    "tooltip.outpostzero.pork_sandwich"
            )
    );
    public static final DeferredItem<Item> COOKED_FLESH = registerItem(
            "cooked_flesh",
            id -> new TooltipItem(
                    new Item.Properties().food(COOKED_FLESH_FOOD).setId(ResourceKey.create(Registries.ITEM, id)),
                    "tooltip.outpostzero.cooked_flesh"
            )
    );

    /**
     * Food values for salted rotten flesh, paired with the Hunger consumable below when the item
     * is built.
     */
    private static final FoodProperties SALTED_ROTTEN_FLESH_FOOD = new FoodProperties.Builder()
            .nutrition(OpzDefaults.SALTED_ROTTEN_FLESH_NUTRITION)
            .saturationModifier(OpzDefaults.SALTED_ROTTEN_FLESH_SATURATION)
            .build();

    /**
     * Eating applies Hunger with a duration in ticks, an amplifier and a chance, all from
     * OpzDefaults. The chance is a probability from 0 to 1, so 0.3 would apply Hunger on about
     * three meals in ten. The duration counts 20 ticks per second, so 600 ticks is 30 seconds, and
     * amplifier 0 means level I.
     */
    private static final Consumable SALTED_ROTTEN_FLESH_CONSUMABLE = Consumable.builder()
            .onConsume(new ApplyStatusEffectsConsumeEffect(new MobEffectInstance(MobEffects.HUNGER,
                    OpzDefaults.SALTED_ROTTEN_FLESH_HUNGER_DURATION_TICKS, OpzDefaults.SALTED_ROTTEN_FLESH_HUNGER_AMPLIFIER),
                    OpzDefaults.SALTED_ROTTEN_FLESH_HUNGER_CHANCE))
            .build();

    /**
     * Salted cooked flesh gets plain food values, with no chance effect like the salted rotten
     * flesh.
     */
    private static final FoodProperties SALTED_COOKED_FLESH_FOOD = new FoodProperties.Builder()
            .nutrition(OpzDefaults.SALTED_COOKED_FLESH_NUTRITION)
            .saturationModifier(OpzDefaults.SALTED_COOKED_FLESH_SATURATION)
            .build();

    /**
     * Food values for the broth. Its stack size is read separately from
     * OpzDefaults.FLESH_BROTH_STACK_SIZE.
     */
    private static final FoodProperties FLESH_BROTH_FOOD = new FoodProperties.Builder()
            .nutrition(OpzDefaults.FLESH_BROTH_NUTRITION)
            .saturationModifier(OpzDefaults.FLESH_BROTH_SATURATION)
            .build();

    /**
     * Food values for soup of the head, which also has its own stack size constant.
     */
    private static final FoodProperties SOUP_OF_THE_HEAD_FOOD = new FoodProperties.Builder()
            .nutrition(OpzDefaults.SOUP_OF_THE_HEAD_NUTRITION)
            .saturationModifier(OpzDefaults.SOUP_OF_THE_HEAD_SATURATION)
            .build();

    /**
     * A plain tooltip item. None of the salted foods reference it in this class.
     */
    public static final DeferredItem<Item> SALT = registerTooltipItem("salt");
    /**
     * The two-argument food call attaches both the food values and the Hunger-chance consumable,
     * taking the place of the default eating consumable.
     */
    public static final DeferredItem<Item> SALTED_ROTTEN_FLESH = registerItem(
            "salted_rotten_flesh",
            id -> new TooltipItem(
                    new Item.Properties().food(SALTED_ROTTEN_FLESH_FOOD, SALTED_ROTTEN_FLESH_CONSUMABLE)
                            .setId(ResourceKey.create(Registries.ITEM, id)),
                    "tooltip.outpostzero.salted_rotten_flesh"
            )
    );
    /**
     * Uses the same plain food pattern as cooked flesh, with its own values and tooltip.
     */
    public static final DeferredItem<Item> SALTED_COOKED_FLESH = registerItem(
            "salted_cooked_flesh",
            id -> new TooltipItem(
                    new Item.Properties().food(SALTED_COOKED_FLESH_FOOD).setId(ResourceKey.create(Registries.ITEM, id)),
                    "tooltip.outpostzero.salted_cooked_flesh"
            )
    );
    /**
     * The stack size comes from OpzDefaults rather than a literal. FleshBrothItem receives the
     * properties with food attached, plus its explicit tooltip key.
     */
    public static final DeferredItem<Item> FLESH_BROTH = registerItem(
            "flesh_broth",
            id -> new FleshBrothItem(
                    new Item.Properties().stacksTo(OpzDefaults.FLESH_BROTH_STACK_SIZE).food(FLESH_BROTH_FOOD)
                            .setId(ResourceKey.create(Registries.ITEM, id)),
                    "tooltip.outpostzero.flesh_broth"
            )
    );
    public static final DeferredItem<Item> ZOMBIE_EYE = registerTooltipItem("zombie_eye");
    /**
     * Built like the broth: stack size and food both come from OpzDefaults, and the item type is
     * SoupOfTheHeadItem.
     */
    public static final DeferredItem<Item> SOUP_OF_THE_HEAD = registerItem(
            "soup_of_the_head",
            id -> new SoupOfTheHeadItem(
                    new Item.Properties().stacksTo(OpzDefaults.SOUP_OF_THE_HEAD_STACK_SIZE).food(SOUP_OF_THE_HEAD_FOOD)
                            .setId(ResourceKey.create(Registries.ITEM, id)),
                    "tooltip.outpostzero.soup_of_the_head"
            )
    );
    /**
     * A seed item tied to the GENETIC_WHEAT crop holder, which is passed unresolved. Its tooltip
     * key derives to "tooltip.outpostzero.genetic_wheat_seeds".
     */
    public static final DeferredItem<Item> GENETIC_WHEAT_SEEDS = registerTooltipSeedItem("genetic_wheat_seeds", OpzBlocks.GENETIC_WHEAT);
    /**
     * Both DNA fragments are plain tooltip items with name-derived keys.
     */
    public static final DeferredItem<Item> DNA_FRAGMENT_ALPHA = registerTooltipItem("dna_fragment_alpha");
    public static final DeferredItem<Item> DNA_FRAGMENT_BETA = registerTooltipItem("dna_fragment_beta");
    /**
     * Registered directly on OpzRegistries.ITEMS; registerItem only forwards there, so the result
     * is the same. Stacks are capped at 16.
     */
    public static final DeferredItem<Item> BINDING_AGENT = OpzRegistries.ITEMS.register(
            "binding_agent",
            id -> new TooltipItem(
                    new Item.Properties().stacksTo(16).setId(ResourceKey.create(Registries.ITEM, id)),
                    "tooltip.outpostzero.binding_agent"
            )
    );
    /**
     * stacksTo(64) equals the vanilla default stack size, so it only makes the limit explicit.
     */
    public static final DeferredItem<Item> EMPTY_SYRINGE = OpzRegistries.ITEMS.register(
            "empty_syringe",
            id -> new TooltipItem(
                    new Item.Properties().stacksTo(64).setId(ResourceKey.create(Registries.ITEM, id)),
                    "tooltip.outpostzero.empty_syringe"
            )
    );
    /**
     * The single stack, rare rarity and near-instant silent use are all set in
     * registerVaccineItem.
     */
    public static final DeferredItem<Item> VACCINE = registerVaccineItem("vaccine");
    /**
     * The crude and refined tinctures differ only in the reduction percent and duration passed
     * from OpzDefaults. Both go through the same helper, so they share one consumable setup.
     */
    public static final DeferredItem<Item> CRUDE_RESISTANCE_TINCTURE = registerResistanceTinctureItem(
            "crude_resistance_tincture",
            OpzDefaults.CRUDE_INFECTION_CHANCE_REDUCTION_PERCENT,
            OpzDefaults.CRUDE_INFECTION_CHANCE_REDUCTION_DURATION_SECONDS
    );
    public static final DeferredItem<Item> REFINED_RESISTANCE_TINCTURE = registerResistanceTinctureItem(
            "refined_resistance_tincture",
            OpzDefaults.REFINED_INFECTION_CHANCE_REDUCTION_PERCENT,
            OpzDefaults.REFINED_INFECTION_CHANCE_REDUCTION_DURATION_SECONDS
    );
    /**
     * A plain tooltip item with a name-derived key.
     */
    public static final DeferredItem<Item> GAS_MASK_FILTER = registerTooltipItem("gas_mask_filter");
    /**
     * A helmet-slot armor piece whose fixed durability is set in registerGasMaskItem.
     */
    public static final DeferredItem<Item> GAS_MASK = registerGasMaskItem("gas_mask");
    /**
     * Chest armor with a maximum durability of 200 and the light vest reduction percent. The 200
     * replaces whatever durability the armor material would give; see registerVestItem for why the
     * call order matters.
     */
    public static final DeferredItem<Item> LIGHT_VEST = registerVestItem(
            "light_vest",
            OpzArmorMaterials.LIGHT_VEST,
            200,
            OpzDefaults.LIGHT_VEST_INFECTION_CHANCE_REDUCTION_PERCENT
    );
    /**
     * Uses the same helper as the light vest, with 512 durability and its own material and
     * reduction percent.
     */
    public static final DeferredItem<Item> SPEC_OPS_VEST = registerVestItem(
            "spec_ops_vest",
            OpzArmorMaterials.SPEC_OPS_VEST,
            512,
            OpzDefaults.SPEC_OPS_VEST_INFECTION_CHANCE_REDUCTION_PERCENT
    );
    /**
     * DataLogItem gets default properties plus its explicit tooltip key.
     */
    public static final DeferredItem<Item> DATA_LOG = OpzRegistries.ITEMS.register(
            "data_log",
            id -> new DataLogItem(
                    new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)),
                    "tooltip.outpostzero.data_log"
            )
    );
    /**
     * A single-stack rare disc. jukeboxPlayable stores the song key declared above, and the song
     * is resolved by that key when the disc is used in a jukebox.
     */
    public static final DeferredItem<Item> MUSIC_DISC_RIDING_SOUTH = OpzRegistries.ITEMS.register(
            "music_disc_riding_south",
            id -> new Item(new Item.Properties()
                    .stacksTo(1)
                    .rarity(Rarity.RARE)
                    .jukeboxPlayable(RIDING_SOUTH_JUKEBOX_SONG)
                    .setId(ResourceKey.create(Registries.ITEM, id)))
    );
    /**
     * The single-stack limit and tooltip key are set in registerRemoteTransmitterItem.
     */
    public static final DeferredItem<Item> REMOTE_TRANSMITTER = registerRemoteTransmitterItem("remote_transmitter");
    /**
     * A single-stack FlashlightItem with an explicit tooltip key.
     */
    public static final DeferredItem<Item> FLASHLIGHT = OpzRegistries.ITEMS.register(
            "flashlight",
            id -> new FlashlightItem(
                    new Item.Properties().stacksTo(1).setId(ResourceKey.create(Registries.ITEM, id)),
                    "tooltip.outpostzero.flashlight"
            )
    );
    /**
     * Every new battery stack starts with BATTERY_ENERGY set to 6000 as a default component. The
     * component type is fetched inside the factory, so OpzDataComponents must be registered before
     * items are built. stacksTo(1) keeps each battery's energy value on its own stack instead of
     * merging it with others.
     */
    public static final DeferredItem<Item> BATTERY = OpzRegistries.ITEMS.register(
            "battery",
            id -> new BatteryItem(
                    new Item.Properties().stacksTo(1).component(OpzDataComponents.BATTERY_ENERGY.get(), 6000)
                            .setId(ResourceKey.create(Registries.ITEM, id)),
                    "tooltip.outpostzero.battery"
            )
    );
    /**
     * Both bats get sword-style combat properties in their helpers, each with a different material
     * and different modifiers.
     */
    public static final DeferredItem<Item> CRICKET_BAT = registerCricketBatItem("cricket_bat");
    public static final DeferredItem<Item> BASEBALL_BAT = registerBaseballBatItem("baseball_bat");
    /**
     * The steel materials are plain tooltip items with name-derived keys.
     */
    public static final DeferredItem<Item> STEEL_INGOT = registerTooltipItem("steel_ingot");
    public static final DeferredItem<Item> STEEL_NUGGET = registerTooltipItem("steel_nugget");
    public static final DeferredItem<Item> STEEL_UPGRADE_TEMPLATE = registerTooltipItem("steel_upgrade_template");
    /**
     * The properties, which hold only the id, and the tooltip key are set in registerSteelHoeItem.
     */
    public static final DeferredItem<Item> STEEL_HOE = registerSteelHoeItem("steel_hoe");
    /**
     * Block items for the steel and industrial blocks. Each gets the block holder, the block's
     * name and a "tooltip.outpostzero.<name>" key.
     */
    public static final DeferredItem<Item> STEEL_BLOCK = registerTooltipBlockItem("steel_block", OpzBlocks.STEEL_BLOCK);
    public static final DeferredItem<Item> STEEL_BLOCK_SLAB = registerTooltipBlockItem("steel_block_slab", OpzBlocks.STEEL_BLOCK_SLAB);
    public static final DeferredItem<Item> BLOOD_STAINED_STEEL_BLOCK_SLAB = registerTooltipBlockItem(
            "blood_stained_steel_block_slab",
            OpzBlocks.BLOOD_STAINED_STEEL_BLOCK_SLAB
    );
    public static final DeferredItem<Item> STEEL_GENERATOR = registerTooltipBlockItem("steel_generator", OpzBlocks.STEEL_GENERATOR);
    public static final DeferredItem<Item> WARNING_CONCRETE = registerTooltipBlockItem("warning_concrete", OpzBlocks.WARNING_CONCRETE);
    public static final DeferredItem<Item> HAZARD_CONCRETE = registerTooltipBlockItem("hazard_concrete", OpzBlocks.HAZARD_CONCRETE);
    public static final DeferredItem<Item> STEEL_LADDER = registerTooltipBlockItem("steel_ladder", OpzBlocks.STEEL_LADDER);
    public static final DeferredItem<Item> IRON_GRATE = registerTooltipBlockItem("iron_grate", OpzBlocks.IRON_GRATE);
    public static final DeferredItem<Item> IRON_SHELF = registerTooltipBlockItem("iron_shelf", OpzBlocks.IRON_SHELF);
    public static final DeferredItem<Item> IRON_DRAIN = registerTooltipBlockItem("iron_drain", OpzBlocks.IRON_DRAIN);
    public static final DeferredItem<Item> IRON_HOOK = registerTooltipBlockItem("iron_hook", OpzBlocks.IRON_HOOK);
    /**
     * Goes through its own helper, so it stacks to 16 and is built as an IndustrialDrumItem
     * instead of a TooltipBlockItem.
     */
    public static final DeferredItem<Item> INDUSTRIAL_DRUM = registerIndustrialDrumItem("industrial_drum", OpzBlocks.INDUSTRIAL_DRUM);
    public static final DeferredItem<Item> INDUSTRIAL_WORKBENCH = registerTooltipBlockItem(
            "industrial_workbench",
            OpzBlocks.INDUSTRIAL_WORKBENCH
    );
    public static final DeferredItem<Item> INDUSTRIAL_TABLE = registerTooltipBlockItem(
            "industrial_table",
            OpzBlocks.INDUSTRIAL_TABLE
    );
    public static final DeferredItem<Item> FURNACE_HOOD = registerTooltipBlockItem("furnace_hood", OpzBlocks.FURNACE_HOOD);
    public static final DeferredItem<Item> CONTROL_PANEL = registerTooltipBlockItem("control_panel", OpzBlocks.CONTROL_PANEL);
    /**
     * The motion sensor helper resolves the block inside the factory and caps stacks at 16.
     */
    public static final DeferredItem<Item> MOTION_SENSOR = registerMotionSensorItem("motion_sensor", OpzBlocks.MOTION_SENSOR);
    public static final DeferredItem<Item> AIRLOCK_DOOR = registerTooltipBlockItem("airlock_door", OpzBlocks.AIRLOCK_DOOR);
    public static final DeferredItem<Item> AIRLOCK_TRAPDOOR = registerTooltipBlockItem("airlock_trapdoor", OpzBlocks.AIRLOCK_TRAPDOOR);
    public static final DeferredItem<Item> DAMAGED_AIRLOCK_DOOR = registerTooltipBlockItem(
            "damaged_airlock_door",
            OpzBlocks.DAMAGED_AIRLOCK_DOOR
    );
    public static final DeferredItem<Item> BLOOD_STAIN = registerTooltipBlockItem("blood_stain", OpzBlocks.BLOOD_STAIN);
    /**
     * Receives the block holder unresolved, like the tooltip block items, and takes the block's
     * translation key as its name.
     */
    public static final DeferredItem<Item> WEEPING_ANGEL = registerItem("weeping_angel", id -> new WeepingAngelBlockItem(
            OpzBlocks.WEEPING_ANGEL,
            new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)).useBlockDescriptionPrefix(),
            "tooltip.outpostzero.weeping_angel"
    ));
    /**
     * The corpse items use "block.outpostzero.<name>.tooltip" instead of the usual
     * "tooltip.outpostzero.<name>", so their language entries must follow that form.
     */
    public static final DeferredItem<Item> CORPSE_SOLDIER_1 = registerTooltipBlockItem(
            "corpse_soldier_1",
            OpzBlocks.CORPSE_SOLDIER_1,
            "block.outpostzero.corpse_soldier_1.tooltip"
    );
    public static final DeferredItem<Item> CORPSE_SCIENTIST_1 = registerTooltipBlockItem(
            "corpse_scientist_1",
            OpzBlocks.CORPSE_SCIENTIST_1,
            "block.outpostzero.corpse_scientist_1.tooltip"
    );
    public static final DeferredItem<Item> CORPSE_SKELETON_1 = registerTooltipBlockItem(
            "corpse_skeleton_1",
            OpzBlocks.CORPSE_SKELETON_1,
            "block.outpostzero.corpse_skeleton_1.tooltip"
    );
    public static final DeferredItem<Item> CORPSE_SKELETON_2 = registerTooltipBlockItem(
            "corpse_skeleton_2",
            OpzBlocks.CORPSE_SKELETON_2,
            "block.outpostzero.corpse_skeleton_2.tooltip"
    );
    /**
     * A block item whose tooltip key derives to "tooltip.outpostzero.paper".
     */
    public static final DeferredItem<Item> PAPER = registerTooltipBlockItem("paper", OpzBlocks.PAPER);
    /**
     * One item that places either the standing head or the wall head. Both blocks are resolved
     * inside the helper's factory.
     */
    public static final DeferredItem<Item> PATIENT_ZERO_HEAD = registerTooltipStandingAndWallBlockItem(
            "patient_zero_head",
            OpzBlocks.PATIENT_ZERO_HEAD,
            OpzBlocks.PATIENT_ZERO_WALL_HEAD,
            "tooltip.outpostzero.patient_zero_head"
    );
    public static final DeferredItem<Item> CRATE = registerTooltipBlockItem("crate", OpzBlocks.CRATE);
    /**
     * Cardboard boxes stack to 16 and carry the block holder. The closed and open boxes are
     * separate items.
     */
    public static final DeferredItem<Item> CARDBOARD_BOX = registerCardboardBoxItem("cardboard_box", OpzBlocks.CARDBOARD_BOX);
    public static final DeferredItem<Item> CARDBOARD_BOX_OPEN = registerCardboardBoxItem(
            "cardboard_box_open",
            OpzBlocks.CARDBOARD_BOX_OPEN
    );
    public static final DeferredItem<Item> LOCKER = registerTooltipBlockItem("locker", OpzBlocks.LOCKER);
    public static final DeferredItem<Item> WEAPONS_LOCKER = registerTooltipBlockItem("weapons_locker", OpzBlocks.WEAPONS_LOCKER);
    /**
     * The gate receives the block holder, uses the block's name and has an explicit tooltip key.
     */
    public static final DeferredItem<Item> CHAINLINK_FENCE_GATE = registerItem(
            "chainlink_fence_gate",
            id -> new ChainlinkFenceGateBlockItem(
                    OpzBlocks.CHAINLINK_FENCE_GATE,
                    new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)).useBlockDescriptionPrefix(),
                    "tooltip.outpostzero.chainlink_fence_gate"
            )
    );
    public static final DeferredItem<Item> CHAINLINK_FENCE = registerTooltipBlockItem("chainlink_fence", OpzBlocks.CHAINLINK_FENCE);
    public static final DeferredItem<Item> CHAINLINK_FENCE_POST = registerTooltipBlockItem(
            "chainlink_fence_post",
            OpzBlocks.CHAINLINK_FENCE_POST
    );
    public static final DeferredItem<Item> RAZOR_WIRE = registerTooltipBlockItem("razor_wire", OpzBlocks.RAZOR_WIRE);
    /**
     * The slat places the WOODEN_BARRICADE block, but its properties carry no tooltip key and no
     * block description prefix.
     */
    public static final DeferredItem<Item> WOODEN_BARRICADE_SLAT = OpzRegistries.ITEMS.register(
            "wooden_barricade_slat",
            id -> new WoodenBarricadeSlatItem(
                    OpzBlocks.WOODEN_BARRICADE,
                    new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))
            )
    );
    public static final DeferredItem<Item> BARBED_WIRE = registerTooltipBlockItem("barbed_wire", OpzBlocks.BARBED_WIRE);
    /**
     * The illuminated panels come in normal, broken and flickering forms, each a separate item
     * tied to its own block and tooltip key.
     */
    public static final DeferredItem<Item> ILLUMINATED_PANEL = registerTooltipBlockItem(
            "illuminated_panel",
            OpzBlocks.ILLUMINATED_PANEL
    );
    public static final DeferredItem<Item> ILLUMINATED_WALL_PANEL = registerTooltipBlockItem(
            "illuminated_wall_panel",
            OpzBlocks.ILLUMINATED_WALL_PANEL
    );
    public static final DeferredItem<Item> ILLUMINATED_IR_PANEL = registerTooltipBlockItem(
            "illuminated_ir_panel",
            OpzBlocks.ILLUMINATED_IR_PANEL
    );
    public static final DeferredItem<Item> BROKEN_ILLUMINATED_PANEL = registerTooltipBlockItem(
            "broken_illuminated_panel",
            OpzBlocks.BROKEN_ILLUMINATED_PANEL
    );
    public static final DeferredItem<Item> BROKEN_ILLUMINATED_WALL_PANEL = registerTooltipBlockItem(
            "broken_illuminated_wall_panel",
            OpzBlocks.BROKEN_ILLUMINATED_WALL_PANEL
    );
    public static final DeferredItem<Item> BROKEN_ILLUMINATED_IR_PANEL = registerTooltipBlockItem(
            "broken_illuminated_ir_panel",
            OpzBlocks.BROKEN_ILLUMINATED_IR_PANEL
    );
    public static final DeferredItem<Item> FLICKERING_ILLUMINATED_PANEL = registerTooltipBlockItem(
            "flickering_illuminated_panel",
            OpzBlocks.FLICKERING_ILLUMINATED_PANEL
    );
    public static final DeferredItem<Item> FLICKERING_ILLUMINATED_WALL_PANEL = registerTooltipBlockItem(
            "flickering_illuminated_wall_panel",
            OpzBlocks.FLICKERING_ILLUMINATED_WALL_PANEL
    );
    /**
     * The lighting modules follow the same normal, broken and flickering pattern as the panels.
     */
    public static final DeferredItem<Item> LIGHTING_MODULE = registerTooltipBlockItem("lighting_module", OpzBlocks.LIGHTING_MODULE);
    public static final DeferredItem<Item> BROKEN_LIGHTING_MODULE = registerTooltipBlockItem(
            "broken_lighting_module",
            OpzBlocks.BROKEN_LIGHTING_MODULE
    );
    public static final DeferredItem<Item> FLICKERING_LIGHTING_MODULE = registerTooltipBlockItem(
            "flickering_lighting_module",
            OpzBlocks.FLICKERING_LIGHTING_MODULE
    );
    /**
     * The marker and plaque blocks are exposed as ordinary tooltip block items, like the
     * decorative blocks.
     */
    public static final DeferredItem<Item> MODULE_CONNECT_MARKER = registerTooltipBlockItem(
            "module_connect_marker",
            OpzBlocks.MODULE_CONNECT_MARKER
    );
    public static final DeferredItem<Item> MODULE_SPAWN_MARKER = registerTooltipBlockItem(
            "module_spawn_marker",
            OpzBlocks.MODULE_SPAWN_MARKER
    );
    public static final DeferredItem<Item> HUB_ID_PLAQUE_STARTER = registerTooltipBlockItem(
            "hub_id_plaque_starter",
            OpzBlocks.HUB_ID_PLAQUE_STARTER
    );
    public static final DeferredItem<Item> HUB_ID_PLAQUE_ADDITIONAL = registerTooltipBlockItem(
            "hub_id_plaque_additional",
            OpzBlocks.HUB_ID_PLAQUE_ADDITIONAL
    );
    /**
     * Left and right pairs and the two tally blocks, all built by the default tooltip block
     * helper.
     */
    public static final DeferredItem<Item> WHWD_LEFT = registerTooltipBlockItem("whwd_left", OpzBlocks.WHWD_LEFT);
    public static final DeferredItem<Item> WHWD_RIGHT = registerTooltipBlockItem("whwd_right", OpzBlocks.WHWD_RIGHT);
    public static final DeferredItem<Item> WALL_ART_LEFT = registerTooltipBlockItem("wall_art_left", OpzBlocks.WALL_ART_LEFT);
    public static final DeferredItem<Item> WALL_ART_RIGHT = registerTooltipBlockItem("wall_art_right", OpzBlocks.WALL_ART_RIGHT);
    public static final DeferredItem<Item> TALLY_1 = registerTooltipBlockItem("tally_1", OpzBlocks.TALLY_1);
    public static final DeferredItem<Item> TALLY_2 = registerTooltipBlockItem("tally_2", OpzBlocks.TALLY_2);

    /**
     * The common entry point. It forwards to OpzRegistries.ITEMS.register, which queues the
     * factory and returns a holder that resolves to the item once registration has run. The
     * factory receives the full identifier, namespace plus name, and every caller turns it into
     * the item's ResourceKey through setId because Item requires an id in its properties. The
     * register rejects the same name registered twice.
     */
    private static <T extends Item> DeferredItem<T> registerItem(String id, Function<Identifier, T> factory) {
        return OpzRegistries.ITEMS.register(id, factory);
    }

    /**
     * Builds a bare Item whose properties carry only the id.
     */
    private static DeferredItem<Item> registerSimpleItem(String id) {
        return registerItem(
                id,
                itemId -> new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, itemId)))
        );
    }

    /**
     * Derives the tooltip key from the name, so "baseball_bat" becomes
     * "tooltip.outpostzero.baseball_bat". The other one-argument helpers below repeat this
     * pattern.
     */
    private static DeferredItem<Item> registerBaseballBatItem(String id) {
        return registerBaseballBatItem(id, "tooltip.outpostzero." + id);
    }

    /**
     * sword(material, 5.0f, -2.8f) gives an attack damage modifier of 5.0 plus the material's
     * damage bonus and an attack speed modifier of -2.8. Against the player's base speed of 4.0,
     * that leaves 1.2 attacks per second.
     */
    private static DeferredItem<Item> registerBaseballBatItem(String id, String tooltipKey) {
        return registerItem(
                id,
                itemId -> new BaseballBatItem(
                        new Item.Properties()
                                .sword(OpzMaterials.BASEBALL_BAT_MATERIAL, 5.0f, -2.8f)
                                .setId(ResourceKey.create(Registries.ITEM, itemId)),
                        tooltipKey
                )
        );
    }

    /**
     * Derives "tooltip.outpostzero." plus the name and forwards to the two-argument form.
     */
    private static DeferredItem<Item> registerTooltipItem(String id) {
        return registerTooltipItem(id, "tooltip.outpostzero." + id);
    }

    /**
     * For items whose only extra is a tooltip. The stack size stays at the default of 64.
     */
    private static DeferredItem<Item> registerTooltipItem(String id, String tooltipKey) {
        return registerItem(
                id,
                itemId -> new TooltipItem(
                        new Item.Properties().setId(ResourceKey.create(Registries.ITEM, itemId)),
                        tooltipKey
                )
        );
    }

    /**
     * Resolves the block inside the factory and wraps it in a vanilla BlockItem with no tooltip,
     * named by the block's translation key.
     */
    private static DeferredItem<Item> registerBlockItem(String id, java.util.function.Supplier<? extends Block> block) {
        return registerItem(
                id,
                itemId -> new BlockItem(
                        block.get(),
                        new Item.Properties().setId(ResourceKey.create(Registries.ITEM, itemId)).useBlockDescriptionPrefix()
                )
        );
    }

    /**
     * Passes the block supplier unresolved, derives the tooltip key from the name and caps stacks
     * at 16.
     */
    private static DeferredItem<Item> registerCardboardBoxItem(String id, java.util.function.Supplier<? extends Block> block) {
        return registerItem(
                id,
                itemId -> new dev.callazo.outpostzero.item.CardboardBoxItem(
                        block,
                        new Item.Properties().stacksTo(16).setId(ResourceKey.create(Registries.ITEM, itemId)).useBlockDescriptionPrefix(),
                        "tooltip.outpostzero." + id
                )
        );
    }

    /**
     * The default-key overload that most block item fields use.
     */
    private static DeferredItem<Item> registerTooltipBlockItem(String id, java.util.function.Supplier<? extends Block> block) {
        return registerTooltipBlockItem(id, block, "tooltip.outpostzero." + id);
    }

    /**
     * Unlike registerBlockItem, this hands the block supplier to TooltipBlockItem unresolved.
     * useBlockDescriptionPrefix names the item by the block's translation key, so only the block
     * needs a name entry.
     */
    private static DeferredItem<Item> registerTooltipBlockItem(
            String id,
            java.util.function.Supplier<? extends Block> block,
            String tooltipKey
    ) {
        return registerItem(
                id,
                itemId -> new TooltipBlockItem(
                        block,
                        new Item.Properties().setId(ResourceKey.create(Registries.ITEM, itemId)).useBlockDescriptionPrefix(),
                        tooltipKey
                )
        );
    }

    /**
     * Derives the gas mask tooltip key from the name and forwards to the two-argument form.
     */
    private static DeferredItem<Item> registerGasMaskItem(String id) {
        return registerGasMaskItem(id, "tooltip.outpostzero." + id);
    }

    /**
     * humanoidArmor sets the helmet slot and a durability taken from the material. The
     * durability(200) call that follows replaces that value, so if the two calls were swapped, the
     * material's durability would win instead.
     */
    private static DeferredItem<Item> registerGasMaskItem(String id, String tooltipKey) {
        return registerItem(
                id,
                itemId -> new GasMaskItem(
                        new Item.Properties()
                                .stacksTo(1)
                                .humanoidArmor(OpzArmorMaterials.GAS_MASK, ArmorType.HELMET)
                                .durability(200)
                                .setId(ResourceKey.create(Registries.ITEM, itemId)),
                        tooltipKey
                )
        );
    }

    /**
     * Uses the same override order as the gas mask: humanoidArmor sets the chestplate slot, then
     * the caller's durability replaces the material's value, for example 200 for the light vest
     * and 512 for the spec ops vest. The infection reduction percent is passed to VestItem
     * unchanged.
     */
    private static DeferredItem<Item> registerVestItem(
            String id,
            net.minecraft.world.item.equipment.ArmorMaterial armorMaterial,
            int durability,
            double infectionReductionPercent
    ) {
        return registerItem(
                id,
                itemId -> new VestItem(
                        new Item.Properties()
                                .humanoidArmor(armorMaterial, ArmorType.CHESTPLATE)
                                .durability(durability)
                                .setId(ResourceKey.create(Registries.ITEM, itemId)),
                        "tooltip.outpostzero." + id,
                        infectionReductionPercent
                )
        );
    }

    /**
     * Derives the seed tooltip key from the name and forwards with the crop supplier.
     */
    private static DeferredItem<Item> registerTooltipSeedItem(String id, java.util.function.Supplier<? extends Block> crop) {
        return registerTooltipSeedItem(id, crop, "tooltip.outpostzero." + id);
    }

    /**
     * The crop supplier is passed unresolved, and these properties carry no block description
     * prefix.
     */
    private static DeferredItem<Item> registerTooltipSeedItem(
            String id,
            java.util.function.Supplier<? extends Block> crop,
            String tooltipKey
    ) {
        return registerItem(
                id,
                itemId -> new TooltipSeedItem(
                        crop,
                        new Item.Properties().setId(ResourceKey.create(Registries.ITEM, itemId)),
                        tooltipKey
                )
        );
    }

    /**
     * Both the standing and the wall block are resolved inside the factory, so both must be
     * registered before items are built. These properties carry no block description prefix.
     */
    private static DeferredItem<Item> registerTooltipStandingAndWallBlockItem(
            String id,
            java.util.function.Supplier<? extends Block> standing,
            java.util.function.Supplier<? extends Block> wall,
            String tooltipKey
    ) {
        return registerItem(
                id,
                itemId -> new TooltipStandingAndWallBlockItem(
                        standing.get(),
                        wall.get(),
                        new Item.Properties().setId(ResourceKey.create(Registries.ITEM, itemId)),
                        tooltipKey
                )
        );
    }

    /**
     * Derives the motion sensor tooltip key from the name and forwards with the block supplier.
     */
    private static DeferredItem<Item> registerMotionSensorItem(String id, java.util.function.Supplier<? extends Block> block) {
        return registerMotionSensorItem(id, block, "tooltip.outpostzero." + id);
    }

    /**
     * Resolves the block inside the factory, unlike the tooltip block helper, and caps stacks at
     * 16 with no block description prefix.
     */
    private static DeferredItem<Item> registerMotionSensorItem(
            String id,
            java.util.function.Supplier<? extends Block> block,
            String tooltipKey
    ) {
        return registerItem(
                id,
                itemId -> new MotionSensorItem(
                        block.get(),
                        new Item.Properties().stacksTo(16).setId(ResourceKey.create(Registries.ITEM, itemId)),
                        tooltipKey
                )
        );
    }

    /**
     * Derives the remote transmitter tooltip key from the name.
     */
    private static DeferredItem<Item> registerRemoteTransmitterItem(String id) {
        return registerRemoteTransmitterItem(id, "tooltip.outpostzero." + id);
    }

    /**
     * A single-stack RemoteTransmitterItem whose properties hold only the stack limit and the id.
     */
    private static DeferredItem<Item> registerRemoteTransmitterItem(String id, String tooltipKey) {
        return registerItem(
                id,
                itemId -> new RemoteTransmitterItem(
                        new Item.Properties().stacksTo(1).setId(ResourceKey.create(Registries.ITEM, itemId)),
                        tooltipKey
                )
        );
    }

    /**
     * Derives the cricket bat tooltip key from the name.
     */
    private static DeferredItem<Item> registerCricketBatItem(String id) {
        return registerCricketBatItem(id, "tooltip.outpostzero." + id);
    }

    /**
     * sword(STEEL_MATERIAL, 0.0f, 0.0f) leaves the attack damage modifier at just the material's
     * bonus and adds zero to attack speed, so the speed these properties set stays at the player's
     * base of 4.0.
     */
    private static DeferredItem<Item> registerCricketBatItem(String id, String tooltipKey) {
        return registerItem(
                id,
                itemId -> new CricketBatItem(
                        new Item.Properties()
                                .sword(OpzMaterials.STEEL_MATERIAL, 0.0f, 0.0f)
                                .setId(ResourceKey.create(Registries.ITEM, itemId)),
                        tooltipKey
                )
        );
    }

    /**
     * Derives the vaccine tooltip key from the name.
     */
    private static DeferredItem<Item> registerVaccineItem(String id) {
        return registerVaccineItem(id, "tooltip.outpostzero." + id);
    }

    /**
     * consumeSeconds(0.05f) works out to 0.05 × 20 = 1 tick, so use finishes almost at once. The
     * empty sound and disabled particles make that use silent and free of particles. The item is
     * limited to one per stack and marked rare.
     */
    private static DeferredItem<Item> registerVaccineItem(String id, String tooltipKey) {
        return registerItem(
                id,
                itemId -> new VaccineItem(
                        new Item.Properties()
                                .stacksTo(1)
                                .rarity(Rarity.RARE)
                                .component(
                                        net.minecraft.core.component.DataComponents.CONSUMABLE,
                                        Consumable.builder()
                                                .consumeSeconds(0.05f)
                                                .animation(ItemUseAnimation.DRINK)
                                                .sound(BuiltInRegistries.SOUND_EVENT.wrapAsHolder(SoundEvents.EMPTY))
                                                .hasConsumeParticles(false)
                                                .build()
                                )
                                .setId(ResourceKey.create(Registries.ITEM, itemId)),
                        tooltipKey
                )
        );
    }

    /**
     * Derives the tincture tooltip key from the name; the reduction percent and duration in
     * seconds pass through unchanged.
     */
    private static DeferredItem<Item> registerResistanceTinctureItem(
            String id,
            double reductionPercent,
            int durationSeconds
    ) {
        return registerResistanceTinctureItem(id, reductionPercent, durationSeconds, "tooltip.outpostzero." + id);
    }

    /**
     * Adds a consumable with the drink animation and the generic drink sound, leaving the consume
     * time at the builder's default, and caps stacks at 16. The percent and seconds go to
     * ResistanceTinctureItem as they are.
     */
    private static DeferredItem<Item> registerResistanceTinctureItem(
            String id,
            double reductionPercent,
            int durationSeconds,
            String tooltipKey
    ) {
        return registerItem(
                id,
                itemId -> new ResistanceTinctureItem(
                        new Item.Properties()
                                .stacksTo(16)
                                .component(
                                        net.minecraft.core.component.DataComponents.CONSUMABLE,
                                        Consumable.builder()
                                                .animation(ItemUseAnimation.DRINK)
                                                .sound(SoundEvents.GENERIC_DRINK)
                                                .build()
                                )
                                .setId(ResourceKey.create(Registries.ITEM, itemId)),
                        reductionPercent,
                        durationSeconds,
                        tooltipKey
                )
        );
    }

    /**
     * Derives the steel hoe tooltip key from the name.
     */
    private static DeferredItem<Item> registerSteelHoeItem(String id) {
        return registerSteelHoeItem(id, "tooltip.outpostzero." + id);
    }

    /**
     * No tool, durability or attribute properties are set here; the properties hold only the id.
     */
    private static DeferredItem<Item> registerSteelHoeItem(String id, String tooltipKey) {
        return registerItem(
                id,
                itemId -> new SteelHoeItem(
                        new Item.Properties().setId(ResourceKey.create(Registries.ITEM, itemId)),
                        tooltipKey
                )
        );
    }

    /**
     * Derives the industrial drum tooltip key from the name and forwards with the block supplier.
     */
    private static DeferredItem<Item> registerIndustrialDrumItem(String id, java.util.function.Supplier<? extends Block> block) {
        return registerIndustrialDrumItem(id, block, "tooltip.outpostzero." + id);
    }

    /**
     * Passes the block supplier unresolved and caps stacks at 16. These properties carry no block
     * description prefix.
     */
    private static DeferredItem<Item> registerIndustrialDrumItem(
            String id,
            java.util.function.Supplier<? extends Block> block,
            String tooltipKey
    ) {
        return registerItem(
                id,
                itemId -> new IndustrialDrumItem(
                        block,
                        new Item.Properties().stacksTo(16).setId(ResourceKey.create(Registries.ITEM, itemId)),
                        tooltipKey
                )
        );
    }
}
