package dev.callazo.outpostzero.client.render;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;

/**
 * Armour model of the vests (light vest, spec ops vest): a humanoid mesh whose body is a
 * sleeveless vest a little wider than chest armour, with a pouch row on the front.
 * The texture (64x32, chest-armour layout) comes from each vest's equipment asset.
 */
public final class VestModels {

    public static final ModelLayerLocation BODY = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("outpostzero", "vest"), "main");

    private static final CubeDeformation VEST_INFLATE = new CubeDeformation(1.05F);
    private static final CubeDeformation POUCH_INFLATE = new CubeDeformation(0.25F);

    private VestModels() {
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        PartDefinition root = mesh.getRoot();

        root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(16, 16).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, VEST_INFLATE)
                        .texOffs(40, 16).addBox(-4.0F, 5.0F, -4.25F, 8.0F, 4.0F, 1.0F, POUCH_INFLATE),
                PartPose.ZERO);
        // A vest has no sleeves: the arms keep their pivots but carry no cubes.
        root.addOrReplaceChild("right_arm", CubeListBuilder.create(), PartPose.offset(-5.0F, 2.0F, 0.0F));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create(), PartPose.offset(5.0F, 2.0F, 0.0F));

        return LayerDefinition.create(mesh, 64, 32);
    }
}
