// Stand-in for Minecraft 26.x: the collision context of an entity.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
    static final CollisionContext EMPTY = new EntityCollisionContext(null);
    private final Entity entity;
    public EntityCollisionContext(Entity entity) { this.entity = entity; }
}
