// Stand-in for Minecraft 26.x: the direction a redstone update travels (front, up, side bias).
package net.minecraft.world.level.redstone;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

public final class Orientation {
    public enum SideBias { LEFT, RIGHT }
    private final Direction front, up;
    private final SideBias sideBias;

    private Orientation(Direction front, Direction up, SideBias sideBias) { this.front = front; this.up = up; this.sideBias = sideBias; }
    public static Orientation of(Direction front, Direction up, SideBias bias) { return new Orientation(front, up, bias); }
    public static Orientation random(RandomSource r) {
        Direction f = Direction.values()[r.nextInt(6)];
        Direction u = f.getAxis() == Direction.Axis.Y ? Direction.NORTH : Direction.UP;
        return new Orientation(f, u, r.nextBoolean() ? SideBias.LEFT : SideBias.RIGHT);
    }
}
