// Stand-in helper: reads ingredients and result stacks of recipe JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import java.util.ArrayList;
import java.util.List;

final class RecipeJson {
    private RecipeJson() {}

    static Item item(String id) {
        Identifier key = Identifier.parse(id);
        if (!BuiltInRegistries.ITEM.containsKey(key)) throw new JsonParseException("Unknown item '" + id + "'");
        return BuiltInRegistries.ITEM.getValue(key);
    }

    static Ingredient ingredient(JsonElement e) {
        if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            return s.startsWith("#") ? Ingredient.of(TagKey.create(Registries.ITEM, Identifier.parse(s.substring(1)))) : Ingredient.of(item(s));
        }
        if (e.isJsonArray()) {
            List<Item> items = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) items.add(item(x.isJsonObject() ? x.getAsJsonObject().get("item").getAsString() : x.getAsString()));
            return Ingredient.of(items.toArray(Item[]::new));
        }
        JsonObject o = e.getAsJsonObject();
        if (o.has("tag")) return Ingredient.of(TagKey.create(Registries.ITEM, Identifier.parse(o.get("tag").getAsString())));
        return Ingredient.of(item(o.get("item").getAsString()));
    }

    static ItemStack result(JsonElement e) {
        if (e.isJsonPrimitive()) return new ItemStack(item(e.getAsString()));
        JsonObject o = e.getAsJsonObject();
        String id = o.has("id") ? o.get("id").getAsString() : o.get("item").getAsString();
        ItemStack s = new ItemStack(item(id), o.has("count") ? o.get("count").getAsInt() : 1);
        if (o.has("components")) {
            // Components that fail to decode are dropped here without any error, leaving the stack
            // with its default components, whereas the game's recipe loading logs the failure and
            // skips the recipe.
            net.minecraft.core.component.DataComponentPatch.CODEC.parse(com.mojang.serialization.JsonOps.INSTANCE, o.get("components")).result().ifPresent(s::applyComponents);
        }
        return s;
    }

    static CraftingBookCategory category(JsonObject o) { return o.has("category") ? CraftingBookCategory.byName(o.get("category").getAsString()) : CraftingBookCategory.MISC; }
    static String group(JsonObject o) { return o.has("group") ? o.get("group").getAsString() : ""; }
}
