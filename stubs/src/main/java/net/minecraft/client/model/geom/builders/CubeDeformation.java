// Stand-in for Minecraft 26.x: how much a cube grows on each axis (pixels).
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float growX, float growY, float growZ) {
    public static final CubeDeformation NONE = new CubeDeformation(0);

    public CubeDeformation(float grow) { this(grow, grow, grow); }

    public CubeDeformation extend(float g) { return new CubeDeformation(growX + g, growY + g, growZ + g); }
}
