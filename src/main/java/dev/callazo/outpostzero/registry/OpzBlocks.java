/*
 * Declares the mod's blocks as static holder fields, each queued with the shared block register
 * OpzRegistries.BLOCKS through registerBlock. Each entry passes a factory lambda rather than a
 * finished block, so the block is built later from the full registry name it receives. Every
 * factory first stamps that name onto its properties with setId, then tunes the properties and
 * hands them to a block class. Some entries start from a full copy of a vanilla block's properties
 * and override a few values, and others start from Properties.of() and set map colour, sound and
 * strength themselves. Several groups reuse one block class with identical or near-identical
 * properties, so only the id or a few constructor arguments tell them apart.
 */
package dev.callazo.outpostzero.registry;

import dev.callazo.outpostzero.block.AirlockDoorBlock;
import dev.callazo.outpostzero.block.AirlockTrapdoorBlock;
import dev.callazo.outpostzero.block.BarbedWireBlock;
import dev.callazo.outpostzero.block.BloodStainBlock;
import dev.callazo.outpostzero.block.CardboardBoxBlock;
import dev.callazo.outpostzero.block.ChainlinkFenceBlock;
import dev.callazo.outpostzero.block.ChainlinkFenceGateBlock;
import dev.callazo.outpostzero.block.ControlPanelBlock;
import dev.callazo.outpostzero.block.CorpseScientistBlock;
import dev.callazo.outpostzero.block.CorpseSkeletonBlock;
import dev.callazo.outpostzero.block.CorpseSoldierBlock;
import dev.callazo.outpostzero.block.CrateBlock;
import dev.callazo.outpostzero.block.DamagedAirlockDoorBlock;
import dev.callazo.outpostzero.block.FurnaceHoodBlock;
import dev.callazo.outpostzero.block.GeneticWheatCropBlock;
import dev.callazo.outpostzero.block.HazardConcreteBlock;
import dev.callazo.outpostzero.block.HeavyChainBlock;
import dev.callazo.outpostzero.block.HubIdPlaqueBlock;
import dev.callazo.outpostzero.block.IlluminatedPanelBlock;
import dev.callazo.outpostzero.block.IlluminatedWallPanelBlock;
import dev.callazo.outpostzero.block.IndustrialDrumBlock;
import dev.callazo.outpostzero.block.IndustrialTableBlock;
import dev.callazo.outpostzero.block.IndustrialWorkbenchBlock;
import dev.callazo.outpostzero.block.IronDrainBlock;
import dev.callazo.outpostzero.block.IronGrateBlock;
import dev.callazo.outpostzero.block.IronHookBlock;
import dev.callazo.outpostzero.block.IronShelfBlock;
import dev.callazo.outpostzero.block.LanternBlock;
import dev.callazo.outpostzero.block.LightBlock;
import dev.callazo.outpostzero.block.LightingModuleBlock;
import dev.callazo.outpostzero.block.LockerBlock;
import dev.callazo.outpostzero.block.ModuleConnectMarkerBlock;
import dev.callazo.outpostzero.block.MotionSensorBlock;
import dev.callazo.outpostzero.block.NettleBlock;
import dev.callazo.outpostzero.block.PaperBlock;
import dev.callazo.outpostzero.block.RazorWireBlock;
import dev.callazo.outpostzero.block.SteelBlockBlock;
import dev.callazo.outpostzero.block.SteelBlockSlabBlock;
import dev.callazo.outpostzero.block.SteelGeneratorBlock;
import dev.callazo.outpostzero.block.SteelLadderBlock;
import dev.callazo.outpostzero.block.WarningConcreteBlock;
import dev.callazo.outpostzero.block.WeepingAngelBlock;
import dev.callazo.outpostzero.block.WoodenBarricadeBlock;
import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.sound.OpzSoundTypes;

import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.WallSkullBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Static fields initialise in source order the first time the class is used, and that is when each
 * registerBlock call runs, so touching this class is what queues every entry below; a field that
 * refers to another field must stay below it.
 */
public final class OpzBlocks {

    /**
     * Constants-only holder; the private constructor stops instances.
     */
    private OpzBlocks() {}

    /**
     * T is inferred from the field's declared type, and every field here declares
     * DeferredHolder<Block, Block>, so callers see plain Block and must cast to reach subclass
     * members such as LanternBlock.LIT.
     */
    private static <T extends Block> DeferredHolder<Block, T> registerBlock(
            String id, Function<Identifier, T> factory) {
        // The factory is not called here; it is handed to the register together with the id, and
        // the register later calls it with the full registry name, which each factory turns into
        // the ResourceKey passed to setId. Ids in this class are all distinct, and a repeated id
        // would clash in the shared register.
        return OpzRegistries.BLOCKS.register(id, factory);
    }

