// Stand-in for Minecraft 26.x: a named criterion of an advancement (its trigger id as read from JSON).
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

public record Criterion(Identifier trigger) {}
