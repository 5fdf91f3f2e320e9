package dev.callazo.outpostzero.client.render;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;

/**
 * Statue model of the Weeping Angel: a plinth, a robed body, a head buried in both
 * raised arms and two folded wings. Two blocks tall in entity-model space
 * (feet at y = 24, top of the head at y = -8); texture 64x64
 * ({@link WeepingAngelBlockEntityRenderer#TEXTURE}).
 */
public final class WeepingAngelModel extends Model<Unit> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("outpostzero", "weeping_angel"), "main");

    public WeepingAngelModel(ModelPart root) {
        super(root, RenderTypes::entityCutout);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        root.addOrReplaceChild("plinth",
                CubeListBuilder.create().texOffs(0, 46).addBox(-6.0F, 19.0F, -4.0F, 12.0F, 5.0F, 8.0F),
                PartPose.ZERO);
        root.addOrReplaceChild("robe",
                CubeListBuilder.create().texOffs(0, 30).addBox(-4.5F, 9.0F, -2.5F, 9.0F, 10.0F, 5.0F),
                PartPose.ZERO);
        root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(16, 16).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 9.0F, 4.0F),
                PartPose.ZERO);
        // Head bowed forward into the hands.
        root.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, -0.5F, 0.35F, 0.0F, 0.0F));
        // Arms raised from the shoulders so the forearms cover the face.
        root.addOrReplaceChild("right_arm",
                CubeListBuilder.create().texOffs(40, 16).addBox(-2.0F, -2.0F, -2.0F, 3.0F, 10.0F, 4.0F),
                PartPose.offsetAndRotation(-5.0F, 2.0F, 0.0F, -2.45F, 0.0F, 0.45F));
        root.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(40, 32).mirror().addBox(-1.0F, -2.0F, -2.0F, 3.0F, 10.0F, 4.0F),
                PartPose.offsetAndRotation(5.0F, 2.0F, 0.0F, -2.45F, 0.0F, -0.45F));
        // Folded wings on the back, angled outwards.
        root.addOrReplaceChild("right_wing",
                CubeListBuilder.create().texOffs(46, 46).addBox(-8.0F, 0.0F, 0.0F, 8.0F, 16.0F, 1.0F),
                PartPose.offsetAndRotation(-1.0F, 0.0F, 2.0F, 0.15F, 0.45F, 0.0F));
        root.addOrReplaceChild("left_wing",
                CubeListBuilder.create().texOffs(46, 46).mirror().addBox(0.0F, 0.0F, 0.0F, 8.0F, 16.0F, 1.0F),
                PartPose.offsetAndRotation(1.0F, 0.0F, 2.0F, 0.15F, -0.45F, 0.0F));

        return LayerDefinition.create(mesh, 64, 64);
    }
}
