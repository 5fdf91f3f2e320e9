// Stand-in for Minecraft 26.x: renders a humanoid mob; arm poses come from held items (and item extensions).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public abstract class HumanoidMobRenderer<T extends Mob, S extends HumanoidRenderState, M extends HumanoidModel<S>> extends MobRenderer<T, S, M> {
    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) { super(context, model, shadowRadius); }

    public static void extractHumanoidRenderState(LivingEntity entity, HumanoidRenderState state, float partialTick) {
        state.mainArm = entity.getMainArm();
        state.isCrouching = entity.isCrouching();
        state.isUsingItem = entity.isUsingItem();
        state.useItemHand = entity.getUsedItemHand();
        state.ticksUsingItem = entity.getTicksUsingItem();
        state.headEquipment = entity.getItemBySlot(EquipmentSlot.HEAD);
        state.chestEquipment = entity.getItemBySlot(EquipmentSlot.CHEST);
        state.legsEquipment = entity.getItemBySlot(EquipmentSlot.LEGS);
        state.feetEquipment = entity.getItemBySlot(EquipmentSlot.FEET);
        HumanoidModel.ArmPose main = armPose(entity, InteractionHand.MAIN_HAND), off = armPose(entity, InteractionHand.OFF_HAND);
        boolean rightMain = state.mainArm == HumanoidArm.RIGHT;
        state.rightArmPose = rightMain ? main : off;
        state.leftArmPose = rightMain ? off : main;
    }

    /**
     * In this stub, any held stack that gets no pose from its extension gives ITEM. Minecraft also
     * picks poses from the item's use animation, such as drawing a bow or holding a charged
     * crossbow.
     */
    static HumanoidModel.ArmPose armPose(LivingEntity entity, InteractionHand hand) {
        ItemStack stack = entity.getItemInHand(hand);
        if (stack.isEmpty()) return HumanoidModel.ArmPose.EMPTY;
        HumanoidModel.ArmPose custom = IClientItemExtensions.of(stack).getArmPose(entity, hand, stack);
        return custom != null ? custom : HumanoidModel.ArmPose.ITEM;
    }
}
