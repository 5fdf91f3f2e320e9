package dev.callazo.outpostzero.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/**
 * Curios renderer of a flashlight worn in the belt slot: the flashlight hangs at the right hip,
 * lens pointing forward, and follows the body (turning and crouching). Its on/off look comes
 * from the item model ({@code outpostzero:flashlight_enabled}).
 */
public class FlashlightCurioRenderer implements ICurioRenderer {

    private static final float ITEM_SCALE = 0.45F;

    private final ItemStackRenderState itemState = new ItemStackRenderState();

    @Override
    public <S extends LivingEntityRenderState, M extends EntityModel<? super S>> void render(
            @NotNull ItemStack stack,
            @NotNull SlotContext slotContext,
            @NotNull PoseStack poseStack,
            @NotNull SubmitNodeCollector collector,
            int packedLight,
            @NotNull S renderState,
            @NotNull RenderLayerParent<S, M> renderLayerParent,
            @NotNull EntityRendererProvider.Context context,
            float yRotation,
            float xRotation) {
        if (stack.isEmpty() || !(renderLayerParent.getModel() instanceof HumanoidModel<?> model)) {
            return;
        }

        LivingEntity wearer = slotContext.entity();
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(
                this.itemState, stack, ItemDisplayContext.FIXED, wearer.level(), wearer, 0);
        if (this.itemState.isEmpty()) {
            return;
        }

        poseStack.pushPose();
        model.body.translateAndRotate(poseStack);
        positionOnBelt(poseStack);
        this.itemState.submit(poseStack, collector, packedLight, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
    }

    /** From the body's origin to the item's place on the belt. */
    protected void positionOnBelt(@NotNull PoseStack poseStack) {
        // Right hip, just in front of the belt line.
        poseStack.translate(-0.30D, 0.70D, -0.14D);
        poseStack.rotate(Axis.YP.rotationDegrees(90.0F));
        poseStack.rotate(Axis.ZP.rotationDegrees(-90.0F));
        poseStack.scale(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE);
    }
}
