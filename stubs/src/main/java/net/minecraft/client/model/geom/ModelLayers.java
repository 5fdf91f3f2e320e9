// Stand-in for Minecraft 26.x: the vanilla model layers the stand-in knows.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

/**
 * Only seven of the game's many model layers are declared here.
 */
public final class ModelLayers {
    public static final ModelLayerLocation PLAYER = main("player");
    public static final ModelLayerLocation PLAYER_SLIM = main("player_slim");
    public static final ModelLayerLocation PLAYER_HEAD = main("player_head");
    public static final ModelLayerLocation ZOMBIE = main("zombie");
    public static final ModelLayerLocation ZOMBIE_HEAD = main("zombie_head");
    public static final ModelLayerLocation SKELETON_SKULL = main("skeleton_skull");
    public static final ModelLayerLocation ARMOR_STAND = main("armor_stand");

    private ModelLayers() {}

    private static ModelLayerLocation main(String name) { return new ModelLayerLocation(Identifier.withDefaultNamespace(name), "main"); }
}
