// Stand-in for Minecraft 26.x: a baked model part: cuboids (pixels), pose fields and named children.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * There is no method that draws the cubes into a vertex buffer, unlike the game's model part, so
 * parts only hold their geometry and pose for inspection.
 */
public final class ModelPart {
    public float x, y, z;
    public float xRot, yRot, zRot;
    public float xScale = 1, yScale = 1, zScale = 1;
    public boolean visible = true;
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) { this.cubes = cubes; this.children = children; }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public List<Cube> cubes() { return cubes; }
    public boolean isEmpty() { return cubes.isEmpty(); }

    public void setInitialPose(PartPose pose) { this.initialPose = pose; }
    public void resetPose() { loadPose(initialPose); }
    public void loadPose(PartPose p) { x = p.x(); y = p.y(); z = p.z(); xRot = p.xRot(); yRot = p.yRot(); zRot = p.zRot(); xScale = p.xScale(); yScale = p.yScale(); zScale = p.zScale(); }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16f, y / 16f, z / 16f);
        if (xRot != 0 || yRot != 0 || zRot != 0) pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1 || yScale != 1 || zScale != 1) pose.scale(xScale, yScale, zScale);
    }

    // Every part with its cubes, posed as drawn (visible parts only).
    public void visit(PoseStack pose, Visitor visitor) {
        if (!visible) return;
        pose.pushPose();
        translateAndRotate(pose);
        if (!skipDraw) for (Cube c : cubes) visitor.visit(pose.last(), c);
        for (ModelPart child : children.values()) child.visit(pose, visitor);
        pose.popPose();
    }

    public void getExtentsForGui(PoseStack pose, Consumer<Vector3fc> output) {
        visit(pose, (p, cube) -> {
            for (int i = 0; i < 8; i++) {
                float cx = (i & 1) == 0 ? cube.minX() : cube.maxX(), cy = (i & 2) == 0 ? cube.minY() : cube.maxY(), cz = (i & 4) == 0 ? cube.minZ() : cube.maxZ();
                output.accept(p.pose().transformPosition(cx / 16f, cy / 16f, cz / 16f, new Vector3f()));
            }
        });
    }

    public List<ModelPart> getAllParts() {
        List<ModelPart> out = new ArrayList<>();
        out.add(this);
        for (ModelPart c : children.values()) out.addAll(c.getAllParts());
        return out;
    }

    @FunctionalInterface
    public interface Visitor {
        void visit(PoseStack.Pose pose, Cube cube);
    }

    // A box in pixels (already grown) with its texture offset.
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int texU, int texV, boolean mirror) {}
}
