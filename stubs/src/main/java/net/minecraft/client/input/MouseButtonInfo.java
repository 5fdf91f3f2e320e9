// Stand-in for Minecraft 26.x: which mouse button (GLFW: 0 left, 1 right, 2 middle) and modifiers.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {}
