// Stand-in for Minecraft 26.x: width/height/eye height of an entity type.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

/**
 * Carries no attachment points, unlike vanilla's EntityDimensions.
 */
public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
    public static EntityDimensions scalable(float w, float h) { return new EntityDimensions(w, h, h * 0.85F, false); }
    public EntityDimensions withEyeHeight(float eye) { return new EntityDimensions(width, height, eye, fixed); }
    public AABB makeBoundingBox(double x, double y, double z) {
        float w = width / 2.0F;
        return new AABB(x - w, y, z - w, x + w, y + height, z + w);
    }
}
