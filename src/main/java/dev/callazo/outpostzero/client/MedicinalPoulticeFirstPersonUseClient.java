/*
 * Slides the medicinal poultice inward toward the screen center in first person while the player
 * is using it. The hand render event checks three things: the rendered hand is the hand in use,
 * and both the rendered stack and the used stack are poultices. It then translates the pose stack
 * along X by an eased fraction of a fixed inward distance.
 */
package dev.callazo.outpostzero.client;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzItems;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.RenderHandEvent;

public final class MedicinalPoulticeFirstPersonUseClient {
    private MedicinalPoulticeFirstPersonUseClient() {
    }

    public static void onRenderHand(RenderHandEvent event) {
        final Player player = Minecraft.getInstance().player;
        if (player == null || !player.isUsingItem() || player.getUsedItemHand() != event.getHand()) {
            return;
        }
        if (!event.getItemStack().is(OpzItems.MEDICINAL_POULTICE.get())
            || !player.getUseItem().is(OpzItems.MEDICINAL_POULTICE.get())) {
            return;
        }

        // Elapsed use time is the total duration minus the remaining ticks, plus the partial tick
        // so the motion stays smooth between ticks. It is clamped to 0..1 of the ramp before
        // easing. At half the ramp, 0.5 eases to 0.25 × 2 = 0.5; at a quarter, 0.25 eases to
        // 0.0625 × 2.5 ≈ 0.156.
        final float usedTicks = player.getUseItem().getUseDuration(player)
            - player.getUseItemRemainingTicks()
            + event.getPartialTick();
        final float linearProgress = Math.min(1.0f, Math.max(0.0f, usedTicks / OpzDefaults.MEDICINAL_POULTICE_FIRST_PERSON_USE_RAMP_TICKS));
        // Smoothstep easing over the first 8 ticks of use
        final float progress = linearProgress * linearProgress * (3.0f - 2.0f * linearProgress);
        event.getPoseStack().translate(getMedicinalPoulticeInwardX(player, event.getHand(), progress), 0.0D, 0.0D);
    }

    private static double getMedicinalPoulticeInwardX(Player player, InteractionHand hand, float progress) {
        final HumanoidArm arm = getMedicinalPoulticeArm(player, hand);
        // A right arm moves in negative X and a left arm in positive X, so both move toward the
        // center; at full progress the shift is the whole inward constant.
        final double horizontalSign = arm == HumanoidArm.RIGHT ? -1.0D : 1.0D;
        return horizontalSign * OpzDefaults.MEDICINAL_POULTICE_FIRST_PERSON_USE_INWARD_X * progress;
    }

    private static HumanoidArm getMedicinalPoulticeArm(Player player, InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND
            ? player.getMainArm()
            : player.getMainArm() == HumanoidArm.RIGHT ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
    }
}
