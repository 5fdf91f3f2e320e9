// Stand-in for Minecraft 26.x: the unit value.
package net.minecraft.util;

public enum Unit { INSTANCE }
