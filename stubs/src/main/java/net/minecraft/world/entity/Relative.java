// Stand-in for Minecraft 26.x: which teleport coordinates are relative.
package net.minecraft.world.entity;

import java.util.EnumSet;
import java.util.Set;

public enum Relative {
    X, Y, Z, Y_ROT, X_ROT, DELTA_X, DELTA_Y, DELTA_Z, ROTATE_DELTA;
    public static final Set<Relative> ALL = EnumSet.allOf(Relative.class);
    public static final Set<Relative> ROTATION = EnumSet.of(X_ROT, Y_ROT);
    public static final Set<Relative> DELTA = EnumSet.of(DELTA_X, DELTA_Y, DELTA_Z, ROTATE_DELTA);
}
