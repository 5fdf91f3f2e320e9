// Stand-in for Minecraft 26.x: writes the edges of a voxel shape as line vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.shapes.VoxelShape;

public final class ShapeRenderer {
    private ShapeRenderer() {}

    /**
     * lineWidth is ignored in this stub, while the real renderer sets it on each line vertex.
     */
    public static void renderShape(PoseStack pose, VertexConsumer buffer, VoxelShape shape, double x, double y, double z, int color, float lineWidth) {
        PoseStack.Pose last = pose.last();
        shape.forAllEdges((x1, y1, z1, x2, y2, z2) -> {
            float dx = (float) (x2 - x1), dy = (float) (y2 - y1), dz = (float) (z2 - z1);
            float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (len > 0) { dx /= len; dy /= len; dz /= len; }
            buffer.addVertex(last, (float) (x1 + x), (float) (y1 + y), (float) (z1 + z)).setColor(color).setNormal(last, dx, dy, dz);
            buffer.addVertex(last, (float) (x2 + x), (float) (y2 + y), (float) (z2 + z)).setColor(color).setNormal(last, dx, dy, dz);
        });
    }
}
