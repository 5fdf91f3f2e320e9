// Stand-in for Minecraft 26.x: creates an entity renderer from the renderer context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    /**
     * blockModelResolver and resourceManager are stored but have no getters here, unlike the real
     * context, which hands out its resource manager.
     */
    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final EntityModelSet modelSet;
        private final BlockModelResolver blockModelResolver;
        private final ResourceManager resourceManager;
        private final Font font;

        public Context(EntityRenderDispatcher dispatcher, EntityModelSet modelSet, BlockModelResolver blockModelResolver, ResourceManager resourceManager, Font font) {
            this.dispatcher = dispatcher;
            this.modelSet = modelSet;
            this.blockModelResolver = blockModelResolver;
            this.resourceManager = resourceManager;
            this.font = font;
        }

        public EntityRenderDispatcher getEntityRenderDispatcher() { return dispatcher; }
        public ModelPart bakeLayer(ModelLayerLocation layer) { return modelSet.bakeLayer(layer); }
        public Font getFont() { return font; }
    }
}
