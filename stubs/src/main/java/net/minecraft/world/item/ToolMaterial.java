// Stand-in for Minecraft 26.x: a tool tier (blocks it cannot drop, durability, speed, damage bonus, enchantability, repair tag).
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record ToolMaterial(TagKey<Block> incorrectBlocksForDrops, int durability, float speed, float attackDamageBonus, int enchantmentValue, TagKey<Item> repairItems) {
}
