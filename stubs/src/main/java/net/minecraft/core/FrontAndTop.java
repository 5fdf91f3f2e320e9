// Stand-in for Minecraft 26.x: a (front, top) orientation pair (jigsaw blocks).
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum FrontAndTop implements StringRepresentable {
    DOWN_EAST(Direction.DOWN, Direction.EAST), DOWN_NORTH(Direction.DOWN, Direction.NORTH), DOWN_SOUTH(Direction.DOWN, Direction.SOUTH), DOWN_WEST(Direction.DOWN, Direction.WEST),
    UP_EAST(Direction.UP, Direction.EAST), UP_NORTH(Direction.UP, Direction.NORTH), UP_SOUTH(Direction.UP, Direction.SOUTH), UP_WEST(Direction.UP, Direction.WEST),
    WEST_UP(Direction.WEST, Direction.UP), EAST_UP(Direction.EAST, Direction.UP), NORTH_UP(Direction.NORTH, Direction.UP), SOUTH_UP(Direction.SOUTH, Direction.UP);
    private final Direction front, top;
    FrontAndTop(Direction front, Direction top) { this.front = front; this.top = top; }
    /**
     * A pair not listed, such as north with east, throws here; Minecraft's lookup table returns
     * null for it.
     */
    public static FrontAndTop fromFrontAndTop(Direction front, Direction top) { for (FrontAndTop f : values()) if (f.front == front && f.top == top) return f; throw new IllegalArgumentException(front + " " + top); }
    public Direction front() { return front; }
    public Direction top() { return top; }
    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
