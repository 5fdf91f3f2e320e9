// Stand-in for Minecraft 26.x: an entity renderer: extracts a render state, then submits it (name tag by default).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    private final Font font;
    protected float shadowRadius;
    protected float shadowStrength = 1.0F;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
        this.font = context.getFont();
    }

    public abstract S createRenderState();

    public final S createRenderState(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        state.entityType = entity.getType();
        state.x = Mth.lerp(partialTick, entity.xo, entity.getX());
        state.y = Mth.lerp(partialTick, entity.yo, entity.getY());
        state.z = Mth.lerp(partialTick, entity.zo, entity.getZ());
        state.ageInTicks = entity.tickCount + partialTick;
        state.boundingBoxWidth = entity.getBbWidth();
        state.boundingBoxHeight = entity.getBbHeight();
        state.eyeHeight = entity.getEyeHeight();
        state.isInvisible = entity.isInvisible();
        state.isDiscrete = entity.isCrouching();
        state.displayFireAnimation = entity.isOnFire();
        state.shadowRadius = shadowRadius;
        // lightCoords is never set here, so it keeps the render state's initial value. Minecraft
        // takes it from the light at the entity's position.
        state.nameTag = entity.hasCustomName() && entity.isCustomNameVisible() ? entity.getCustomName() : null;
    }

    public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        if (state.nameTag != null) {
            pose.pushPose();
            pose.translate(0.0F, state.boundingBoxHeight + 0.5F, 0.0F);
            // The tag is not turned toward the camera here. Minecraft rotates the pose by the
            // camera's orientation before drawing the name tag.
            pose.scale(0.025F, -0.025F, 0.025F);
            collector.submitText(pose, -font.width(state.nameTag) / 2f, 0, state.nameTag.getVisualOrderText(), false,
                    state.isDiscrete ? Font.DisplayMode.NORMAL : Font.DisplayMode.SEE_THROUGH, state.lightCoords, -1, 0x40000000, 0);
            pose.popPose();
        }
    }
}
