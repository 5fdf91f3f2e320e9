// Stand-in for Mojang math: an affine transform held as a JOML matrix.
package com.mojang.math;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public final class Transformation {
    private static final Transformation IDENTITY = new Transformation(new Matrix4f());
    private final Matrix4f matrix;

    public Transformation(Matrix4fc matrix) { this.matrix = new Matrix4f(matrix); }

    public static Transformation identity() { return IDENTITY; }
    public Matrix4fc getMatrix() { return matrix; }
    public boolean isIdentity() { return (matrix.properties() & Matrix4fc.PROPERTY_IDENTITY) != 0 || matrix.equals(new Matrix4f()); }
}
