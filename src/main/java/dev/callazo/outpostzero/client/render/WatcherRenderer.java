/*
 * Renders the watcher mob with the player humanoid model and a single fixed skin texture. An extra
 * eyes layer draws a second texture through the eyes render type on top of that model. The model,
 * shadow and layer are all fixed in the constructor, and each frame only needs a plain humanoid
 * render state, which the texture lookup ignores.
 */
package dev.callazo.outpostzero.client.render;

import dev.callazo.outpostzero.world.entity.WatcherEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public final class WatcherRenderer extends MobRenderer<WatcherEntity, HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("outpostzero", "textures/entity/the_watcher.png");
    private static final RenderType EYES = RenderTypes.eyes(
            Identifier.fromNamespaceAndPath("outpostzero", "textures/entity/the_watcher_eyes.png"));

    public WatcherRenderer(EntityRendererProvider.Context context) {
        // A shadow radius of 0.0F means no ground shadow is drawn under the mob.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.0F);
        // The anonymous layer only overrides the render type, returning the static eyes type that
        // is built once from the eyes texture.
        this.addLayer(new EyesLayer<HumanoidRenderState, HumanoidModel<HumanoidRenderState>>(this) {
            @Override
            public RenderType renderType() {
                return EYES;
            }
        });
    }

    @Override
    public HumanoidRenderState createRenderState() {
        return new HumanoidRenderState();
    }

    @Override
    public Identifier getTextureLocation(HumanoidRenderState state) {
        return TEXTURE;
    }
}
