// Stand-in for Minecraft 26.x: resolves an item stack's model from assets/<ns>/items/<item>.json
// (model, range_dispatch, special, composite; condition/select take their fallback).
package net.minecraft.client.renderer.item;

import java.io.Reader;
import java.util.Optional;
import java.util.function.Supplier;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ItemModelResolver {
    private final Supplier<ResourceManager> resources;
    private final EntityModelSet entityModels;

    public ItemModelResolver(Supplier<ResourceManager> resources, EntityModelSet entityModels) { this.resources = resources; this.entityModels = entityModels; }

    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, @Nullable Level level, @Nullable ItemOwner owner, int seed) {
        state.clear();
        if (stack.isEmpty()) return;
        state.stack = stack;
        state.displayContext = context;
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        Optional<JsonObject> def = read(Identifier.fromNamespaceAndPath(id.getNamespace(), "items/" + id.getPath() + ".json"));
        // When there is no definition file, this stub falls back to the model item/<path>.
        // Minecraft shows its missing model instead.
        if (def.isPresent() && def.get().has("model")) resolve(state, def.get().get("model"), stack, level instanceof ClientLevel cl ? cl : null, owner);
        else state.layers.add(new ItemStackRenderState.Layer(Identifier.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath()), null, null));
    }


    private void resolve(ItemStackRenderState state, @Nullable JsonElement element, ItemStack stack, @Nullable ClientLevel level, @Nullable ItemOwner owner) {
        if (element == null || !element.isJsonObject()) return;
        JsonObject m = element.getAsJsonObject();
        // Any type not listed below adds no layer and gives no error. Minecraft rejects an item
        // definition with an unknown type when resources load.
        String type = m.get("type").getAsString().replace("minecraft:", "");
        switch (type) {
            // The entry's tints are not read. Minecraft applies them to the model's layers.
            case "model" -> state.layers.add(new ItemStackRenderState.Layer(Identifier.parse(m.get("model").getAsString()), null, null));
            case "range_dispatch" -> resolve(state, RangeSelectItemModelProperties.select(m, stack, level, owner), stack, level, owner);
            case "composite" -> m.getAsJsonArray("models").forEach(e -> resolve(state, e, stack, level, owner));
            case "condition" -> resolve(state, m.get("on_false"), stack, level, owner);
            case "select" -> resolve(state, m.get("fallback"), stack, level, owner);
            case "special" -> {
                SpecialModelRenderer<?> r = SpecialModelRenderers.bake(m.getAsJsonObject("model"), new SpecialModelRenderer.BakingContext.Simple(entityModels));
                Identifier base = m.has("base") ? Identifier.parse(m.get("base").getAsString()) : null;
                if (r != null) state.layers.add(new ItemStackRenderState.Layer(base, r, r.extractArgument(stack)));
            }
            default -> {}
        }
    }

    private Optional<JsonObject> read(Identifier file) {
        Optional<Resource> res = resources.get().getResource(file);
        if (res.isEmpty()) return Optional.empty();
        try (Reader r = res.get().openAsReader()) {
            return Optional.of(JsonParser.parseReader(r).getAsJsonObject());
        } catch (Exception e) {
            return Optional.empty();
        }
    }
}
