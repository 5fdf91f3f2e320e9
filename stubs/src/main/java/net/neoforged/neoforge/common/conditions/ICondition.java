// Stand-in for NeoForge: a data-load condition, decoded by its "type" from the registered condition codecs.
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.List;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface ICondition {
    String CONDITIONS_KEY = "neoforge:conditions";

    Codec<ICondition> CODEC = Identifier.CODEC.dispatch("type",
            (ICondition c) -> NeoForgeRegistries.CONDITION_SERIALIZERS.getKey(c.codec()),
            (Identifier id) -> {
                MapCodec<? extends ICondition> codec = NeoForgeRegistries.CONDITION_SERIALIZERS.getValue(id);
                // An unknown type throws IllegalArgumentException while decoding, where NeoForge's
                // registry name codec returns an error result instead.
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

    interface IContext {
        IContext EMPTY = new IContext() {};
    }
}
