// Stand-in for Minecraft 26.x: a key press given to a screen (GLFW key code).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public KeyEvent(int key) { this(key, 0, 0); }
    public boolean isEscape() { return key == 256; }
}
