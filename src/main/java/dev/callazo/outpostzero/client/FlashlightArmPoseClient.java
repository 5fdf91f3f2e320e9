/*
 * Supplies the client item extension that gives the flashlight a custom third-person arm pose. The
 * pose is an ArmPose enum constant that is looked up by name.
 */
package dev.callazo.outpostzero.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.NotNull;

/**
 * The valueOf lookup runs when this class initializes, and it throws IllegalArgumentException if
 * the enum has no constant with that name.
 */
public final class FlashlightArmPoseClient {
    // Enum constant injected by NeoForge's enum extension system
    private static final HumanoidModel.ArmPose FLASHLIGHT_ARM_POSE =
        HumanoidModel.ArmPose.valueOf("OUTPOSTZERO_FLASHLIGHT_ARM_POSE");

    private FlashlightArmPoseClient() {
    }

    /**
     * Each call builds a new extension object. Every one returns the same pose whatever the
     * entity, hand or stack, so the pose follows the item into either hand.
     */
    public static IClientItemExtensions createItemExtensions() {
        return new IClientItemExtensions() {
            @Override
            public HumanoidModel.ArmPose getArmPose(
                @NotNull LivingEntity entityLiving,
                @NotNull InteractionHand hand,
                @NotNull ItemStack itemStack
            ) {
                return FLASHLIGHT_ARM_POSE;
            }
        };
    }
}
