// Stand-in for Minecraft 26.x: a non-collection NBT value.
package net.minecraft.nbt;

public interface PrimitiveTag extends Tag {}
