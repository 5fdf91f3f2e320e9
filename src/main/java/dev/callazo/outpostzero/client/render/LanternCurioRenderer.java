package dev.callazo.outpostzero.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import org.jetbrains.annotations.NotNull;

/**
 * Curios renderer of a lantern worn in the belt slot: drawn as the belt flashlight is, but hanging at the
 * left hip. It follows the body (turning and crouching). Lit or unlit comes from the item model
 * ({@code outpostzero:lantern_belt_lit}).
 */
public final class LanternCurioRenderer extends FlashlightCurioRenderer {

    private static final float ITEM_SCALE = 0.40F;

    @Override
    protected void positionOnBelt(@NotNull PoseStack poseStack) {
        // Left hip, hanging below the belt line, handle up.
        poseStack.translate(0.32D, 0.78D, 0.0D);
        poseStack.rotate(Axis.XP.rotationDegrees(180.0F));
        poseStack.rotate(Axis.YP.rotationDegrees(90.0F));
        poseStack.scale(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE);
    }
}
