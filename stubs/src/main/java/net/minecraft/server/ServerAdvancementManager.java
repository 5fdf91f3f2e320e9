// Stand-in for Minecraft 26.x: the loaded advancements (data/<ns>/advancement/**.json).
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import org.jetbrains.annotations.Nullable;

public class ServerAdvancementManager {
    private static final String FOLDER = "advancement";
    private Map<Identifier, AdvancementHolder> advancements = Map.of();

    /**
     * The registries argument is ignored here, unlike Minecraft, which parses advancements with
     * it; no advancement tree is built either, so parents are never linked or checked.
     */
    public ServerAdvancementManager(HolderLookup.Provider registries) {}

    public void reload(ResourceManager manager) {
        Map<Identifier, AdvancementHolder> map = new LinkedHashMap<>();
        for (Map.Entry<Identifier, Resource> e : manager.listResources(FOLDER, id -> id.getPath().endsWith(".json")).entrySet()) {
            String path = e.getKey().getPath();
            Identifier id = Identifier.fromNamespaceAndPath(e.getKey().getNamespace(), path.substring(FOLDER.length() + 1, path.length() - 5));
            try (Reader r = e.getValue().openAsReader()) {
                JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                map.put(id, new AdvancementHolder(id, Advancement.fromJson(json)));
            } catch (Exception ex) {
                System.err.println("Parsing error loading custom advancement " + id + ": " + ex.getMessage());
            }
        }
        this.advancements = map;
    }
    @Nullable public AdvancementHolder get(Identifier id) { return advancements.get(id); }
}
