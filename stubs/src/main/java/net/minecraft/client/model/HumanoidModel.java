// Stand-in for Minecraft 26.x: the humanoid model (head, hat, body, arms, legs), posed by look, walk and arm poses.
package net.minecraft.client.model;

import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.fml.common.asm.enumextension.IExtensibleEnum;
import net.neoforged.neoforge.client.IArmPoseTransformer;

import org.jetbrains.annotations.Nullable;

/**
 * Crouching, riding, swimming and attack swings are never applied to the pose; the game's humanoid
 * model applies all of them in setupAnim.
 */
public class HumanoidModel<T extends HumanoidRenderState> extends EntityModel<T> {
    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;

    public HumanoidModel(ModelPart root) { this(root, RenderTypes::entityCutoutNoCull); }

    public HumanoidModel(ModelPart root, Function<Identifier, RenderType> renderType) {
        super(root, renderType);
        this.head = root.getChild("head");
        this.hat = head.getChild("hat");
        this.body = root.getChild("body");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    public static MeshDefinition createMesh(CubeDeformation g, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4, -8, -4, 8, 8, 8, g), PartPose.offset(0, yOffset, 0));
        head.addOrReplaceChild("hat", CubeListBuilder.create().texOffs(32, 0).addBox(-4, -8, -4, 8, 8, 8, g.extend(0.5F)), PartPose.ZERO);
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4, 0, -2, 8, 12, 4, g), PartPose.offset(0, yOffset, 0));
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 16).addBox(-3, -2, -2, 4, 12, 4, g), PartPose.offset(-5, 2 + yOffset, 0));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(40, 16).mirror().addBox(-1, -2, -2, 4, 12, 4, g), PartPose.offset(5, 2 + yOffset, 0));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 16).addBox(-2, 0, -2, 4, 12, 4, g), PartPose.offset(-1.9F, 12 + yOffset, 0));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 16).mirror().addBox(-2, 0, -2, 4, 12, 4, g), PartPose.offset(1.9F, 12 + yOffset, 0));
        return mesh;
    }

    @Override
    public void setupAnim(T state) {
        super.setupAnim(state);
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot = state.xRot * Mth.DEG_TO_RAD;
        float pos = state.walkAnimationPos, speed = state.walkAnimationSpeed;
        rightArm.xRot = Mth.cos(pos * 0.6662F + Mth.PI) * 2.0F * speed * 0.5F;
        leftArm.xRot = Mth.cos(pos * 0.6662F) * 2.0F * speed * 0.5F;
        rightLeg.xRot = Mth.cos(pos * 0.6662F) * 1.4F * speed;
        leftLeg.xRot = Mth.cos(pos * 0.6662F + Mth.PI) * 1.4F * speed;
        boolean rightFirst = state.mainArm == HumanoidArm.RIGHT;
        ArmPose first = rightFirst ? state.rightArmPose : state.leftArmPose;
        ArmPose second = rightFirst ? state.leftArmPose : state.rightArmPose;
        if (first.isTwoHanded()) {
            poseArm(state, rightFirst ? HumanoidArm.RIGHT : HumanoidArm.LEFT, first);
        } else {
            poseArm(state, rightFirst ? HumanoidArm.LEFT : HumanoidArm.RIGHT, second);
            poseArm(state, rightFirst ? HumanoidArm.RIGHT : HumanoidArm.LEFT, first);
        }
    }

    /**
     * Only five of the vanilla poses are set here. THROW_TRIDENT, both crossbow poses, TOOT_HORN
     * and BRUSH fall to applyTransform, and with no transformer they leave the arm unchanged; in
     * the game each of them raises or turns the arm.
     */
    protected void poseArm(T state, HumanoidArm arm, ArmPose pose) {
        ModelPart part = arm == HumanoidArm.RIGHT ? rightArm : leftArm;
        switch (pose) {
            case EMPTY -> part.yRot = 0.0F;
            case ITEM -> { part.xRot = part.xRot * 0.5F - Mth.PI / 10F; part.yRot = 0.0F; }
            case BLOCK -> { part.xRot = part.xRot * 0.5F - 0.9424779F; part.yRot = (arm == HumanoidArm.RIGHT ? -1 : 1) * Mth.PI / 6F; }
            case BOW_AND_ARROW -> { part.yRot = head.yRot + (arm == HumanoidArm.RIGHT ? -0.1F : 0.1F); part.xRot = -Mth.HALF_PI + head.xRot; }
            case SPYGLASS -> { part.xRot = Mth.clamp(head.xRot - 1.9198622F, -2.4F, 3.3F); part.yRot = head.yRot + (arm == HumanoidArm.RIGHT ? -0.2617994F : 0.2617994F); }
            default -> pose.applyTransform(this, state, arm);
        }
    }

    public enum ArmPose implements IExtensibleEnum {
        EMPTY(false, false),
        ITEM(false, false),
        BLOCK(false, false),
        BOW_AND_ARROW(true, true),
        THROW_TRIDENT(false, true),
        CROSSBOW_CHARGE(true, true),
        CROSSBOW_HOLD(true, true),
        SPYGLASS(false, false),
        TOOT_HORN(false, false),
        BRUSH(false, false);

        private final boolean twoHanded;
        private final boolean affectsOffhandPose;
        private final @Nullable IArmPoseTransformer transformer;

        ArmPose(boolean twoHanded, boolean affectsOffhandPose) { this(twoHanded, affectsOffhandPose, null); }

        ArmPose(boolean twoHanded, boolean affectsOffhandPose, @Nullable IArmPoseTransformer transformer) {
            this.twoHanded = twoHanded;
            this.affectsOffhandPose = affectsOffhandPose;
            this.transformer = transformer;
        }

        public boolean isTwoHanded() { return twoHanded; }

        public <S extends HumanoidRenderState> void applyTransform(HumanoidModel<S> model, S state, HumanoidArm arm) {
            if (transformer != null) transformer.applyTransform(model, state, arm);
        }
    }
}
