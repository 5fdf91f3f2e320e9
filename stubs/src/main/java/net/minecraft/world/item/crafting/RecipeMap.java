// Stand-in for Minecraft 26.x: the loaded recipes by key and by type.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class RecipeMap {
    public static final RecipeMap EMPTY = new RecipeMap(List.of());
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<RecipeHolder<?>>> byType = new LinkedHashMap<>();

    private RecipeMap(Iterable<RecipeHolder<?>> recipes) {
        for (RecipeHolder<?> h : recipes) {
            // A repeated key replaces the earlier holder in byKey while both stay listed in
            // byType; the game builds these maps with Guava's immutable builders, whose map
            // builder throws on a duplicate key.
            byKey.put(h.id(), h);
            byType.computeIfAbsent(h.value().getType(), t -> new ArrayList<>()).add(h);
        }
    }
    public static RecipeMap create(Iterable<RecipeHolder<?>> recipes) { return new RecipeMap(recipes); }
    public static RecipeMap createClient(Iterable<RecipeHolder<?>> recipes) { return new RecipeMap(recipes); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <I extends RecipeInput, T extends Recipe<I>> Collection<RecipeHolder<T>> byType(RecipeType<T> type) {
        return (Collection) Collections.unmodifiableList(byType.getOrDefault(type, List.of()));
    }
    public Collection<RecipeHolder<?>> values() { return Collections.unmodifiableCollection(byKey.values()); }
    @Nullable public RecipeHolder<?> byKey(ResourceKey<Recipe<?>> key) { return byKey.get(key); }
    public <I extends RecipeInput, T extends Recipe<I>> Stream<RecipeHolder<T>> getRecipesFor(RecipeType<T> type, I input, Level level) {
        return input.isEmpty() ? Stream.empty() : byType(type).stream().filter(h -> h.value().matches(input, level));
    }
}
