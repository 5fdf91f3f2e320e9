// Stand-in for Blaze3D: a stack of real pose and normal matrices (JOML).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionfc;
import org.joml.Vector3f;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f(), new Matrix3f())); }

    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }
    public void translate(float x, float y, float z) { stack.peek().pose.translate(x, y, z); }

    public void scale(float x, float y, float z) {
        Pose p = stack.peek();
        p.pose.scale(x, y, z);
        if (Math.abs(x) == Math.abs(y) && Math.abs(y) == Math.abs(z)) {
            if (x < 0 || y < 0 || z < 0) p.normal.scale(Math.signum(x), Math.signum(y), Math.signum(z));
        } else {
            p.normal.scale(1f / x, 1f / y, 1f / z);
        }
    }

    public void rotate(Quaternionfc q) { mulPose(q); }
    public void mulPose(Quaternionfc q) { Pose p = stack.peek(); p.pose.rotate(q); p.normal.rotate(q); }

    public void pushPose() { stack.push(new Pose(stack.peek())); }
    public void popPose() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
        stack.pop();
    }
    public Pose last() { return stack.peek(); }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }
        Pose(Pose other) { this(new Matrix4f(other.pose), new Matrix3f(other.normal)); }

        public Matrix4f pose() { return pose; }
        /**
         * This stub always normalises the result, unlike Minecraft's Pose, which skips normalising
         * while its normals are still trusted, that is until a non-uniform scale is applied.
         */
        public Vector3f transformNormal(float x, float y, float z, Vector3f out) { return normal.transform(x, y, z, out).normalize(); }
    }
}
