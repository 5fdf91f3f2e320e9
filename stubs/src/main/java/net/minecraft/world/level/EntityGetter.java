// Stand-in for Minecraft 26.x: entity queries by box, class and distance.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

public interface EntityGetter {
    /** Every entity of this level that is not removed (players included). */
    List<? extends Entity> allEntities();
    List<? extends Player> players();

    default <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (e.isRemoved() || !e.getBoundingBox().intersects(box)) continue;
            T t = test.tryCast(e);
            if (t != null && filter.test(t)) out.add(t);
        }
        return out;
    }

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        return getEntities(EntityTypeTest.forClass(clazz), box, filter);
    }
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) { return getEntitiesOfClass(clazz, box, e -> !e.isSpectator()); }

    @Nullable
    default Player getNearestPlayer(double x, double y, double z, double maxDistance, @Nullable Predicate<Entity> filter) {
        double best = -1; Player found = null;
        for (Player p : players()) {
            if (p.isRemoved() || (filter != null && !filter.test(p))) continue;
            double d = p.distanceToSqr(x, y, z);
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && (best < 0 || d < best)) { best = d; found = p; }
        }
        return found;
    }
    @Nullable
    default Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean creativePlayers) {
        return getNearestPlayer(x, y, z, maxDistance, e -> !e.isSpectator() && (!creativePlayers || !((Player) e).isCreative()));
    }
}
