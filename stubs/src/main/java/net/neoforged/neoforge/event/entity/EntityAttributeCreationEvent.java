// Stand-in for NeoForge: mods give their living entity types default attributes (mod bus); the host hands them to DefaultAttributes.
package net.neoforged.neoforge.event.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map = new LinkedHashMap<>();

    public EntityAttributeCreationEvent() {}

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        // Checks only this event's map, whereas NeoForge also throws for types vanilla
        // DefaultAttributes already has.
        if (map.putIfAbsent(type, supplier) != null) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + type);
    }

    public Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributes() { return Collections.unmodifiableMap(map); }
}
