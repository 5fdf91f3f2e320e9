// Stand-in for Minecraft 26.x: the range-select item properties by id, and range_dispatch selection.
package net.minecraft.client.renderer.item.properties.numeric;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class RangeSelectItemModelProperties {
    private static final Map<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> ID_MAPPER = new LinkedHashMap<>();

    private RangeSelectItemModelProperties() {}

    public static void register(Identifier id, MapCodec<? extends RangeSelectItemModelProperty> codec) {
        if (ID_MAPPER.putIfAbsent(id, codec) != null) throw new IllegalStateException("Duplicate range select property " + id);
    }

    // For a "minecraft:range_dispatch" item model: the "model" of the last entry whose threshold <= value*scale, else "fallback".
    public static @Nullable JsonElement select(JsonObject rangeDispatch, ItemStack stack, @Nullable ClientLevel level, @Nullable ItemOwner owner) {
        Identifier id = Identifier.parse(rangeDispatch.get("property").getAsString());
        MapCodec<? extends RangeSelectItemModelProperty> codec = ID_MAPPER.get(id);
        // Unlike Minecraft, where an unknown property id makes the item model fail to decode, this
        // stub returns the fallback.
        if (codec == null) return rangeDispatch.get("fallback");
        RangeSelectItemModelProperty property = codec.codec().parse(JsonOps.INSTANCE, rangeDispatch).getOrThrow();
        float scale = rangeDispatch.has("scale") ? rangeDispatch.get("scale").getAsFloat() : 1f;
        // The seed argument is fixed at 0 here, where Minecraft passes the render seed.
        float value = property.get(stack, level, owner, 0) * scale;
        JsonElement chosen = rangeDispatch.get("fallback");
        float best = Float.NEGATIVE_INFINITY;
        for (JsonElement e : rangeDispatch.getAsJsonArray("entries")) {
            float t = e.getAsJsonObject().get("threshold").getAsFloat();
            if (t <= value && t >= best) { best = t; chosen = e.getAsJsonObject().get("model"); }
        }
        return chosen;
    }
}
