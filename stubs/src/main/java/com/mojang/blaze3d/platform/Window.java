// Stand-in for Blaze3D: the game window (sizes only; nothing is shown).
package com.mojang.blaze3d.platform;

public class Window {
    private int width = 854, height = 480;
    private int guiScale = 2;

    public int getGuiScaledWidth() { return (int) Math.ceil(width / (double) guiScale); }
    public int getGuiScaledHeight() { return (int) Math.ceil(height / (double) guiScale); }
}
