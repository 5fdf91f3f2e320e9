// Stand-in for Minecraft 26.x: mirroring across the X or Z axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

public enum Mirror implements StringRepresentable {
    NONE("none"), LEFT_RIGHT("left_right"), FRONT_BACK("front_back");
    private final String id;
    Mirror(String id) { this.id = id; }
    @Override public String getSerializedName() { return id; }

    public int mirror(int rotation, int count) {
        int half = count / 2;
        int r = rotation > half ? rotation - count : rotation;
        return switch (this) {
            case FRONT_BACK -> (count - r) % count;
            case LEFT_RIGHT -> (half - r + count) % count;
            default -> rotation;
        };
    }

    public Rotation getRotation(Direction d) {
        Direction.Axis a = d.getAxis();
        return (this == LEFT_RIGHT && a == Direction.Axis.Z) || (this == FRONT_BACK && a == Direction.Axis.X) ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }

    public Direction mirror(Direction d) {
        if (this == FRONT_BACK && d.getAxis() == Direction.Axis.X) return d.getOpposite();
        if (this == LEFT_RIGHT && d.getAxis() == Direction.Axis.Z) return d.getOpposite();
        return d;
    }
}
