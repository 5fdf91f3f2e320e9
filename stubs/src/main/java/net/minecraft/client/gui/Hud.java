// Stand-in for Minecraft 26.x: the in-game HUD's visibility (F1 hides it).
package net.minecraft.client.gui;

public class Hud {
    private boolean hidden;

    public boolean isHidden() { return hidden; }
}
