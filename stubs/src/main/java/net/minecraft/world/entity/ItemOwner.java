// Stand-in for Minecraft 26.x: something that holds an item (for item model properties).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public interface ItemOwner {
    Level level();
}
