package dev.callazo.outpostzero.registry;

import dev.callazo.outpostzero.client.OpzClientSetup;
import dev.callazo.outpostzero.event.OpzCommonSetup;
import dev.callazo.outpostzero.network.OpzPayloads;
import dev.callazo.outpostzero.world.entity.WatcherEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Central registry wiring for Outpost Zero.
 *
 * <p>Also owns the entity attribute and spawn placement listeners, and registers
 * client setup on the mod-bus when running on the physical client.
 */
public final class OpzRegistries {

    private OpzRegistries() {}

    /**
     * Blocks, items and these shared registers live here. Data components, block entities, sounds,
     * effects and conditions use registers owned by their own holder classes.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("outpostzero");

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("outpostzero");

    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "outpostzero");

    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "outpostzero");

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "outpostzero");

    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(Registries.ENCHANTMENT, "outpostzero");

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "outpostzero");

    /**
     * The bunker chunk ticket below uses a timeout of 0, which in vanilla means it never expires
     * by itself. It stays in place until it is removed.
     */
    public static final DeferredRegister<TicketType> TICKET_TYPES =
            DeferredRegister.create(Registries.TICKET_TYPE, "outpostzero");

    /**
     * Chunk ticket type for an additional bunker chunk.
     */
    public static final DeferredHolder<TicketType, TicketType> ADDITIONAL_BUNKER_CHUNK_TICKET =
            TICKET_TYPES.register("additional_bunker_chunk",
                    () -> new TicketType(0L, 2));

    /**
     * Wire up all registries to the mod event bus and, on the client, register
     * client-side setup.
     *
     * @param modBus The mod-specific event bus.
     */
    public static void register(IEventBus modBus) {
        // Force class-loading of each DeferredRegister holder class so that
        // DeferredHolder fields are initialized and registered with their
        // DeferredRegister before we call .register(modBus) below.
        forceClassLoad(OpzBlocks.class);
        // Any holder class left out of this list never runs its static initializer, so its entries
        // are silently missing from the registry.
        forceClassLoad(OpzItems.class);
        forceClassLoad(OpzCreativeTabs.class);
        forceClassLoad(OpzDataComponents.class);
        forceClassLoad(OpzBlockEntities.class);
        forceClassLoad(OpzSounds.class);
        forceClassLoad(OpzEffects.class);
        forceClassLoad(OpzEntities.class);
        forceClassLoad(OpzEnchantments.class);
        forceClassLoad(OpzMenus.class);
        // This must load before its condition codec registers are attached further down.
        forceClassLoad(OpzConditions.class);

        // Entity attributes, spawn placements and network payloads
        modBus.addListener(OpzRegistries::onEntityAttributes);
        modBus.addListener(OpzRegistries::onSpawnPlacements);
        modBus.addListener(OpzPayloads::register);

        // Every entry must already be added before the registry event fires. That is why all the
        // class loads above come first.
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        CREATIVE_TABS.register(modBus);
        OpzDataComponents.DATA_COMPONENTS.register(modBus);
        OpzBlockEntities.BLOCK_ENTITIES.register(modBus);
        OpzSounds.SOUND_EVENTS.register(modBus);
        OpzEffects.MOB_EFFECTS.register(modBus);
        ENCHANTMENTS.register(modBus);
        MENUS.register(modBus);
        TICKET_TYPES.register(modBus);
        ENTITIES.register(modBus);

        // Condition codecs
        OpzConditions.CONDITION_CODECS.register(modBus);
        OpzConditions.LOOT_CONDITION_CODECS.register(modBus);

        // Capabilities
        OpzCapabilities.register(modBus);

        // Client-only setup on the physical client
        if (FMLEnvironment.getDist().isClient()) {
            // The class is only resolved inside this branch, so a dedicated server never loads
            // client-only code.
            OpzClientSetup.register(modBus);
        }

        // Common setup listeners
        modBus.addListener(OpzCommonSetup::onBlockEntityTypeAddBlocks);
        modBus.addListener(OpzCommonSetup::onCommonSetup);
    }

    private static void onEntityAttributes(EntityAttributeCreationEvent event) {
        // get() is valid here because this event fires after entity types are registered. A living
        // type without an entry fails when it is created.
        event.put(OpzEntities.THE_WATCHER.get(), WatcherEntity.createAttributes().build());
        event.put(OpzEntities.PATIENT_ZOMBIE.get(), Zombie.createAttributes().build());
    }

    /**
     * Spawn placement for the patient zombie — the predicate always fails, so
     * natural spawning never places this entity.
     */
    private static void onSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // REPLACE discards any placement registered for this type elsewhere, so the always-false
        // predicate is the one that applies.
        event.register(
                OpzEntities.PATIENT_ZOMBIE.get(),
                SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, reason, pos, random) -> false,
                RegisterSpawnPlacementsEvent.Operation.REPLACE
        );
    }

    /**
     * Class.forName with initialize set to true runs the static initializers. A bare X.class
     * reference does not. A missing class aborts mod setup with a RuntimeException.
     */
    private static void forceClassLoad(Class<?> clazz) {
        try {
            Class.forName(clazz.getName(), true, clazz.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Failed to load registry class: " + clazz.getName(), e);
        }
    }
}
