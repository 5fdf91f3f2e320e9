// Stand-in for Blaze3D: a vertex consumer that keeps every vertex it receives (tests read them).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public final class RecordingVertexConsumer implements VertexConsumer {
    public static final class Vertex {
        public float x, y, z, nx, ny, nz;
        public int color = -1;
    }

    public final List<Vertex> vertices = new ArrayList<>();

    private Vertex cur() { return vertices.get(vertices.size() - 1); }

    @Override public VertexConsumer addVertex(float x, float y, float z) { Vertex v = new Vertex(); v.x = x; v.y = y; v.z = z; vertices.add(v); return this; }
    @Override public VertexConsumer setColor(int r, int g, int b, int a) { cur().color = a << 24 | r << 16 | g << 8 | b; return this; }
    @Override public VertexConsumer setNormal(float x, float y, float z) { Vertex c = cur(); c.nx = x; c.ny = y; c.nz = z; return this; }
}
