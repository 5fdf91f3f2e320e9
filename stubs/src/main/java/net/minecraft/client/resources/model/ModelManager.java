// Stand-in for Minecraft 26.x: finds and bakes (lazily, per block state) the model of a block state from
// assets/<ns>/blockstates/<block>.json: "variants" entries matching the state; a variant with "type" is a custom
// (mod-registered) model; a variant with "model" becomes a plain full cube textured from that model's JSON.
package net.minecraft.client.resources.model;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.math.Quadrant;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.cuboid.CuboidFace;
import net.minecraft.client.resources.model.cuboid.FaceBakery;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.client.model.block.CustomUnbakedBlockStateModel;

import org.joml.Vector3f;

public class ModelManager implements ModelBaker, ModelBaker.Materials {
    private static final Map<Identifier, MapCodec<? extends CustomUnbakedBlockStateModel>> CUSTOM_TYPES = new LinkedHashMap<>();
    private final Supplier<ResourceManager> resources;
    private final Map<BlockState, BlockStateModel> byState = new HashMap<>();
    private final Map<Identifier, ResolvedModel> models = new HashMap<>();
    private final Map<Identifier, Material.Baked> materials = new HashMap<>();

    public ModelManager(Supplier<ResourceManager> resources) { this.resources = resources; }

    public static void registerCustomType(Identifier id, MapCodec<? extends CustomUnbakedBlockStateModel> codec) {
        if (CUSTOM_TYPES.putIfAbsent(id, codec) != null) throw new IllegalStateException("Duplicate block state model type " + id);
    }



    /**
     * Each state's model is baked on first request and then kept, where Minecraft bakes every
     * block state model during a resource reload.
     */
    public BlockStateModel getBlockStateModel(BlockState state) { return byState.computeIfAbsent(state, this::load); }

    private Optional<JsonObject> readJson(Identifier file) {
        Optional<Resource> res = resources.get().getResource(file);
        if (res.isEmpty()) return Optional.empty();
        try (Reader r = res.get().openAsReader()) {
            return Optional.of(JsonParser.parseReader(r).getAsJsonObject());
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    private BlockStateModel load(BlockState state) {
        Identifier block = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        Optional<JsonObject> json = readJson(Identifier.fromNamespaceAndPath(block.getNamespace(), "blockstates/" + block.getPath() + ".json"));
        // Only the variants form is read here, so a multipart blockstate file gives the
        // missing-texture cube, where Minecraft renders its parts.
        if (json.isPresent() && json.get().has("variants")) {
            for (Map.Entry<String, JsonElement> e : json.get().getAsJsonObject("variants").entrySet()) {
                if (!matches(state, e.getKey())) continue;
                JsonElement v = e.getValue();
                // Only the first entry of a variant list is used, where Minecraft picks among the
                // entries by weight for each block position.
                return bakeVariant(v.isJsonArray() ? v.getAsJsonArray().get(0).getAsJsonObject() : v.getAsJsonObject());
            }
        }
        return cube(new Material(Material.MISSING).bake(), BlockModelRotation.IDENTITY);
    }

    private static boolean matches(BlockState state, String key) {
        if (key.isEmpty() || key.equals("normal")) return true;
        for (String cond : key.split(",")) {
            String[] kv = cond.split("=", 2);
            Property<?> prop = state.getBlock().getStateDefinition().getProperty(kv[0]);
            if (prop == null || kv.length < 2 || !name(state, prop).equals(kv[1])) return false;
        }
        return true;
    }

    private static <T extends Comparable<T>> String name(BlockState state, Property<T> prop) { return prop.getName(state.getValue(prop)); }

    private BlockStateModel bakeVariant(JsonObject variant) {
        if (variant.has("type")) {
            Identifier type = Identifier.parse(variant.get("type").getAsString());
            MapCodec<? extends CustomUnbakedBlockStateModel> codec = CUSTOM_TYPES.get(type);
            if (codec == null) throw new IllegalStateException("Unknown block state model type " + type);
            CustomUnbakedBlockStateModel unbaked = codec.codec().parse(JsonOps.INSTANCE, variant).getOrThrow();
            unbaked.resolveDependencies(this::getModel);
            return unbaked.bake(this);
        }
        Identifier modelId = variant.has("model") ? Identifier.parse(variant.get("model").getAsString()) : Material.MISSING;
        ResolvedModel model = getModel(modelId);
        BlockModelRotation rot = BlockModelRotation.get(
                Quadrant.parseJson(variant.has("x") ? variant.get("x").getAsInt() : 0),
                Quadrant.parseJson(variant.has("y") ? variant.get("y").getAsInt() : 0));
        TextureSlots slots = model.getTopTextureSlots();
        String slot = slots.getMaterial("particle") != null ? "particle" : slots.values().keySet().stream().findFirst().orElse("particle");
        return cube(resolveSlot(slots, slot, model), rot);
    }

    private BlockStateModel cube(Material.Baked material, BlockModelRotation rot) {
        QuadCollection.Builder b = new QuadCollection.Builder();
        for (Direction d : Direction.values()) {
            b.addCulledFace(d, FaceBakery.bakeQuad(this, new Vector3f(0, 0, 0), new Vector3f(16, 16, 16),
                    new CuboidFace(d, -1, "", null, Quadrant.R0), material, d, rot, null, null, 0));
        }
        List<BlockStateModelPart> parts = new ArrayList<>();
        parts.add(new SimpleModelWrapper(b.build(), true, material));
        return new BlockStateModel.Simple(parts, material);
    }

    // A model JSON (assets/<ns>/models/<path>.json) with its parents' texture slots merged in.
    @Override
    public ResolvedModel getModel(Identifier id) {
        ResolvedModel known = models.get(id);
        if (known != null) return known;
        TextureSlots slots = TextureSlots.EMPTY;
        Identifier cur = id;
        for (int depth = 0; cur != null && depth < 16; depth++) {
            Optional<JsonObject> json = readJson(Identifier.fromNamespaceAndPath(cur.getNamespace(), "models/" + cur.getPath() + ".json"));
            if (json.isEmpty()) break;
            if (json.get().has("textures")) {
                Map<String, String> m = new LinkedHashMap<>();
                json.get().getAsJsonObject("textures").entrySet().forEach(e -> m.put(e.getKey(), e.getValue().getAsString()));
                slots = slots.withParent(new TextureSlots(m));
            }
            cur = json.get().has("parent") ? Identifier.parse(json.get().get("parent").getAsString()) : null;
        }
        TextureSlots finalSlots = slots;
        ResolvedModel model = new ResolvedModel() {
            @Override public Identifier id() { return id; }
            @Override public TextureSlots getTopTextureSlots() { return finalSlots; }
        };
        models.put(id, model);
        return model;
    }

    @Override public Materials materials() { return this; }
    @Override public Material.Baked get(Material material, ResolvedModel owner) { return materials.computeIfAbsent(material.texture(), t -> material.bake()); }
}
