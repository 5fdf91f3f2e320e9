// Stand-in for Minecraft 26.x: an immutable float 2D vector (also rotations x=pitch, y=yaw).
package net.minecraft.world.phys;

public class Vec2 {
    public static final Vec2 ZERO = new Vec2(0, 0), ONE = new Vec2(1, 1), UNIT_X = new Vec2(1, 0), NEG_UNIT_X = new Vec2(-1, 0), UNIT_Y = new Vec2(0, 1), NEG_UNIT_Y = new Vec2(0, -1);
    public final float x, y;
    public Vec2(float x, float y) { this.x = x; this.y = y; }
    public Vec2 scale(float s) { return new Vec2(x * s, y * s); }
    public float dot(Vec2 o) { return x * o.x + y * o.y; }
    public Vec2 add(Vec2 o) { return new Vec2(x + o.x, y + o.y); }
    public Vec2 add(float d) { return new Vec2(x + d, y + d); }
    public float length() { return (float) Math.sqrt(x * x + y * y); }
    public float distanceToSqr(Vec2 o) { float dx = o.x - x, dy = o.y - y; return dx * dx + dy * dy; }
    public boolean equals(Vec2 o) { return x == o.x && y == o.y; }
    @Override public String toString() { return "(" + x + ", " + y + ")"; }
}
