// Stand-in for Minecraft 26.x: the special model renderer types by id; bakes the one an item model JSON names.
package net.minecraft.client.renderer.special;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public final class SpecialModelRenderers {
    private static final Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> ID_MAPPER = new LinkedHashMap<>();

    private SpecialModelRenderers() {}

    public static void register(Identifier id, MapCodec<? extends SpecialModelRenderer.Unbaked<?>> codec) {
        if (ID_MAPPER.putIfAbsent(id, codec) != null) throw new IllegalStateException("Duplicate special model renderer " + id);
    }

    // Bakes {"type": "<id>", ...} (the "model" object of a "minecraft:special" item model).
    public static @Nullable SpecialModelRenderer<?> bake(JsonObject model, SpecialModelRenderer.BakingContext context) {
        MapCodec<? extends SpecialModelRenderer.Unbaked<?>> codec = ID_MAPPER.get(Identifier.parse(model.get("type").getAsString()));
        if (codec == null) return null;
        return codec.codec().parse(JsonOps.INSTANCE, model).getOrThrow().bake(context);
    }
}
