// Stand-in for Minecraft 26.x: the layer definitions (vanilla ones the stand-in knows, plus those mods register) and baking.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.object.skull.SkullModel;

public class EntityModelSet {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> REGISTERED = new LinkedHashMap<>();
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /**
     * Only six vanilla layers are prebuilt. PLAYER_SLIM gets the same four-pixel-wide arms as
     * PLAYER, while the game's slim player model has three-pixel arms.
     */
    public EntityModelSet() {
        roots.put(ModelLayers.PLAYER, LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0), 64, 64));
        roots.put(ModelLayers.PLAYER_SLIM, LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0), 64, 64));
        roots.put(ModelLayers.ZOMBIE, LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0), 64, 64));
        roots.put(ModelLayers.ZOMBIE_HEAD, SkullModel.createHumanoidHeadLayer());
        roots.put(ModelLayers.PLAYER_HEAD, SkullModel.createHumanoidHeadLayer());
        roots.put(ModelLayers.SKELETON_SKULL, SkullModel.createMobHeadLayer());
    }

    public static void register(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
        if (REGISTERED.putIfAbsent(location, definition) != null) throw new IllegalStateException("Duplicate layer registration for " + location);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition def = roots.get(location);
        if (def == null && REGISTERED.containsKey(location)) {
            def = REGISTERED.get(location).get();
            roots.put(location, def);
        }
        if (def == null) throw new IllegalArgumentException("No model for layer " + location);
        return def.bakeRoot();
    }
}
