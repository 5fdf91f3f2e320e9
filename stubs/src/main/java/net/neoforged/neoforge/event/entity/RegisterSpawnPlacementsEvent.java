// Stand-in for NeoForge: mods set where and when their entity types may spawn naturally (mod bus).
package net.neoforged.neoforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    public record Placement(SpawnPlacementType type, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<?> predicate) {}

    private static final Map<EntityType<?>, Placement> PLACEMENTS = new LinkedHashMap<>();

    public RegisterSpawnPlacementsEvent() {}

    public <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placementType, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        Placement old = PLACEMENTS.get(type);
        if (old == null || operation == Operation.REPLACE) {
            PLACEMENTS.put(type, new Placement(placementType, heightmap, predicate));
            SpawnPlacements.register(type, placementType, heightmap, predicate);
        } else {
            @SuppressWarnings("unchecked") SpawnPlacements.SpawnPredicate<T> o = (SpawnPlacements.SpawnPredicate<T>) old.predicate();
            SpawnPlacements.SpawnPredicate<T> combined = operation == Operation.AND
                    ? (t, l, r, p, rnd) -> o.test(t, l, r, p, rnd) && predicate.test(t, l, r, p, rnd)
                    : (t, l, r, p, rnd) -> o.test(t, l, r, p, rnd) || predicate.test(t, l, r, p, rnd);
            PLACEMENTS.put(type, new Placement(old.type(), old.heightmap(), combined));
            SpawnPlacements.register(type, old.type(), old.heightmap(), combined);
        }
    }


    public enum Operation { REPLACE, OR, AND }
}
