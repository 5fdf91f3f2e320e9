/*
 * Declares three entity types and queues each into the shared OpzRegistries.ENTITIES deferred
 * register. The builder lambdas run only when that register fires, after OpzRegistries.register
 * has force-loaded this class and hooked ENTITIES to the mod bus. Each type's ResourceKey uses the
 * same outpostzero path as its registration name, and build receives that key. OpzRegistries later
 * reads THE_WATCHER and PATIENT_ZOMBIE through get() to attach attributes, and gives
 * PATIENT_ZOMBIE a spawn predicate that always returns false.
 */
package dev.callazo.outpostzero.registry;

import dev.callazo.outpostzero.world.entity.FlashlightDynamicLightEntity;
import dev.callazo.outpostzero.world.entity.PatientZombie;
import dev.callazo.outpostzero.world.entity.WatcherEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * All Outpost Zero entity registrations.
 *
 * Each entity type is built with its {@link ResourceKey} via
 * {@link EntityType.Builder#build(ResourceKey)}.
 */
public final class OpzEntities {

    /**
     * Only static holders live here, so the class is never instantiated; loading it is what
     * registers the entries.
     */
    private OpzEntities() {}

    // -----------------------------------------------------------------------
    // Flashlight dynamic light
    // -----------------------------------------------------------------------

    private static final ResourceKey<EntityType<?>> FLASHLIGHT_DYNAMIC_LIGHT_KEY =
            ResourceKey.create(
                    Registries.ENTITY_TYPE,
                    Identifier.fromNamespaceAndPath("outpostzero", "flashlight_dynamic_light")
            );

    /**
     * A zero-by-zero box gives the light entity no collision or hitbox. Its tracking range of 64
     * chunks is eight times the 8 used by the other two types, and an update interval of 1 sends
     * clients its position every tick.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FlashlightDynamicLightEntity>> FLASHLIGHT_DYNAMIC_LIGHT =
            OpzRegistries.ENTITIES.register("flashlight_dynamic_light", () ->
                    EntityType.Builder.<FlashlightDynamicLightEntity>of(FlashlightDynamicLightEntity::new, MobCategory.MISC)
                            .sized(0f, 0f)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build(FLASHLIGHT_DYNAMIC_LIGHT_KEY)
            );

    // -----------------------------------------------------------------------
    // The Watcher
    // -----------------------------------------------------------------------

    private static final ResourceKey<EntityType<?>> THE_WATCHER_KEY =
            ResourceKey.create(
                    Registries.ENTITY_TYPE,
                    Identifier.fromNamespaceAndPath("outpostzero", "the_watcher")
            );

    /**
     * The box is 0.6 wide by 1.8 tall, in the MISC category unlike PATIENT_ZOMBIE's MONSTER; its
     * attributes come from WatcherEntity.createAttributes in OpzRegistries.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<WatcherEntity>> THE_WATCHER =
            OpzRegistries.ENTITIES.register("the_watcher", () ->
                    EntityType.Builder.<WatcherEntity>of(WatcherEntity::new, MobCategory.MISC)
                            .sized(0.6f, 1.8f)
                            .clientTrackingRange(8)
                            .build(THE_WATCHER_KEY)
            );

    // -----------------------------------------------------------------------
    // Patient Zombie
    // -----------------------------------------------------------------------

    private static final ResourceKey<EntityType<?>> PATIENT_ZOMBIE_KEY =
            ResourceKey.create(
                    Registries.ENTITY_TYPE,
                    Identifier.fromNamespaceAndPath("outpostzero", "patient_zombie")
            );

    /**
     * MONSTER category with a 0.6 by 1.95 box, the vanilla zombie's size. Its attributes are taken
     * unchanged from Zombie.createAttributes, and natural spawning never places it because
     * OpzRegistries replaces its spawn predicate with one that always fails.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<PatientZombie>> PATIENT_ZOMBIE =
            OpzRegistries.ENTITIES.register("patient_zombie", () ->
                    EntityType.Builder.<PatientZombie>of(PatientZombie::new, MobCategory.MONSTER)
                            .sized(0.6f, 1.95f)
                            .clientTrackingRange(8)
                            .build(PATIENT_ZOMBIE_KEY)
            );

}
