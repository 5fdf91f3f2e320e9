// Stand-in for Minecraft 26.x: the armour piece kinds with their equipment slot and durability multiplier.
package net.minecraft.world.item.equipment;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.EquipmentSlot;

public enum ArmorType implements StringRepresentable {
    HELMET(EquipmentSlot.HEAD, 11, "helmet"), CHESTPLATE(EquipmentSlot.CHEST, 16, "chestplate"), LEGGINGS(EquipmentSlot.LEGS, 15, "leggings"),
    BOOTS(EquipmentSlot.FEET, 13, "boots"), BODY(EquipmentSlot.BODY, 16, "body");
    private final EquipmentSlot slot; private final int unitDurability; private final String name;
    ArmorType(EquipmentSlot slot, int unitDurability, String name) { this.slot = slot; this.unitDurability = unitDurability; this.name = name; }
    public int getDurability(int factor) { return unitDurability * factor; }
    public EquipmentSlot getSlot() { return slot; }
    @Override public String getSerializedName() { return name; }
}
