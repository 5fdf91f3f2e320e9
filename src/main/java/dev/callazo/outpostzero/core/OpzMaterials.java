/*
 * Three iron-tier tool materials that share the iron incorrect-for-drops block tag, an
 * enchantability of 14 and the steel repair tag. They differ in durability (450, 400, 650), and
 * only the bat has an attack damage bonus, of 1.0.
 */
package dev.callazo.outpostzero.core;

import dev.callazo.outpostzero.tag.OpzItemTags;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ToolMaterial;

public class OpzMaterials {
    public static final ToolMaterial STEEL_MATERIAL = new ToolMaterial(
            BlockTags.INCORRECT_FOR_IRON_TOOL,
            450,
            0.0F,
            0.0F,
            14,
            OpzItemTags.REPAIRS_STEEL_TOOL
    );

    public static final ToolMaterial BASEBALL_BAT_MATERIAL = new ToolMaterial(
            BlockTags.INCORRECT_FOR_IRON_TOOL,
            400,
            0.0F,
            1.0F,
            14,
            OpzItemTags.REPAIRS_STEEL_TOOL
    );

    public static final ToolMaterial STEEL_MATERIAL_HOE = new ToolMaterial(
            BlockTags.INCORRECT_FOR_IRON_TOOL,
            650,
            0.0F,
            0.0F,
            14,
            OpzItemTags.REPAIRS_STEEL_TOOL
    );
}
