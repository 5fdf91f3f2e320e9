// Stand-in for Minecraft 26.x: reads data/*/recipe/**.json (NeoForge conditions honoured) into a RecipeMap and looks recipes up.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.conditions.ICondition;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class RecipeManager {
    private static final Logger LOGGER = LogManager.getLogger("RecipeManager");
    public static final String CONDITIONS_KEY = "neoforge:conditions";
    private final HolderLookup.Provider registries;
    private final RecipeMap recipes;

    public RecipeManager(HolderLookup.Provider registries) {
        this.registries = registries;
        this.recipes = RecipeMap.EMPTY;
    }

    private RecipeMap map() { return recipes; }

    public void reload(ResourceManager resources) {
        List<RecipeHolder<?>> loaded = new ArrayList<>();
        bootstrap();
        Map<Identifier, Resource> files = resources.listResources("recipe", id -> id.getPath().endsWith(".json"));
        for (Map.Entry<Identifier, Resource> e : files.entrySet()) {
            Identifier file = e.getKey();
            String path = file.getPath();
            Identifier id = Identifier.fromNamespaceAndPath(file.getNamespace(), path.substring("recipe/".length(), path.length() - ".json".length()));
            try (Reader r = e.getValue().openAsReader()) {
                JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                if (!conditionsMet(json)) { LOGGER.debug("Skipping recipe {}: conditions not met", id); continue; }
                Identifier type = Identifier.parse(json.get("type").getAsString());
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(type);
                if (serializer == null) { LOGGER.warn("Skipping recipe {}: unknown type {}", id, type); continue; }
                loaded.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id), serializer.fromJson(json)));
            } catch (Exception ex) {
                LOGGER.error("Parsing error loading recipe {}: {}", id, ex.toString());
            }
        }
        setRecipes(RecipeMap.create(loaded));
        LOGGER.info("Loaded {} recipes", loaded.size());
    }

    // the field is final as in the game (the mod's mixin makes it mutable); reload replaces it reflectively
    private void setRecipes(RecipeMap map) {
        try {
            var f = RecipeManager.class.getDeclaredField("recipes");
            f.setAccessible(true);
            f.set(this, map);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    // vanilla items and serializers must be registered before recipe and loot JSON is read
    public static void bootstrap() { java.util.Objects.requireNonNull(net.minecraft.world.item.Items.AIR); java.util.Objects.requireNonNull(RecipeSerializer.SHAPED_RECIPE); }

    public static boolean conditionsMet(JsonObject json) {
        JsonElement conds = json.get(CONDITIONS_KEY);
        if (conds == null) return true;
        for (JsonElement c : conds.isJsonArray() ? conds.getAsJsonArray().asList() : List.of(conds)) {
            Optional<ICondition> cond = ICondition.CODEC.parse(JsonOps.INSTANCE, c).result().map(x -> (ICondition) x);
            // Conditions are tested against ICondition.IContext.EMPTY rather than a context built
            // from the loaded data. A condition that fails to parse skips the recipe.
            if (cond.isEmpty() || !cond.get().test(ICondition.IContext.EMPTY)) return false;
        }
        return true;
    }

    /**
     * This has an empty body, whereas the game builds its item property sets and stonecutter
     * choices here, so nothing derived is prepared.
     */
    public void finalizeRecipeLoading(FeatureFlagSet features) {}
    public Collection<RecipeHolder<?>> getRecipes() { return map().values(); }
    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) { return Optional.ofNullable(map().byKey(key)); }
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return map().getRecipesFor(type, input, level).findFirst();
    }
}
