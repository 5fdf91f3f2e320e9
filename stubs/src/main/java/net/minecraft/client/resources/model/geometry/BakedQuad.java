// Stand-in for Minecraft 26.x: a baked quad: four positions (block units), packed UVs, facing, material and per-vertex data.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.model.geom.builders.UVPair;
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

    public long packedUV(int i) {
        return switch (i) { case 0 -> packedUV0; case 1 -> packedUV1; case 2 -> packedUV2; case 3 -> packedUV3; default -> throw new IndexOutOfBoundsException(i); };
    }

    public float u(int i) { return UVPair.unpackU(packedUV(i)); }
    public float v(int i) { return UVPair.unpackV(packedUV(i)); }
    public Material.Baked material() { return materialInfo.material(); }
    public int tintIndex() { return materialInfo.tintIndex(); }
}
