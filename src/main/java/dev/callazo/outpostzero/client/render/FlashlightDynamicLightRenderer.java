/*
 * Gives the flashlight light entity a client renderer that draws nothing. The base renderer still
 * fills the plain entity render state each frame, but submit adds no geometry, so the entity goes
 * through the normal extract and submit steps without ever appearing on screen.
 */
package dev.callazo.outpostzero.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.callazo.outpostzero.world.entity.FlashlightDynamicLightEntity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

/**
 * Invisible client renderer for {@link FlashlightDynamicLightEntity}.
 *
 * <p>It has no model and submits nothing.
 */
public final class FlashlightDynamicLightRenderer extends EntityRenderer<FlashlightDynamicLightEntity, EntityRenderState> {

	public FlashlightDynamicLightRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public EntityRenderState createRenderState() {
		return new EntityRenderState();
	}

	@Override
	public void extractRenderState(FlashlightDynamicLightEntity entity,
								   EntityRenderState renderState,
								   float partialTick) {
		// The override only delegates, so the state holds just the base entity fields and nothing
		// specific to the light is read.
		super.extractRenderState(entity, renderState, partialTick);
	}

	@Override
	public void submit(EntityRenderState renderState,
					   PoseStack poseStack,
					   SubmitNodeCollector collector,
					   CameraRenderState cameraState) {
		// Nothing to submit; the entity is invisible.
	}
}
