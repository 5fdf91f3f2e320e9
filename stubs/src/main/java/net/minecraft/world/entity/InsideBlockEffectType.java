// Stand-in for Minecraft 26.x: kinds of inside-block effects.
package net.minecraft.world.entity;

public enum InsideBlockEffectType { FREEZE, FIRE_IGNITE, LAVA_IGNITE, EXTINGUISH }
