/*
 * Nudges the first-person flashlight along a curve while the hand swings. It adds a translation to
 * the hand's pose stack, and only when the rendered stack is a flashlight, swing progress is
 * positive and a local player exists.
 */
package dev.callazo.outpostzero.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzItems;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderHandEvent;

public final class FlashlightFirstPersonSwingClient {
    private FlashlightFirstPersonSwingClient() {
    }

    public static void onRenderHand(RenderHandEvent event) {
        final ItemStack stack = event.getItemStack();
        if (!stack.is(OpzItems.FLASHLIGHT.get())) {
            return;
        }

        final float swing = event.getSwingProgress();
        if (swing <= 0.0f) {
            return;
        }

        // The weight sin(progress·π) rises from 0 to a peak of 1 at half the swing, so the offset
        // is largest mid-swing. Example: progress 0.5 gives weight 1, and 0.25 gives about 0.71.
        final float swingWeight = (float) Math.sin(swing * Math.PI);
        if (swingWeight <= 0.0f) {
            return;
        }

        final Player player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }

        // The off hand uses the arm opposite the main arm. The X offset is negated for a left arm
        // so the sideways shift mirrors, while the Y and Z offsets stay the same for both arms.
        final HumanoidArm arm = event.getHand() == InteractionHand.MAIN_HAND
            ? player.getMainArm()
            : player.getMainArm().getOpposite();
        final float xDirection = arm == HumanoidArm.RIGHT ? 1.0f : -1.0f;
        final PoseStack poseStack = event.getPoseStack();

        poseStack.translate(
            OpzDefaults.FLASHLIGHT_FIRST_PERSON_SWING_OFFSET_X * xDirection * swingWeight,
            OpzDefaults.FLASHLIGHT_FIRST_PERSON_SWING_OFFSET_Y * swingWeight,
            OpzDefaults.FLASHLIGHT_FIRST_PERSON_SWING_OFFSET_Z * swingWeight
        );
    }
}
