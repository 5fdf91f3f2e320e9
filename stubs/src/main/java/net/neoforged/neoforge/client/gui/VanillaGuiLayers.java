// Stand-in for NeoForge: the ids of the vanilla GUI layers, in drawing order.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier CAMERA_OVERLAYS = id("camera_overlays");
    public static final Identifier CROSSHAIR = id("crosshair");
    public static final Identifier HOTBAR = id("hotbar");
    public static final Identifier PLAYER_HEALTH = id("player_health");
    public static final Identifier ARMOR_LEVEL = id("armor_level");
    public static final Identifier FOOD_LEVEL = id("food_level");
    public static final Identifier AIR_LEVEL = id("air_level");
    public static final Identifier EXPERIENCE_BAR = id("experience_bar");
    public static final Identifier SELECTED_ITEM_NAME = id("selected_item_name");
    public static final Identifier EFFECTS = id("effects");
    public static final Identifier CHAT = id("chat");
    public static final Identifier TAB_LIST = id("tab_list");
    public static final Identifier SUBTITLE_OVERLAY = id("subtitle_overlay");
    /**
     * This order holds only these thirteen ids. The game's layer stack also has others, such as
     * the boss bar and the scoreboard sidebar.
     */
    public static final List<Identifier> ORDER = List.of(CAMERA_OVERLAYS, CROSSHAIR, HOTBAR, PLAYER_HEALTH, ARMOR_LEVEL, FOOD_LEVEL,
            AIR_LEVEL, EXPERIENCE_BAR, SELECTED_ITEM_NAME, EFFECTS, CHAT, TAB_LIST, SUBTITLE_OVERLAY);

    private VanillaGuiLayers() {}

    private static Identifier id(String path) { return Identifier.withDefaultNamespace(path); }
}
