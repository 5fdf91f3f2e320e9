// Stand-in for Minecraft 26.x: a block model rotation in quarter turns about X then Y (about the block centre).
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.Quadrant;
import com.mojang.math.Transformation;

import net.minecraft.client.resources.model.ModelState;

import org.joml.Matrix4f;

public final class BlockModelRotation implements ModelState {
    private static final BlockModelRotation[] ALL = new BlockModelRotation[16];
    public static final BlockModelRotation IDENTITY = get(Quadrant.R0, Quadrant.R0);

    private final Quadrant x, y;
    private final Transformation transformation;

    private BlockModelRotation(Quadrant x, Quadrant y) {
        this.x = x;
        this.y = y;
        Matrix4f m = new Matrix4f().rotateY((float) Math.toRadians(-90 * y.shift)).rotateX((float) Math.toRadians(-90 * x.shift));
        this.transformation = new Transformation(m);
    }

    public static BlockModelRotation get(Quadrant x, Quadrant y) {
        int i = x.shift * 4 + y.shift;
        if (ALL[i] == null) ALL[i] = new BlockModelRotation(x, y);
        return ALL[i];
    }

    @Override public Transformation transformation() { return transformation; }
    @Override public String toString() { return "BlockModelRotation[x=" + 90 * x.shift + ",y=" + 90 * y.shift + "]"; }
}
