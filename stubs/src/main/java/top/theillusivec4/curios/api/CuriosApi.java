// Stand-in for Curios: access to a living entity's curio inventory. Slot types come from the data files
// data/<ns>/curios/entities/*.json ({"entities":[...],"slots":[...]}) and data/<ns>/curios/slots/<id>.json ({"size":n}).
package top.theillusivec4.curios.api;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.LivingEntity;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.CuriosInventory;

/**
 * Hands out one curio inventory per entity UUID, built from slot sizes that are read once from the
 * classpath data folder. Unlike Curios, data-pack reloads never reach it, and slot files keep only
 * their size.
 */
public final class CuriosApi {
    /** entity type id -> (slot id -> size); filled from the data files on first use, or by data. */
    private static final Map<Identifier, Map<String, Integer>> ENTITY_SLOTS = new LinkedHashMap<>();
    // Keyed by UUID: in the in-process stand-in the client and server copies of a player share it, as Curios' sync would.
    private static final Map<UUID, CuriosInventory> INVENTORIES = new LinkedHashMap<>();
    private static boolean loaded;

    private CuriosApi() {
    }

    public static synchronized Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (entity == null) return Optional.empty();
        CuriosInventory inventory = INVENTORIES.get(entity.getUUID());
        if (inventory == null) {
            loadData();
            Map<String, Integer> slots = ENTITY_SLOTS.getOrDefault(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()), Map.of());
            if (slots.isEmpty()) return Optional.empty();
            inventory = new CuriosInventory(slots);
            INVENTORIES.put(entity.getUUID(), inventory);
        }
        return Optional.of(inventory);
    }

    private static void loadData() {
        if (loaded) return;
        loaded = true;
        ResourceManager data = ResourceManager.classpath("data");
        Map<String, Integer> sizes = new LinkedHashMap<>();
        data.listResources("curios/slots", id -> id.getPath().endsWith(".json")).forEach((id, res) -> {
            JsonObject json = read(res);
            String path = id.getPath();
            String slot = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            if (json != null) sizes.put(slot, json.has("size") ? json.get("size").getAsInt() : 1);
        });
        data.listResources("curios/entities", id -> id.getPath().endsWith(".json")).forEach((id, res) -> {
            JsonObject json = read(res);
            if (json == null || !json.has("entities") || !json.has("slots")) return;
            for (JsonElement entity : json.getAsJsonArray("entities")) {
                for (JsonElement slot : json.getAsJsonArray("slots")) {
                    ENTITY_SLOTS.computeIfAbsent(Identifier.parse(entity.getAsString()), k -> new LinkedHashMap<>())
                            .merge(slot.getAsString(), sizes.getOrDefault(slot.getAsString(), 1), Math::max);
                }
            }
        });
    }

    private static JsonObject read(Resource resource) {
        try (Reader reader = resource.openAsReader()) {
            JsonElement element = JsonParser.parseReader(reader);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
