// Stand-in for Minecraft 26.x: one face of a model cuboid (cull side, tint, texture slot, UVs in 0..16, UV rotation).
package net.minecraft.client.resources.model.cuboid;

import com.mojang.math.Quadrant;

import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

public record CuboidFace(@Nullable Direction cullForDirection, int tintIndex, String texture, @Nullable UVs uvs, Quadrant rotation) {
    public record UVs(float minU, float minV, float maxU, float maxV) {
        public float getVertexU(int vertex) { return vertex == 0 || vertex == 1 ? minU : maxU; }
        public float getVertexV(int vertex) { return vertex == 0 || vertex == 3 ? minV : maxV; }
    }
}
