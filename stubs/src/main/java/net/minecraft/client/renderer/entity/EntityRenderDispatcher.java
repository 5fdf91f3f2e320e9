// Stand-in for Minecraft 26.x: builds the entity renderers and has an entity extracted and submitted.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;

public class EntityRenderDispatcher {
    private final Minecraft minecraft;
    /**
     * Renderers are built lazily per type on first request and then cached. Minecraft builds them
     * all when resources load.
     */
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

    public EntityRenderDispatcher(Minecraft minecraft) { this.minecraft = minecraft; }

    public EntityRendererProvider.Context context() {
        return new EntityRendererProvider.Context(this, minecraft.getEntityModels(), minecraft.getBlockModelResolver(), minecraft.getResourceManager(), minecraft.font);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> @Nullable EntityRenderer<? super T, ?> getRenderer(T entity) {
        EntityType<?> type = entity.getType();
        EntityRenderer<?, ?> r = renderers.get(type);
        if (r == null) {
            EntityRendererProvider<?> provider = EntityRenderers.providers().get(type);
            if (provider == null) return null;
            r = provider.create(context());
            renderers.put(type, r);
        }
        return (EntityRenderer<? super T, ?>) r;
    }

    // Extract and submit one entity at the pose's origin.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean submit(Entity entity, float partialTick, PoseStack pose, SubmitNodeCollector collector) {
        EntityRenderer renderer = getRenderer(entity);
        if (renderer == null) return false;
        EntityRenderState state = renderer.createRenderState(entity, partialTick);
        // Unlike Minecraft's dispatcher, this does not move the pose by the entity's position
        // relative to the camera. It also submits no shadow, fire or hitbox and does no culling.
        renderer.submit(state, pose, collector, new CameraRenderState());
        return true;
    }

    public SubmitNodeStorage render(Entity entity, float partialTick) {
        SubmitNodeStorage storage = new SubmitNodeStorage();
        submit(entity, partialTick, new PoseStack(), storage);
        return storage;
    }
}
