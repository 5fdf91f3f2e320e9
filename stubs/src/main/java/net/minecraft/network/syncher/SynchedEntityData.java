// Stand-in for Minecraft 26.x: per-entity synched values (no network; dirty flags kept for readers).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final SyncedDataHolder entity;
    private final DataItem<?>[] items;
    private boolean dirty;

    SynchedEntityData(SyncedDataHolder entity, DataItem<?>[] items) { this.entity = entity; this.items = items; }

    // Ids continue from the nearest superclass that defined ids, as in the game.
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (NEXT_ID.containsKey(clazz)) id = NEXT_ID.get(clazz);
        else {
            id = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (NEXT_ID.containsKey(c)) { id = NEXT_ID.get(c); break; }
            }
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        NEXT_ID.put(clazz, id + 1);
        return serializer.createAccessor(id);
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> key) {
        if (key.id() >= items.length || items[key.id()] == null) throw new IllegalArgumentException("Unknown data id " + key.id() + " for " + entity);
        return (DataItem<T>) items[key.id()];
    }

    public <T> T get(EntityDataAccessor<T> key) { return getItem(key).value; }
    public <T> void set(EntityDataAccessor<T> key, T value) { set(key, value, false); }
    public <T> void set(EntityDataAccessor<T> key, T value, boolean force) {
        DataItem<T> item = getItem(key);
        if (force || !Objects.equals(value, item.value)) {
            item.value = value;
            item.dirty = true;
            dirty = true;
            entity.onSyncedDataUpdated(key);
        }
    }

    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        final T initial;
        T value;
        boolean dirty;
        DataItem(EntityDataAccessor<T> accessor, T value) { this.accessor = accessor; this.initial = value; this.value = value; }
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {}

    public static class Builder {
        private final SyncedDataHolder entity;
        private final DataItem<?>[] items;
        public Builder(SyncedDataHolder entity) {
            this.entity = entity;
            Integer n = NEXT_ID.get(entity.getClass());
            int size = 0;
            for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
                if (NEXT_ID.containsKey(c)) { size = NEXT_ID.get(c); break; }
            }
            this.items = new DataItem<?>[Math.max(size, n == null ? 0 : n)];
        }
        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            int id = key.id();
            if (id >= items.length) throw new IllegalArgumentException("Data value id " + id + " out of range for " + entity.getClass().getName());
            if (items[id] != null) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
            items[id] = new DataItem<>(key, value);
            return this;
        }
        /**
         * Builds even with ids never defined, leaving those slots null so get or set on them
         * throws, where the game's build rejects any undefined id.
         */
        public SynchedEntityData build() { return new SynchedEntityData(entity, items); }
    }
}
