// Stand-in for Minecraft 26.x: the six block directions with axes and planes.
package net.minecraft.core;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;
import java.util.*;
import java.util.function.Predicate;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, 0, -1, 0),
    UP(1, 0, -1, "up", AxisDirection.POSITIVE, Axis.Y, 0, 1, 0),
    NORTH(2, 3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, 0, 0, -1),
    SOUTH(3, 2, 0, "south", AxisDirection.POSITIVE, Axis.Z, 0, 0, 1),
    WEST(4, 5, 1, "west", AxisDirection.NEGATIVE, Axis.X, -1, 0, 0),
    EAST(5, 4, 3, "east", AxisDirection.POSITIVE, Axis.X, 1, 0, 0);

    public static final StringRepresentable.EnumCodec<Direction> CODEC = StringRepresentable.fromEnum(Direction::values);
    public static final StreamCodec<FriendlyByteBuf, Direction> STREAM_CODEC = ByteBufCodecs.idMapper(Direction::from3DDataValue, Direction::get3DDataValue);
    private static final Direction[] BY_3D = {DOWN, UP, NORTH, SOUTH, WEST, EAST};
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final int data3d, oppositeIndex, data2d;
    private final String name;
    private final AxisDirection axisDirection;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int d3, int opp, int d2, String name, AxisDirection ad, Axis axis, int x, int y, int z) {
        this.data3d = d3; this.oppositeIndex = opp; this.data2d = d2; this.name = name; this.axisDirection = ad; this.axis = axis; this.normal = new Vec3i(x, y, z);
    }

    public int get3DDataValue() { return data3d; }
    public AxisDirection getAxisDirection() { return axisDirection; }
    public Axis getAxis() { return axis; }
    public Direction getOpposite() { return BY_3D[oppositeIndex]; }
    public Direction getClockWise() { return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this); }; }
    public Direction getCounterClockWise() { return getClockWise().getOpposite(); }
    public int getStepX() { return normal.getX(); }
    public int getStepY() { return normal.getY(); }
    public int getStepZ() { return normal.getZ(); }
    public String getName() { return name; }
    @Override public String getSerializedName() { return name; }
    public float toYRot() { return (data2d & 3) * 90; }
    @Override public String toString() { return name; }

    /**
     * Negative values wrap with floorMod here, so -1 gives EAST; Minecraft takes the absolute
     * value of the remainder, so -1 gives UP.
     */
    public static Direction from3DDataValue(int v) { return BY_3D[Math.floorMod(v, 6)]; }
    /**
     * Here -1 wraps to EAST, while Minecraft's absolute remainder gives WEST.
     */
    public static Direction from2DDataValue(int v) { return BY_2D[Math.floorMod(v, 4)]; }
    public static Direction fromYRot(double yRot) { return from2DDataValue(Mth.floor(yRot / 90.0 + 0.5) & 3); }
    public static Direction byName(String name) { for (Direction d : values()) if (d.name.equals(name)) return d; return null; }
    public static Direction getNearest(double x, double y, double z) { return getNearest((float) x, (float) y, (float) z); }
    public static Direction getNearest(float x, float y, float z) {
        Direction best = NORTH; float max = Float.MIN_VALUE;
        for (Direction d : values()) { float dot = x * d.normal.getX() + y * d.normal.getY() + z * d.normal.getZ(); if (dot > max) { max = dot; best = d; } }
        return best;
    }
    public static Direction getApproximateNearest(double x, double y, double z) { return getNearest(x, y, z); }
    /** The six directions ordered by how closely the entity looks along them. */
    public static Direction[] orderedByNearest(net.minecraft.world.entity.Entity e) {
        float pitch = e.getXRot() * Mth.DEG_TO_RAD, yaw = -e.getYRot() * Mth.DEG_TO_RAD;
        float x = Mth.sin(yaw) * Mth.cos(pitch), y = -Mth.sin(pitch), z = Mth.cos(yaw) * Mth.cos(pitch);
        List<Direction> l = new ArrayList<>(List.of(values()));
        // Sorting by dot product leaves ties in declaration order, so looking level and due south
        // gives south, down, up, west, east, north; Minecraft always returns three directions, one
        // per axis, followed by their opposites in reverse order, so its last entry is the
        // opposite of its first.
        l.sort(Comparator.comparingDouble(d -> -(x * d.getStepX() + y * d.getStepY() + z * d.getStepZ())));
        return l.toArray(new Direction[0]);
    }

    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x"), Y("y"), Z("z");
        public static final Axis[] VALUES = values();
        public static final StringRepresentable.EnumCodec<Axis> CODEC = StringRepresentable.fromEnum(Axis::values);
        private final String name;
        Axis(String name) { this.name = name; }
        @Override public String getSerializedName() { return name; }
        public boolean isHorizontal() { return this != Y; }
        public boolean test(Direction d) { return d != null && d.getAxis() == this; }
        public Plane getPlane() { return this == Y ? Plane.VERTICAL : Plane.HORIZONTAL; }
        public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
        @Override public String toString() { return name; }
    }

    public enum AxisDirection {
        POSITIVE(1, "Towards positive"), NEGATIVE(-1, "Towards negative");
        private final int step; private final String name;
        AxisDirection(int step, String name) { this.step = step; this.name = name; }
        @Override public String toString() { return name; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(new Direction[]{NORTH, EAST, SOUTH, WEST}, new Axis[]{Axis.X, Axis.Z}),
        VERTICAL(new Direction[]{UP, DOWN}, new Axis[]{Axis.Y});
        private final Direction[] faces; private final Axis[] axes;
        Plane(Direction[] faces, Axis[] axes) { this.faces = faces; this.axes = axes; }
        public boolean test(Direction d) { return d != null && d.getAxis().getPlane() == this; }
        @Override public Iterator<Direction> iterator() { return List.of(faces).iterator(); }
    }
}
