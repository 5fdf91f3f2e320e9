// Stand-in for NeoForge: a data-load condition, decoded by its "type" from the registered condition codecs.
package net.neoforged.neoforge.common.conditions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.Function;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface ICondition {
    String CONDITIONS_KEY = "neoforge:conditions";

    Codec<ICondition> CODEC = Identifier.CODEC.dispatch("type",
            (ICondition c) -> NeoForgeRegistries.CONDITION_SERIALIZERS.getKey(c.codec()),
            (Identifier id) -> {
                MapCodec<? extends ICondition> codec = NeoForgeRegistries.CONDITION_SERIALIZERS.getValue(id);
                if (codec == null) throw new IllegalArgumentException("Unknown condition type: " + id);
                return codec;
            });
    Codec<List<ICondition>> LIST_CODEC = CODEC.listOf();

    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    static boolean conditionsMatched(List<ICondition> conditions, IContext context) {
        for (ICondition c : conditions) if (!c.test(context)) return false;
        return true;
    }

    // True when the object has no "neoforge:conditions" or all of them hold; an undecodable list fails.
    static boolean conditionsMatched(JsonObject json, IContext context) {
        JsonElement el = json.get(CONDITIONS_KEY);
        if (el == null) return true;
        List<ICondition> list;
        try {
            list = LIST_CODEC.parse(JsonOps.INSTANCE, el).result().orElse(null);
        } catch (RuntimeException e) {
            list = null;
        }
        return list != null && conditionsMatched(list, context);
    }

    interface IContext {
        IContext EMPTY = new IContext() {};
    }
}
