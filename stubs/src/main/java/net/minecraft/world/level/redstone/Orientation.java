// Stand-in for Minecraft 26.x: the direction a redstone update travels (front, up, side bias).
package net.minecraft.world.level.redstone;

import net.minecraft.core.Direction;

public final class Orientation {
    public enum SideBias { LEFT, RIGHT }
    private final Direction front, up;
    private final SideBias sideBias;

    private Orientation(Direction front, Direction up, SideBias sideBias) { this.front = front; this.up = up; this.sideBias = sideBias; }
}
