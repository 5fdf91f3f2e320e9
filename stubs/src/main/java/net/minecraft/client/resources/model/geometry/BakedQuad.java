// Stand-in for Minecraft 26.x: a baked quad: four positions (block units), packed UVs, facing, material and per-vertex data.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;

import org.joml.Vector3fc;

public record BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3,
                        long packedUV0, long packedUV1, long packedUV2, long packedUV3,
                        Direction direction, MaterialInfo materialInfo, int[] bakedNormals, int[] bakedColors) {

    public record MaterialInfo(Material.Baked material, int tintIndex, int lightEmission, boolean shade) {}

    public Vector3fc position(int i) {
        return switch (i) { case 0 -> position0; case 1 -> position1; case 2 -> position2; case 3 -> position3; default -> throw new IndexOutOfBoundsException(i); };
    }

    public Material.Baked material() { return materialInfo.material(); }
}
