// Stand-in for Minecraft 26.x: bakes one cuboid face into a quad (vertex order and default UVs as block models use them).
package net.minecraft.client.resources.model.cuboid;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class FaceBakery {
    private FaceBakery() {}

    // from/to in model pixels (0..16); partRotation turns the cuboid about rotationOrigin (pixels) before the model state.
    public static BakedQuad bakeQuad(@Nullable ModelBaker baker, Vector3fc from, Vector3fc to, CuboidFace face, Material.Baked material,
                                     Direction facing, ModelState modelState, @Nullable Matrix4fc partRotation,
                                     @Nullable Vector3fc rotationOrigin, int lightEmission) {
        float[][] corners = corners(facing, from.x(), from.y(), from.z(), to.x(), to.y(), to.z());
        CuboidFace.UVs uvs = face.uvs() != null ? face.uvs() : defaultUVs(facing, from, to);
        Matrix4f model = new Matrix4f();
        if (!modelState.transformation().isIdentity()) {
            model.translate(0.5f, 0.5f, 0.5f).mul(modelState.transformation().getMatrix()).translate(-0.5f, -0.5f, -0.5f);
        }
        if (partRotation != null) {
            Vector3f o = rotationOrigin != null ? new Vector3f(rotationOrigin).div(16f) : new Vector3f(0.5f);
            model.translate(o).mul(partRotation).translate(o.negate(new Vector3f()));
        }
        TextureAtlasSprite sprite = material.sprite();
        Vector3f[] pos = new Vector3f[4];
        long[] uv = new long[4];
        for (int i = 0; i < 4; i++) {
            pos[i] = model.transformPosition(corners[i][0] / 16f, corners[i][1] / 16f, corners[i][2] / 16f, new Vector3f());
            int src = face.rotation().rotateVertexIndex(i);
            uv[i] = UVPair.pack(sprite.getU(uvs.getVertexU(src) / 16f), sprite.getV(uvs.getVertexV(src) / 16f));
        }
        Vector3f normal = model.transformDirection(facing.getStepX(), facing.getStepY(), facing.getStepZ(), new Vector3f()).normalize();
        Direction dir = nearest(normal);
        int packedNormal = packNormal(normal);
        return new BakedQuad(pos[0], pos[1], pos[2], pos[3], uv[0], uv[1], uv[2], uv[3], dir,
                new BakedQuad.MaterialInfo(material, face.tintIndex(), lightEmission, true),
                new int[] {packedNormal, packedNormal, packedNormal, packedNormal}, new int[] {-1, -1, -1, -1});
    }

    public static Direction nearest(Vector3fc n) {
        Direction best = Direction.NORTH;
        float bestDot = -Float.MAX_VALUE;
        for (Direction d : Direction.values()) {
            float dot = n.x() * d.getStepX() + n.y() * d.getStepY() + n.z() * d.getStepZ();
            if (dot > bestDot) { bestDot = dot; best = d; }
        }
        return best;
    }

    public static int packNormal(Vector3fc n) {
        return ((int) (n.x() * 127) & 255) | ((int) (n.y() * 127) & 255) << 8 | ((int) (n.z() * 127) & 255) << 16;
    }

    static CuboidFace.UVs defaultUVs(Direction facing, Vector3fc f, Vector3fc t) {
        return switch (facing) {
            case DOWN -> new CuboidFace.UVs(f.x(), 16 - t.z(), t.x(), 16 - f.z());
            case UP -> new CuboidFace.UVs(f.x(), f.z(), t.x(), t.z());
            case NORTH -> new CuboidFace.UVs(16 - t.x(), 16 - t.y(), 16 - f.x(), 16 - f.y());
            case SOUTH -> new CuboidFace.UVs(f.x(), 16 - t.y(), t.x(), 16 - f.y());
            case WEST -> new CuboidFace.UVs(f.z(), 16 - t.y(), t.z(), 16 - f.y());
            case EAST -> new CuboidFace.UVs(16 - t.z(), 16 - t.y(), 16 - f.z(), 16 - f.y());
        };
    }

    static float[][] corners(Direction facing, float x1, float y1, float z1, float x2, float y2, float z2) {
        return switch (facing) {
            case DOWN -> new float[][] {{x1, y1, z2}, {x1, y1, z1}, {x2, y1, z1}, {x2, y1, z2}};
            case UP -> new float[][] {{x1, y2, z1}, {x1, y2, z2}, {x2, y2, z2}, {x2, y2, z1}};
            case NORTH -> new float[][] {{x2, y2, z1}, {x2, y1, z1}, {x1, y1, z1}, {x1, y2, z1}};
            case SOUTH -> new float[][] {{x1, y2, z2}, {x1, y1, z2}, {x2, y1, z2}, {x2, y2, z2}};
            case WEST -> new float[][] {{x1, y2, z1}, {x1, y1, z1}, {x1, y1, z2}, {x1, y2, z2}};
            case EAST -> new float[][] {{x2, y2, z2}, {x2, y1, z2}, {x2, y1, z1}, {x2, y2, z1}};
        };
    }
}
