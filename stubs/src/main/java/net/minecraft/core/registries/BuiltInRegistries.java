// Stand-in for Minecraft 26.x: the built-in (code-registered) registries, created empty.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}
    /**
     * Every registry starts empty and is never frozen here, whereas the game fills them with
     * vanilla entries during bootstrap and then freezes them, rejecting later registration.
     */
    public static final MappedRegistry<Registry<?>> REGISTRY = new MappedRegistry<>(Registries.ROOT_REGISTRY_NAME);
    public static final DefaultedRegistry<net.minecraft.world.level.block.Block> BLOCK = defaulted(Registries.BLOCK, "minecraft:air");
    public static final DefaultedRegistry<net.minecraft.world.item.Item> ITEM = defaulted(Registries.ITEM, "minecraft:air");
    public static final DefaultedRegistry<net.minecraft.world.level.material.Fluid> FLUID = defaulted(Registries.FLUID, "minecraft:empty");
    public static final DefaultedRegistry<net.minecraft.world.entity.EntityType<?>> ENTITY_TYPE = defaulted(Registries.ENTITY_TYPE, "minecraft:pig");
    public static final Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITY_TYPE = simple(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<net.minecraft.world.inventory.MenuType<?>> MENU = simple(Registries.MENU);
    public static final Registry<net.minecraft.sounds.SoundEvent> SOUND_EVENT = simple(Registries.SOUND_EVENT);
    public static final Registry<net.minecraft.world.effect.MobEffect> MOB_EFFECT = simple(Registries.MOB_EFFECT);
    public static final Registry<net.minecraft.world.item.alchemy.Potion> POTION = simple(Registries.POTION);
    public static final Registry<net.minecraft.core.component.DataComponentType<?>> DATA_COMPONENT_TYPE = simple(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<net.minecraft.world.item.CreativeModeTab> CREATIVE_MODE_TAB = simple(Registries.CREATIVE_MODE_TAB);
    public static final Registry<net.minecraft.core.particles.ParticleType<?>> PARTICLE_TYPE = simple(Registries.PARTICLE_TYPE);
    public static final Registry<net.minecraft.world.entity.ai.attributes.Attribute> ATTRIBUTE = simple(Registries.ATTRIBUTE);
    public static final Registry<net.minecraft.world.item.crafting.RecipeSerializer<?>> RECIPE_SERIALIZER = simple(Registries.RECIPE_SERIALIZER);
    public static final Registry<net.minecraft.world.item.crafting.RecipeType<?>> RECIPE_TYPE = simple(Registries.RECIPE_TYPE);
    public static final Registry<com.mojang.serialization.MapCodec<? extends net.minecraft.world.level.storage.loot.predicates.LootItemCondition>> LOOT_CONDITION_TYPE = simple(Registries.LOOT_CONDITION_TYPE);
    public static final Registry<com.mojang.serialization.MapCodec<? extends net.minecraft.world.level.storage.loot.functions.LootItemFunction>> LOOT_FUNCTION_TYPE = simple(Registries.LOOT_FUNCTION_TYPE);
    public static final Registry<net.minecraft.world.level.gameevent.GameEvent> GAME_EVENT = simple(Registries.GAME_EVENT);
    public static final Registry<net.minecraft.server.level.TicketType> TICKET_TYPE = simple(Registries.TICKET_TYPE);
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registry<T> simple(ResourceKey<? extends Registry<T>> key) { MappedRegistry<T> r = new MappedRegistry<>(key); REGISTRY.register((ResourceKey) key, r); return r; }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> DefaultedRegistry<T> defaulted(ResourceKey<? extends Registry<T>> key, String dflt) { DefaultedMappedRegistry<T> r = new DefaultedMappedRegistry<>(dflt, key); REGISTRY.register((ResourceKey) key, r); return r; }
}
