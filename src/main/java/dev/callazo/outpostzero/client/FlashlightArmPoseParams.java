/*
 * Builds the constructor arguments for the extended ArmPose constant: the pose is one-handed and
 * leaves the off-hand pose alone. Its transformer aims one arm by combining a fixed pitch with
 * scaled head pitch and yaw. For the left arm it mirrors the yaw offset and the roll.
 */
package dev.callazo.outpostzero.client;

import dev.callazo.outpostzero.core.OpzDefaults;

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

    /**
     * Only the arm passed in is changed, and any value other than RIGHT takes the left-arm branch.
     * Example: with zero head rotation, pitch equals the base arm pitch constant and yaw is minus
     * the yaw offset for the right arm and plus it for the left, while the roll flips sign between
     * them.
     */
    private static void applyFlashlightPose(HumanoidModel<?> model, HumanoidRenderState state, HumanoidArm arm) {
        final float pitch = OpzDefaults.FLASHLIGHT_THIRD_PERSON_ARM_PITCH_RADIANS
            + model.head.xRot * OpzDefaults.FLASHLIGHT_THIRD_PERSON_HEAD_PITCH_INFLUENCE;
        final float yaw = model.head.yRot * OpzDefaults.FLASHLIGHT_THIRD_PERSON_HEAD_YAW_INFLUENCE;

        if (arm == HumanoidArm.RIGHT) {
            model.rightArm.xRot = pitch;
            model.rightArm.yRot = yaw - OpzDefaults.FLASHLIGHT_THIRD_PERSON_ARM_YAW_OFFSET_RADIANS;
            model.rightArm.zRot = OpzDefaults.FLASHLIGHT_THIRD_PERSON_ARM_ROLL_RADIANS;
        } else {
            model.leftArm.xRot = pitch;
            model.leftArm.yRot = yaw + OpzDefaults.FLASHLIGHT_THIRD_PERSON_ARM_YAW_OFFSET_RADIANS;
            model.leftArm.zRot = -OpzDefaults.FLASHLIGHT_THIRD_PERSON_ARM_ROLL_RADIANS;
        }
    }
}
