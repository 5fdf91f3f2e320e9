// Stand-in for NeoForge: NeoForge's own registries (condition codecs ...) and the lookup of any live registry by key.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.common.conditions.*;

public final class NeoForgeRegistries {
    private NeoForgeRegistries() {}

    public static final class Keys {
        private Keys() {}
        public static final ResourceKey<Registry<MapCodec<? extends ICondition>>> CONDITION_CODECS = key("condition_codecs");

        private static <T> ResourceKey<Registry<T>> key(String name) { return ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", name)); }
    }

    public static final Registry<MapCodec<? extends ICondition>> CONDITION_SERIALIZERS = new MappedRegistry<>(Keys.CONDITION_CODECS);

    static {
        reg("true", TrueCondition.CODEC);
        reg("false", FalseCondition.CODEC);
        reg("not", NotCondition.CODEC);
        reg("and", AndCondition.CODEC);
        reg("or", OrCondition.CODEC);
        reg("mod_loaded", ModLoadedCondition.CODEC);
    }

    private static void reg(String name, MapCodec<? extends ICondition> codec) {
        Registry.register(CONDITION_SERIALIZERS, Identifier.fromNamespaceAndPath("neoforge", name), codec);
    }

    // The live registry for a key: built-in, NeoForge's, or the server's data-driven one.
    public static <T> Registry<T> lookup(ResourceKey<? extends Registry<T>> key) {
        BuiltInRegistries.REGISTRY.key(); // makes sure the built-in registries exist
        CONDITION_SERIALIZERS.key();
        return MappedRegistry.live(key);
    }
}
