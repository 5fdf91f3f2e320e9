// Stand-in for NeoForge: mod-bus events to register entity/block entity renderers, model layers and skull models.
package net.neoforged.neoforge.client.event;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.object.skull.SkullModelBase;
import net.minecraft.client.renderer.blockentity.SkullBlockRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.SkullBlock;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    protected EntityRenderersEvent() {}

    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> supplier) { EntityModelSet.register(layer, supplier); }
    }

    /**
     * Only entity renderers can be registered here. NeoForge's RegisterRenderers also has
     * registerBlockEntityRenderer, which this stub lacks.
     */
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) { EntityRenderers.register(type, provider); }
    }

    public static class CreateSkullModels extends EntityRenderersEvent {
        public void registerSkullModel(SkullBlock.Type type, Function<EntityModelSet, SkullModelBase> factory, Identifier texture) { SkullBlockRenderer.register(type, factory, texture); }
    }
}
