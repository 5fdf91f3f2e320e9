// Stand-in for Minecraft 26.x: the saved data of one level, created on first request and kept by id.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final SavedData.Context context;
    private final Map<Identifier, SavedData> cache = new LinkedHashMap<>();
    private final Map<Identifier, SavedDataType<?>> types = new LinkedHashMap<>();

    public DimensionDataStorage(SavedData.Context context) { this.context = context; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        types.put(type.id(), type);
        return (T) cache.computeIfAbsent(type.id(), id -> type.constructor().apply(context));
    }

    // What a save writes: each saved data encoded with its codec.
    public Map<Identifier, Tag> save() {
        Map<Identifier, Tag> out = new LinkedHashMap<>();
        types.forEach((id, type) -> out.put(id, encode(type, cache.get(id))));
        return out;
    }

    @SuppressWarnings("unchecked")
    private <T extends SavedData> Tag encode(SavedDataType<T> type, SavedData data) {
        return type.codec().apply(context).encodeStart(NbtOps.INSTANCE, (T) data).getOrThrow();
    }
}
