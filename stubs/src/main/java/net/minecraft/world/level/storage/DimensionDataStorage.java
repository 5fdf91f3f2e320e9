// Stand-in for Minecraft 26.x: the saved data of one level, created on first request and kept by id.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import org.jetbrains.annotations.Nullable;

public class DimensionDataStorage {
    private final SavedData.Context context;
    private final Map<Identifier, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(SavedData.Context context) { this.context = context; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type.id(), id -> type.constructor().apply(context));
    }

    @SuppressWarnings("unchecked")
    @Nullable public <T extends SavedData> T get(SavedDataType<T> type) { return (T) cache.get(type.id()); }

    public <T extends SavedData> void set(SavedDataType<T> type, T data) { cache.put(type.id(), data); data.setDirty(); }

    public Map<Identifier, SavedData> all() { return cache; }
}
