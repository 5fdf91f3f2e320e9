/*
 * Draws the Weeping Angel item icon by passing its baked model to a static item-submit method on
 * the block entity renderer, and computes GUI bounds from that same model. Unbaked bakes the model
 * layer from the context's entity model set and wraps it in a new renderer that keeps it for both
 * drawing and bounds.
 */
package dev.callazo.outpostzero.client.render.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import dev.callazo.outpostzero.client.render.WeepingAngelBlockEntityRenderer;
import dev.callazo.outpostzero.client.render.WeepingAngelModel;

import java.util.function.Consumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.NoDataSpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3fc;

/**
 * Item-icon special renderer for the Weeping Angel. Draws the model through
 * {@link dev.callazo.outpostzero.client.render.WeepingAngelBlockEntityRenderer#submitItemModel}.
 */
public final class WeepingAngelSpecialRenderer implements NoDataSpecialModelRenderer {

    /**
     * Set once in the constructor; drawing and bounds both read from it.
     */
    private final WeepingAngelModel model;

    public WeepingAngelSpecialRenderer(WeepingAngelModel model) {
        this.model = model;
    }

    @Override
    public void submit(@NotNull PoseStack poseStack, @NotNull SubmitNodeCollector collector, int lightCoords,
                       int overlayCoords, boolean hasFoil, int outlineColor) {
        // All drawing is delegated; this renderer pushes no transform of its own before the call.
        WeepingAngelBlockEntityRenderer.submitItemModel(this.model, poseStack, collector, lightCoords, overlayCoords,
                outlineColor);
    }

    @Override
    public void getExtents(@NotNull Consumer<Vector3fc> consumer) {
        // Place, scale and flip the model into the item cell before collecting its bounds.
        PoseStack poseStack = new PoseStack();
        // The negative x and y scales mirror and halve the model, so the model origin maps to
        // (0.5, 0.75, 0.5) and a model point (1, 1, 0) maps to (0, 0.25, 0.5).
        poseStack.translate(0.5, 0.75, 0.5);
        poseStack.scale(-0.5f, -0.5f, 0.5f);
        this.model.root().getExtentsForGui(poseStack, consumer);
    }

    public static final class Unbaked implements NoDataSpecialModelRenderer.Unbaked {
        /**
         * Fieldless unit codec, so decoding always returns this one shared instance.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = MapCodec.unit(new Unbaked());

        @Override
        public @NotNull MapCodec<Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public WeepingAngelSpecialRenderer bake(SpecialModelRenderer.BakingContext bakingContext) {
            // A new ModelPart is baked from the layer on every bake call, so no two renderers
            // share a model.
            ModelPart modelPart = bakingContext.entityModelSet().bakeLayer(WeepingAngelModel.LAYER);
            return new WeepingAngelSpecialRenderer(new WeepingAngelModel(modelPart));
        }
    }
}
