// Stand-in for Minecraft 26.x: an immutable float 2D vector (also rotations x=pitch, y=yaw).
package net.minecraft.world.phys;

public class Vec2 {
    public static final Vec2 ZERO = new Vec2(0, 0), ONE = new Vec2(1, 1), UNIT_X = new Vec2(1, 0), NEG_UNIT_X = new Vec2(-1, 0), UNIT_Y = new Vec2(0, 1), NEG_UNIT_Y = new Vec2(0, -1);
    public final float x, y;
    public Vec2(float x, float y) { this.x = x; this.y = y; }
    @Override public String toString() { return "(" + x + ", " + y + ")"; }
}
