// Stand-in for Minecraft 26.x: the entity renderer provider of each entity type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    private EntityRenderers() {}

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) { PROVIDERS.put(type, provider); }
    /**
     * Hands out the live map; the real class builds renderers instead.
     */
    public static Map<EntityType<?>, EntityRendererProvider<?>> providers() { return PROVIDERS; }
}
