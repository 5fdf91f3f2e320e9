// Stand-in for Minecraft 26.x: who is asking for a block's shape (an entity or nobody).
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext empty() { return EntityCollisionContext.EMPTY; }
    static CollisionContext of(Entity entity) { return entity == null ? empty() : new EntityCollisionContext(entity); }
}
