// Stand-in for Minecraft 26.x: the skull models and textures of each skull type (vanilla and mod-registered).
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.object.skull.SkullModelBase;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.SkullBlock;

import org.jetbrains.annotations.Nullable;

public final class SkullBlockRenderer {
    /**
     * Both maps start empty, so vanilla skull types give null until registered; the real renderer
     * comes filled with them.
     */
    private static final Map<SkullBlock.Type, Function<EntityModelSet, SkullModelBase>> MODELS = new HashMap<>();
    private static final Map<SkullBlock.Type, Identifier> SKIN_BY_TYPE = new HashMap<>();

    private SkullBlockRenderer() {}

    public static void register(SkullBlock.Type type, Function<EntityModelSet, SkullModelBase> factory, Identifier texture) {
        MODELS.put(type, factory);
        SKIN_BY_TYPE.put(type, texture);
    }

    public static @Nullable SkullModelBase createModel(EntityModelSet models, SkullBlock.Type type) {
        Function<EntityModelSet, SkullModelBase> f = MODELS.get(type);
        return f == null ? null : f.apply(models);
    }

    public static @Nullable Identifier getSkullTexture(SkullBlock.Type type) { return SKIN_BY_TYPE.get(type); }
}
