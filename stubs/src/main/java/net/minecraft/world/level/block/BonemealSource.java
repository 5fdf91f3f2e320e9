// Stand-in for Minecraft 26.x: what applied bone meal (passed to isValidBonemealTarget).
package net.minecraft.world.level.block;

public enum BonemealSource { ITEM, DISPENSER, OTHER }
