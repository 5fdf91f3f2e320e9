// Stand-in for Minecraft 26.x: the server's reloadable data registries (loot tables from data/*/loot_table/**.json).
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.loot.LootTable;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;
import java.io.Reader;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public final class ReloadableServerRegistries {
    private static final Logger LOGGER = LogManager.getLogger("ReloadableServerRegistries");
    private ReloadableServerRegistries() {}

    public static class Holder {
        @Nullable private final HolderLookup.Provider registries;
        private MappedRegistry<LootTable> lootTables = new MappedRegistry<>(Registries.LOOT_TABLE);

        public Holder(@Nullable HolderLookup.Provider registries) { this.registries = registries; }

        public void reload(ResourceManager resources) {
            RecipeManager.bootstrap();
            // Only loot tables are loaded in this stub; Minecraft's reload also fills the
            // predicate and item modifier registries.
            MappedRegistry<LootTable> tables = new MappedRegistry<>(Registries.LOOT_TABLE);
            Map<Identifier, Resource> files = resources.listResources("loot_table", id -> id.getPath().endsWith(".json"));
            for (Map.Entry<Identifier, Resource> e : files.entrySet()) {
                String path = e.getKey().getPath();
                Identifier id = Identifier.fromNamespaceAndPath(e.getKey().getNamespace(), path.substring("loot_table/".length(), path.length() - ".json".length()));
                ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE, id);
                try (Reader r = e.getValue().openAsReader()) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    LootTable table = RecipeManager.conditionsMet(json) ? LootTable.fromJson(json, key) : LootTable.EMPTY;
                    Registry.register(tables, key, table);
                } catch (Exception ex) {
                    LOGGER.error("Couldn't parse loot table {}: {}", id, ex.toString());
                }
            }
            lootTables = tables;
            LOGGER.info("Loaded {} loot tables", tables.size());
        }

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            LootTable t = lootTables.getValue(key);
            return t != null ? t : LootTable.EMPTY;
        }
        public HolderLookup.Provider lookup() {
            return new HolderLookup.Provider() {
                public Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() {
                    Stream<ResourceKey<? extends Registry<?>>> own = Stream.of(Registries.LOOT_TABLE);
                    return registries == null ? own : Stream.concat(own, registries.listRegistryKeys());
                }
                @SuppressWarnings("unchecked")
                public <T> Optional<? extends HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                    if (key.equals(Registries.LOOT_TABLE)) return Optional.of((HolderLookup.RegistryLookup<T>) (Object) lootTables);
                    return registries == null ? Optional.empty() : registries.lookup(key);
                }
            };
        }
    }
}
