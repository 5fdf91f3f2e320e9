// Stand-in for Minecraft 26.x: a double 3D position.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