    // Lantern — emits full light while lit
    public static final DeferredHolder<Block, Block> LANTERN = registerBlock("lantern", registryName ->
        new LanternBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.LANTERN)
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .lightLevel(state -> state.getValue(LanternBlock.LIT) ? OpzDefaults.LANTERN_LIGHT_LEVEL : 0)));

    // Heavy chain — copies the iron chain properties
    public static final DeferredHolder<Block, Block> HEAVY_CHAIN = registerBlock("heavy_chain", registryName ->
        new HeavyChainBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_CHAIN)
            .setId(ResourceKey.create(Registries.BLOCK, registryName))));

    /**
     * Only the id is set on top of the fern copy, so hardness, sound, collision and every other
     * property come straight from the fern.
     */
    public static final DeferredHolder<Block, Block> NETTLE = registerBlock("nettle", registryName ->
        new NettleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.FERN)
            .setId(ResourceKey.create(Registries.BLOCK, registryName))));

    // Construction blocks — all iron-like (4.0 hardness / 20.0 blast resistance)
    public static final DeferredHolder<Block, Block> STEEL_BLOCK = registerBlock("steel_block", registryName ->
        new SteelBlockBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .sound(SoundType.METAL).strength(4.0f, 20.0f).requiresCorrectToolForDrops()));

    /**
     * Same iron-based recipe as STEEL_BLOCK plus noOcclusion; without it the slab would be treated
     * as a full occluding cube and hide the faces of the blocks next to it, leaving see-through
     * gaps above the half-height shape.
     */
    public static final DeferredHolder<Block, Block> STEEL_BLOCK_SLAB = registerBlock("steel_block_slab", registryName ->
        new SteelBlockSlabBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .sound(SoundType.METAL).strength(4.0f, 20.0f).noOcclusion().requiresCorrectToolForDrops()));

    // Blood-tinted slab — same properties as STEEL_BLOCK_SLAB
    public static final DeferredHolder<Block, Block> BLOOD_STAINED_STEEL_BLOCK_SLAB = registerBlock(
        "blood_stained_steel_block_slab", registryName ->
        new SteelBlockSlabBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .sound(SoundType.METAL).strength(4.0f, 20.0f).noOcclusion().requiresCorrectToolForDrops()));

    /**
     * Properties match STEEL_BLOCK exactly, with occlusion left on, so it behaves as a solid cube
     * for rendering and differs only by its block class.
     */
    public static final DeferredHolder<Block, Block> STEEL_GENERATOR = registerBlock("steel_generator", registryName ->
        new SteelGeneratorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .sound(SoundType.METAL).strength(4.0f, 20.0f).requiresCorrectToolForDrops()));

    // Structural facility concrete — based on light gray concrete
    public static final DeferredHolder<Block, Block> WARNING_CONCRETE = registerBlock("warning_concrete", registryName ->
        new WarningConcreteBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.CONCRETE.lightGray())
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .sound(SoundType.STONE).strength(2.0f, 6.0f).requiresCorrectToolForDrops()));

    /**
     * Identical properties to WARNING_CONCRETE (light grey concrete copy, stone sound, 2.0
     * hardness, 6.0 blast resistance, tool needed for drops); only the block class differs.
     */
    public static final DeferredHolder<Block, Block> HAZARD_CONCRETE = registerBlock("hazard_concrete", registryName ->
        new HazardConcreteBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.CONCRETE.lightGray())
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .sound(SoundType.STONE).strength(2.0f, 6.0f).requiresCorrectToolForDrops()));

    // Steel ladder — ladder with its own sound type, tool required
    public static final DeferredHolder<Block, Block> STEEL_LADDER = registerBlock("steel_ladder", registryName ->
        new SteelLadderBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.LADDER)
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .sound(OpzSoundTypes.STEEL_LADDER).strength(0.8f, 2.0f).requiresCorrectToolForDrops()));

    // Maintenance infrastructure — industrial decorative blocks

    public static final DeferredHolder<Block, Block> IRON_GRATE = registerBlock("iron_grate", registryName ->
        new IronGrateBlock(BlockBehaviour.Properties.of()
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .mapColor(MapColor.METAL).sound(SoundType.METAL)
            .strength(2.0f, 6.0f).noOcclusion().requiresCorrectToolForDrops()
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Starts from Properties.of() rather than a vanilla copy, so map colour and sound must be set
     * here. The pairing of noOcclusion with isSuffocating and isViewBlocking returning false keeps
     * entities standing inside the non-full shape from taking suffocation damage and keeps the
     * camera from going dark when it is inside the block.
     */
    public static final DeferredHolder<Block, Block> IRON_SHELF = registerBlock("iron_shelf", registryName ->
        new IronShelfBlock(BlockBehaviour.Properties.of()
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .mapColor(MapColor.METAL).sound(SoundType.METAL)
            .strength(2.0f, 6.0f).noOcclusion().requiresCorrectToolForDrops()
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Same metal recipe as IRON_GRATE and IRON_SHELF: 2.0 hardness, 6.0 resistance, correct tool
     * needed for drops, no occlusion, never suffocating or view-blocking.
     */
    public static final DeferredHolder<Block, Block> IRON_DRAIN = registerBlock("iron_drain", registryName ->
        new IronDrainBlock(BlockBehaviour.Properties.of()
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .mapColor(MapColor.METAL).sound(SoundType.METAL)
            .strength(2.0f, 6.0f).noOcclusion().requiresCorrectToolForDrops()
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Copies the lever and then overrides sound and strength to 0.5 hardness and 1.0 resistance;
     * anything not overridden here, such as collision, comes from the lever rather than from the
     * metal recipe used by its neighbours.
     */
    public static final DeferredHolder<Block, Block> IRON_HOOK = registerBlock("iron_hook", registryName ->
        new IronHookBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.LEVER)
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .sound(SoundType.METAL).strength(0.5f, 1.0f).noOcclusion()
            .requiresCorrectToolForDrops()
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Same Properties.of() metal recipe as IRON_GRATE; only the block class differs.
     */
    public static final DeferredHolder<Block, Block> INDUSTRIAL_DRUM = registerBlock("industrial_drum", registryName ->
        new IndustrialDrumBlock(BlockBehaviour.Properties.of()
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .mapColor(MapColor.METAL).sound(SoundType.METAL)
            .strength(2.0f, 6.0f).noOcclusion().requiresCorrectToolForDrops()
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Fence panel and CHAINLINK_FENCE_POST share the ChainlinkFenceBlock class and identical
     * properties; the trailing boolean is the only thing that separates them, false here and true
     * for the post.
     */
    public static final DeferredHolder<Block, Block> CHAINLINK_FENCE = registerBlock("chainlink_fence", registryName ->
        new ChainlinkFenceBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .sound(SoundType.CHAIN).strength(2.0f, 6.0f).noOcclusion().requiresCorrectToolForDrops()
            .isSuffocating((state, level, pos) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false),
            false)); // fence panel

    /**
     * Copies spruce planks, so the wood sound is kept; strength drops to 1.0 hardness and 2.0
     * resistance. requiresCorrectToolForDrops is not added, so unlike the metal blocks it can drop
     * without the matching tool.
     */
    public static final DeferredHolder<Block, Block> WOODEN_BARRICADE = registerBlock(
        "wooden_barricade", registryName ->
        new WoodenBarricadeBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.SPRUCE_PLANKS)
                .setId(ResourceKey.create(Registries.BLOCK, registryName))
                .strength(1.0f, 2.0f)
                .noOcclusion()
                .isSuffocating((s, l, p) -> false)
                .isViewBlocking((state, level, pos, ctx) -> false)
        )
    );

    /**
     * Properties come from the iron door rather than the iron block used by the fence pieces, so
     * every property not overridden here follows the door; sound, strength and the see-through
     * settings match the fence.
     */
    public static final DeferredHolder<Block, Block> CHAINLINK_FENCE_GATE = registerBlock("chainlink_fence_gate", registryName ->
        new ChainlinkFenceGateBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_DOOR)
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .sound(SoundType.CHAIN).strength(2.0f, 6.0f).noOcclusion().requiresCorrectToolForDrops()
            .isSuffocating((state, level, pos) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Same block class and properties as CHAINLINK_FENCE with the trailing flag set to true, so
     * changes to the fence properties should be made to both entries together.
     */
    public static final DeferredHolder<Block, Block> CHAINLINK_FENCE_POST = registerBlock("chainlink_fence_post", registryName ->
        new ChainlinkFenceBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .sound(SoundType.CHAIN).strength(2.0f, 6.0f).noOcclusion().requiresCorrectToolForDrops()
            .isSuffocating((state, level, pos) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false),
            true)); // post variant

    /**
     * Another member of the Properties.of() metal group (METAL map colour and sound, 2.0 hardness,
     * 6.0 resistance, tool needed, no occlusion).
     */
    public static final DeferredHolder<Block, Block> FURNACE_HOOD = registerBlock("furnace_hood", registryName ->
        new FurnaceHoodBlock(BlockBehaviour.Properties.of()
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .mapColor(MapColor.METAL).sound(SoundType.METAL)
            .strength(2.0f, 6.0f).noOcclusion().requiresCorrectToolForDrops()
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false)));

    // Industrial workbench — based on the crafting table
    public static final DeferredHolder<Block, Block> INDUSTRIAL_WORKBENCH = registerBlock(
        "industrial_workbench", registryName ->
        new IndustrialWorkbenchBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.CRAFTING_TABLE)
                .setId(ResourceKey.create(Registries.BLOCK, registryName))
                .mapColor(MapColor.METAL)
                .sound(SoundType.METAL)
                .noOcclusion()
                .isSuffocating((s, l, p) -> false)
                .isViewBlocking((state, level, pos, ctx) -> false)
        )
    );

    // Industrial table — based on the crafting table
    public static final DeferredHolder<Block, Block> INDUSTRIAL_TABLE = registerBlock(
        "industrial_table", registryName ->
        new IndustrialTableBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.CRAFTING_TABLE)
                .setId(ResourceKey.create(Registries.BLOCK, registryName))
                .mapColor(MapColor.METAL)
                .sound(SoundType.METAL)
                .noOcclusion()
                .isSuffocating((s, l, p) -> false)
                .isViewBlocking((state, level, pos, ctx) -> false)
        )
    );

    /**
     * Copper sound and a lighter 0.8 hardness with 4.0 resistance set this apart from the metal
     * group; MOTION_SENSOR uses exactly the same properties.
     */
    public static final DeferredHolder<Block, Block> CONTROL_PANEL = registerBlock("control_panel", registryName ->
        new ControlPanelBlock(BlockBehaviour.Properties.of()
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .mapColor(MapColor.METAL).sound(SoundType.COPPER)
            .strength(0.8f, 4.0f).noOcclusion().requiresCorrectToolForDrops()
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Identical properties to CONTROL_PANEL; only the block class differs.
     */
    public static final DeferredHolder<Block, Block> MOTION_SENSOR = registerBlock("motion_sensor", registryName ->
        new MotionSensorBlock(BlockBehaviour.Properties.of()
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .mapColor(MapColor.METAL).sound(SoundType.COPPER)
            .strength(0.8f, 4.0f).noOcclusion().requiresCorrectToolForDrops()
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Copies the iron block with 5.0 hardness, the highest of the breakable metal blocks here
     * (steel blocks use 4.0), and the same 20.0 resistance as the steel blocks; no occlusion and
     * never suffocating, so its non-full shapes render and can be stood in.
     */
    public static final DeferredHolder<Block, Block> AIRLOCK_DOOR = registerBlock("airlock_door", registryName ->
        new AirlockDoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .sound(SoundType.METAL).strength(5.0f, 20.0f).noOcclusion().requiresCorrectToolForDrops()
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Same properties as AIRLOCK_DOOR (5.0 hardness, 20.0 resistance, metal sound, tool needed) on
     * a trapdoor class.
     */
    public static final DeferredHolder<Block, Block> AIRLOCK_TRAPDOOR = registerBlock(
        "airlock_trapdoor", registryName ->
        new AirlockTrapdoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .sound(SoundType.METAL).strength(5.0f, 20.0f).noOcclusion().requiresCorrectToolForDrops()
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Properties match AIRLOCK_DOOR exactly; only the DamagedAirlockDoorBlock class separates it,
     * so the damaged door is exactly as hard to break as the intact one.
     */
    public static final DeferredHolder<Block, Block> DAMAGED_AIRLOCK_DOOR = registerBlock(
        "damaged_airlock_door", registryName ->
        new DamagedAirlockDoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .sound(SoundType.METAL).strength(5.0f, 20.0f).noOcclusion().requiresCorrectToolForDrops()
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false)));

    // Cosmetic blood stain; collision and occlusion are disabled.
    public static final DeferredHolder<Block, Block> BLOOD_STAIN = registerBlock(
        "blood_stain", registryName ->
        new BloodStainBlock(BlockBehaviour.Properties.of()
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .mapColor(MapColor.COLOR_RED)
            .strength(0.1f)
            .noCollision()
            .noOcclusion()
            .sound(SoundType.WOOL)
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Same flat decoration recipe as BLOOD_STAIN apart from the light grey map colour: the
     * single-argument strength(0.1f) sets both hardness and resistance to 0.1, and noCollision
     * lets entities walk through it.
     */
    public static final DeferredHolder<Block, Block> PAPER = registerBlock(
        "paper", registryName ->
        new PaperBlock(BlockBehaviour.Properties.of()
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .mapColor(MapColor.COLOR_LIGHT_GRAY)
            .strength(0.1f)
            .noCollision()
            .noOcclusion()
            .sound(SoundType.WOOL)
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false)));

    // Light source whose level comes from the server config.
    public static final DeferredHolder<Block, Block> LIGHT_BLOCK = registerBlock("light_block",
        registryName -> new LightBlock(BlockBehaviour.Properties.of()
            .setId(ResourceKey.create(Registries.BLOCK, registryName))
            .mapColor(MapColor.NONE)
            .strength(-1.0f, 3_600_000.0f)           // unbreakable (bedrock-style)
            .lightLevel(state -> OpzConfigState.getServerLightLevel())
            .noCollision()
            .sound(SoundType.GLASS)
            .isSuffocating((state, level, pos) -> false)
            .isViewBlocking((state, level, pos, ctx) -> false)));

    // ------------------------------------------------------------------
    // Patient Zero skull — ground + wall variants.
    // ------------------------------------------------------------------

    public static final DeferredHolder<Block, Block> PATIENT_ZERO_HEAD =
        registerBlock("patient_zero_head", registryName ->
            new SkullBlock(OpzSkullTypes.PATIENT_ZERO,
                BlockBehaviour.Properties.ofFullCopy(Blocks.ZOMBIE_HEAD)
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))));

    /**
     * Uses the same OpzSkullTypes.PATIENT_ZERO type as the ground head, with properties copied
     * from the vanilla zombie wall head so shape and sound follow the vanilla wall variant.
     */
    public static final DeferredHolder<Block, Block> PATIENT_ZERO_WALL_HEAD =
        registerBlock("patient_zero_wall_head", registryName ->
            new WallSkullBlock(OpzSkullTypes.PATIENT_ZERO,
                BlockBehaviour.Properties.ofFullCopy(Blocks.ZOMBIE_WALL_HEAD)
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))));

    // ------------------------------------------------------------------
    // Corpse blocks
    // ------------------------------------------------------------------

    public static final DeferredHolder<Block, Block> CORPSE_SOLDIER_1 =
        registerBlock("corpse_soldier_1", registryName ->
            new CorpseSoldierBlock(BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, registryName))
                .mapColor(MapColor.COLOR_GRAY)
                .sound(SoundType.WOOL)
                .strength(0.5f, 1.0f)
                .noCollision()
                .noOcclusion()
                .isSuffocating((s, l, p) -> false)
                .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Same recipe as CORPSE_SOLDIER_1: grey map colour, wool sound, 0.5 hardness, 1.0 resistance,
     * no collision, no occlusion, never suffocating or view-blocking.
     */
    public static final DeferredHolder<Block, Block> CORPSE_SCIENTIST_1 =
        registerBlock("corpse_scientist_1", registryName ->
            new CorpseScientistBlock(BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, registryName))
                .mapColor(MapColor.COLOR_GRAY)
                .sound(SoundType.WOOL)
                .strength(0.5f, 1.0f)
                .noCollision()
                .noOcclusion()
                .isSuffocating((s, l, p) -> false)
                .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Bone sound and a single strength of 0.4 for both hardness and resistance set the skeletons
     * apart from the soldier and scientist corpses.
     */
    public static final DeferredHolder<Block, Block> CORPSE_SKELETON_1 =
        registerBlock("corpse_skeleton_1", registryName ->
            new CorpseSkeletonBlock(BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, registryName))
                .mapColor(MapColor.COLOR_GRAY)
                .strength(0.4f)
                .sound(SoundType.BONE_BLOCK)
                .noCollision()
                .noOcclusion()
                .isSuffocating((state, level, pos) -> false)
                .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Same class and properties as CORPSE_SKELETON_1; the id is the only difference.
     */
    public static final DeferredHolder<Block, Block> CORPSE_SKELETON_2 =
        registerBlock("corpse_skeleton_2", registryName ->
            new CorpseSkeletonBlock(BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, registryName))
                .mapColor(MapColor.COLOR_GRAY)
                .strength(0.4f)
                .sound(SoundType.BONE_BLOCK)
                .noCollision()
                .noOcclusion()
                .isSuffocating((state, level, pos) -> false)
                .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Reuses CorpseScientistBlock with the same properties as CORPSE_SCIENTIST_1, so only its id
     * separates it from that corpse.
     */
    public static final DeferredHolder<Block, Block> CORPSE_ERIC_HAVERS =
        registerBlock("corpse_eric_havers", registryName ->
            new CorpseScientistBlock(BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, registryName))
                .mapColor(MapColor.COLOR_GRAY)
                .sound(SoundType.WOOL)
                .strength(0.5f, 1.0f)
                .noCollision()
                .noOcclusion()
                .isSuffocating((s, l, p) -> false)
                .isViewBlocking((state, level, pos, ctx) -> false)));

    // ------------------------------------------------------------------
    // Containers
    // ------------------------------------------------------------------
    public static final DeferredHolder<Block, Block> CRATE =
        registerBlock("crate", registryName ->
            new CrateBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.BARREL)
                .setId(ResourceKey.create(Registries.BLOCK, registryName))
                .noOcclusion()
                .isSuffocating((s, l, p) -> false)
                .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Copies oak planks for wood sound and the rest, then lowers strength to 0.5 hardness and 2.0
     * resistance; no tool requirement is added.
     */
    public static final DeferredHolder<Block, Block> CARDBOARD_BOX =
        registerBlock("cardboard_box", registryName ->
            new CardboardBoxBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)
                .setId(ResourceKey.create(Registries.BLOCK, registryName))
                .strength(0.5f, 2.0f)
                .noOcclusion()
                .isSuffocating((s, l, p) -> false)
                .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Same class and properties as CARDBOARD_BOX; the open box is a separate block id rather than
     * a state of the closed one.
     */
    public static final DeferredHolder<Block, Block> CARDBOARD_BOX_OPEN =
        registerBlock("cardboard_box_open", registryName ->
            new CardboardBoxBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)
                .setId(ResourceKey.create(Registries.BLOCK, registryName))
                .strength(0.5f, 2.0f)
                .noOcclusion()
                .isSuffocating((s, l, p) -> false)
                .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Built with the single-argument LockerBlock constructor; WEAPONS_LOCKER uses the same
     * properties but passes an extra false.
     */
    public static final DeferredHolder<Block, Block> LOCKER =
        registerBlock("locker", registryName ->
            new LockerBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                .setId(ResourceKey.create(Registries.BLOCK, registryName))
                .sound(SoundType.METAL)
                .strength(3.0f, 6.0f)
                .noOcclusion()
                .requiresCorrectToolForDrops()
                .isSuffocating((s, l, p) -> false)
                .isViewBlocking((state, level, pos, ctx) -> false)));

    /**
     * Properties match LOCKER (iron copy, metal sound, 3.0 hardness, 6.0 resistance, tool needed);
     * the trailing false is the only change from LOCKER.
     */
    public static final DeferredHolder<Block, Block> WEAPONS_LOCKER =
        registerBlock("weapons_locker", registryName ->
            new LockerBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                .setId(ResourceKey.create(Registries.BLOCK, registryName))
                .sound(SoundType.METAL)
                .strength(3.0f, 6.0f)
                .noOcclusion()
                .requiresCorrectToolForDrops()
                .isSuffocating((s, l, p) -> false)
                .isViewBlocking((s, lv, pos, ctx) -> false),
                false));

    /**
     * Starts from a full cobweb copy, so strength and the other unlisted properties come from the
     * cobweb; only occlusion and the chain sound are changed.
     */
    public static final DeferredHolder<Block, Block> RAZOR_WIRE =
        registerBlock("razor_wire", registryName ->
            new RazorWireBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.COBWEB)
                .setId(ResourceKey.create(Registries.BLOCK, registryName))
                .noOcclusion()
                .sound(SoundType.CHAIN)));

    /**
     * Like RAZOR_WIRE but without the noOcclusion call, so its occlusion setting is whatever the
     * cobweb copy carries.
     */
    public static final DeferredHolder<Block, Block> BARBED_WIRE =
        registerBlock("barbed_wire", registryName ->
            new BarbedWireBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.COBWEB)
                .setId(ResourceKey.create(Registries.BLOCK, registryName))
                .sound(SoundType.CHAIN)));

    // ------------------------------------------------------------------
    // Illuminated panel family — variants differ only in their
    // constructor arguments.
    // ------------------------------------------------------------------

    public static final DeferredHolder<Block, Block> ILLUMINATED_PANEL =
        registerBlock("illuminated_panel", registryName ->
            new IlluminatedPanelBlock(
                BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .sound(SoundType.COPPER)
                    .strength(0.8f, 4.0f)
                    .noOcclusion()
                    .requiresCorrectToolForDrops()
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, ctx) -> false),
                14,
                0,
                true,
                false));

    /**
     * Same properties and the same four trailing arguments (14, 0, true, false) as
     * ILLUMINATED_PANEL, built on the wall variant class instead.
     */
    public static final DeferredHolder<Block, Block> ILLUMINATED_WALL_PANEL =
        registerBlock("illuminated_wall_panel", registryName ->
            new IlluminatedWallPanelBlock(
                BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .sound(SoundType.COPPER)
                    .strength(0.8f, 4.0f)
                    .noOcclusion()
                    .requiresCorrectToolForDrops()
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, ctx) -> false),
                14,
                0,
                true,
                false));

    /**
     * Differs from ILLUMINATED_PANEL only in its first integer, 7 instead of 14; the class,
     * properties and the other three arguments are the same.
     */
    public static final DeferredHolder<Block, Block> ILLUMINATED_IR_PANEL =
        registerBlock("illuminated_ir_panel", registryName ->
            new IlluminatedPanelBlock(
                BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .sound(SoundType.COPPER)
                    .strength(0.8f, 4.0f)
                    .noOcclusion()
                    .requiresCorrectToolForDrops()
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, ctx) -> false),
                7,
                0,
                true,
                false));

    /**
     * Only the id is set on a full wheat copy, so every other property, such as collision and
     * sound, matches vanilla wheat.
     */
    public static final DeferredHolder<Block, Block> GENETIC_WHEAT =
        registerBlock("genetic_wheat", registryName ->
            new GeneticWheatCropBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WHEAT)
                .setId(ResourceKey.create(Registries.BLOCK, registryName))));

    /**
     * Same class and properties as ILLUMINATED_PANEL; the first boolean is false here where
     * ILLUMINATED_PANEL passes true, while the integers stay 14 and 0.
     */
    public static final DeferredHolder<Block, Block> BROKEN_ILLUMINATED_PANEL =
        registerBlock("broken_illuminated_panel", registryName ->
            new IlluminatedPanelBlock(
                BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .sound(SoundType.COPPER)
                    .strength(0.8f, 4.0f)
                    .noOcclusion()
                    .requiresCorrectToolForDrops()
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, ctx) -> false),
                14,
                0,
                false,
                false));

    /**
     * Compared with ILLUMINATED_WALL_PANEL, the first integer falls from 14 to 0 and the first
     * boolean from true to false.
     */
    public static final DeferredHolder<Block, Block> BROKEN_ILLUMINATED_WALL_PANEL =
        registerBlock("broken_illuminated_wall_panel", registryName ->
            new IlluminatedWallPanelBlock(
                BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .sound(SoundType.COPPER)
                    .strength(0.8f, 4.0f)
                    .noOcclusion()
                    .requiresCorrectToolForDrops()
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, ctx) -> false),
                0,  // no light
                0,
                false,
                false));

    /**
     * Compared with ILLUMINATED_IR_PANEL, the first integer falls from 7 to 0 and the first
     * boolean from true to false; class and properties are unchanged.
     */
    public static final DeferredHolder<Block, Block> BROKEN_ILLUMINATED_IR_PANEL =
        registerBlock("broken_illuminated_ir_panel", registryName ->
            new IlluminatedPanelBlock(
                BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .sound(SoundType.COPPER)
                    .strength(0.8f, 4.0f)
                    .noOcclusion()
                    .requiresCorrectToolForDrops()
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, ctx) -> false),
                0,  // no light
                0,
                false,
                false));

    /**
     * Arguments 6, 0, true, true; among the panel entries only the two flickering ones pass true
     * as the last boolean.
     */
    public static final DeferredHolder<Block, Block> FLICKERING_ILLUMINATED_PANEL =
        registerBlock("flickering_illuminated_panel", registryName ->
            new IlluminatedPanelBlock(
                BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .sound(SoundType.COPPER)
                    .strength(0.8f, 4.0f)
                    .noOcclusion()
                    .requiresCorrectToolForDrops()
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, ctx) -> false),
                6,
                0,
                true,
                true));     // flickers

    /**
     * Wall-class twin of FLICKERING_ILLUMINATED_PANEL with the same arguments 6, 0, true, true.
     */
    public static final DeferredHolder<Block, Block> FLICKERING_ILLUMINATED_WALL_PANEL =
        registerBlock("flickering_illuminated_wall_panel", registryName ->
            new IlluminatedWallPanelBlock(
                BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .sound(SoundType.COPPER)
                    .strength(0.8f, 4.0f)
                    .noOcclusion()
                    .requiresCorrectToolForDrops()
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, ctx) -> false),
                6,
                0,
                true,
                true));     // flickers

    /**
     * Unlike the panels, no noOcclusion, isSuffocating or isViewBlocking overrides are applied, so
     * it keeps the iron block's full-cube behaviour, with metal sound and 2.0 hardness and 6.0
     * resistance; the four trailing arguments follow the same order as the panel constructors.
     */
    public static final DeferredHolder<Block, Block> LIGHTING_MODULE =
        registerBlock("lighting_module", registryName ->
            new LightingModuleBlock(
                BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .sound(SoundType.METAL)
                    .strength(2.0f, 6.0f)
                    .requiresCorrectToolForDrops(),
                14,
                0,
                true,
                false)); // does not flicker

    /**
     * Broken lighting module — unlit, no light emission.
     */
    public static final DeferredHolder<Block, Block> BROKEN_LIGHTING_MODULE =
        registerBlock("broken_lighting_module", registryName ->
            new LightingModuleBlock(
                BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .sound(SoundType.METAL)
                    .strength(2.0f, 6.0f)
                    .requiresCorrectToolForDrops(),
                0,     // no light emission
                0,
                false,
                false));

    /**
     * Flickering variant of {@code lighting_module}.
     */
    public static final DeferredHolder<Block, Block> FLICKERING_LIGHTING_MODULE =
        registerBlock("flickering_lighting_module", registryName ->
            new LightingModuleBlock(
                BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .sound(SoundType.METAL)
                    .strength(2.0f, 6.0f)
                    .requiresCorrectToolForDrops(),
                6,
                0,
                true,
                true));

    /**
     * Copies stone, then sets 2.0 hardness and 10.0 resistance; noOcclusion with the two false
     * predicates lets its non-cube shape render and keeps entities inside it from suffocating.
     */
    public static final DeferredHolder<Block, Block> WEEPING_ANGEL =
            registerBlock("weeping_angel", registryName ->
                    new WeepingAngelBlock(
                            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE)
                                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                                    .mapColor(MapColor.STONE)
                                    .sound(SoundType.STONE)
                                    .strength(2.0f, 10.0f)
                                    .noOcclusion()
                                    .isSuffocating((s, l, p) -> false)
                                    .isViewBlocking((s, l, p, ctx) -> false)));

    // ------------------------------------------------------------------
    // Structure markers — zero collision, zero occlusion, instant break.
    // ------------------------------------------------------------------
    public static final DeferredHolder<Block, Block> MODULE_CONNECT_MARKER =
        registerBlock("module_connect_marker", registryName ->
            new ModuleConnectMarkerBlock(
                BlockBehaviour.Properties.ofFullCopy(Blocks.STONE)
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .strength(0.0f, 0.0f)
                    .noCollision()
                    .noOcclusion()));

    /**
     * A plain Block with no subclass, so it has no behaviour of its own; strength(0.0f, 0.0f)
     * makes it break instantly and noCollision lets entities pass through, matching
     * MODULE_CONNECT_MARKER.
     */
    public static final DeferredHolder<Block, Block> MODULE_SPAWN_MARKER =
        registerBlock("module_spawn_marker", registryName ->
            new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.STONE)
                .setId(ResourceKey.create(Registries.BLOCK, registryName))
                .strength(0.0f, 0.0f)
                .noCollision()
                .noOcclusion()));

    // Hub ID plaques and other flat wall decorations.
    public static final DeferredHolder<Block, Block> HUB_ID_PLAQUE_STARTER =
        registerBlock("hub_id_plaque_starter", registryName ->
            new HubIdPlaqueBlock(
                BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .strength(0.1f)
                    .noCollision()
                    .noOcclusion()
                    .sound(SoundType.WOOL)
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, ctx) -> false)));

    /**
     * Same HubIdPlaqueBlock class and properties as HUB_ID_PLAQUE_STARTER: light grey map colour,
     * 0.1 hardness and resistance, no collision or occlusion, wool sound.
     */
    public static final DeferredHolder<Block, Block> HUB_ID_PLAQUE_ADDITIONAL =
        registerBlock("hub_id_plaque_additional", registryName ->
            new HubIdPlaqueBlock(
                BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .strength(0.1f)
                    .noCollision()
                    .noOcclusion()
                    .sound(SoundType.WOOL)
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, ctx) -> false)));

    /**
     * Reuses HubIdPlaqueBlock with the plaque properties unchanged; only the id differs from the
     * other plaques.
     */
    public static final DeferredHolder<Block, Block> WHWD_LEFT =
        registerBlock("whwd_left", registryName ->
            new HubIdPlaqueBlock(
                BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .strength(0.1f)
                    .noCollision()
                    .noOcclusion()
                    .sound(SoundType.WOOL)
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, ctx) -> false)));

    /**
     * Same class and properties as WHWD_LEFT; the id alone distinguishes the right-hand piece.
     */
    public static final DeferredHolder<Block, Block> WHWD_RIGHT =
        registerBlock("whwd_right", registryName ->
            new HubIdPlaqueBlock(
                BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .strength(0.1f)
                    .noCollision()
                    .noOcclusion()
                    .sound(SoundType.WOOL)
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, ctx) -> false)));

    /**
     * Another HubIdPlaqueBlock entry with the shared plaque properties, so it breaks in one hit
     * and can be walked through.
     */
    public static final DeferredHolder<Block, Block> WALL_ART_LEFT =
        registerBlock("wall_art_left", registryName ->
            new HubIdPlaqueBlock(
                BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .strength(0.1f)
                    .noCollision()
                    .noOcclusion()
                    .sound(SoundType.WOOL)
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, ctx) -> false)));

    /**
     * Same class and properties as WALL_ART_LEFT, differing only by id.
     */
    public static final DeferredHolder<Block, Block> WALL_ART_RIGHT =
        registerBlock("wall_art_right", registryName ->
            new HubIdPlaqueBlock(
                BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .strength(0.1f)
                    .noCollision()
                    .noOcclusion()
                    .sound(SoundType.WOOL)
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, ctx) -> false)));

    /**
     * Uses the shared plaque class and properties; TALLY_2 is identical apart from its id.
     */
    public static final DeferredHolder<Block, Block> TALLY_1 =
        registerBlock("tally_1", registryName ->
            new HubIdPlaqueBlock(
                BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .strength(0.1f)
                    .noCollision()
                    .noOcclusion()
                    .sound(SoundType.WOOL)
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, ctx) -> false)));

    /**
     * Last plaque entry, identical to TALLY_1 except for the id.
     */
    public static final DeferredHolder<Block, Block> TALLY_2 =
        registerBlock("tally_2", registryName ->
            new HubIdPlaqueBlock(
                BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .strength(0.1f)
                    .noCollision()
                    .noOcclusion()
                    .sound(SoundType.WOOL)
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, ctx) -> false)));
}
