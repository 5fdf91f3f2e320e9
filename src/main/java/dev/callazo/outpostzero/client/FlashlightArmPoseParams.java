package dev.callazo.outpostzero.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;
import net.neoforged.neoforge.client.IArmPoseTransformer;

public final class FlashlightArmPoseParams {
    // Constructor arguments for the extended ArmPose: twoHanded, affectsOffhandPose, transformer
    public static final EnumProxy<HumanoidModel.ArmPose> FLASHLIGHT_ARM_POSE = new EnumProxy<>(
        HumanoidModel.ArmPose.class,
        new Object[] {false, false, (IArmPoseTransformer) FlashlightArmPoseParams::applyFlashlightPose}
    );

    private FlashlightArmPoseParams() {
    }

    private static void applyFlashlightPose(HumanoidModel<?> model, HumanoidRenderState state, HumanoidArm arm) {
        final float pitch = -2.9f + model.head.xRot * 0.35f;
        final float yaw = model.head.yRot * 1.0f;

        if (arm == HumanoidArm.RIGHT) {
            model.rightArm.xRot = pitch;
            model.rightArm.yRot = yaw - -0.3f;
            model.rightArm.zRot = 0.0f;
        } else {
            model.leftArm.xRot = pitch;
            model.leftArm.yRot = yaw + -0.3f;
            model.leftArm.zRot = -0.0f;
        }
    }
}
