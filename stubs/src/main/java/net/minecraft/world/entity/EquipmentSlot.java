// Stand-in for Minecraft 26.x: the equipment slots of a living entity.
package net.minecraft.world.entity;

import java.util.List;

/**
 * Slots have no count limit here, whereas vanilla caps the armor, body and saddle slots at one
 * item.
 */
public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0, 0, "mainhand"), OFFHAND(Type.HAND, 1, 5, "offhand"),
    FEET(Type.HUMANOID_ARMOR, 0, 1, "feet"), LEGS(Type.HUMANOID_ARMOR, 1, 2, "legs"),
    CHEST(Type.HUMANOID_ARMOR, 2, 3, "chest"), HEAD(Type.HUMANOID_ARMOR, 3, 4, "head"),
    BODY(Type.ANIMAL_ARMOR, 0, 6, "body"), SADDLE(Type.SADDLE, 0, 7, "saddle");
    public static final List<EquipmentSlot> VALUES = List.of(values());
    private final Type type;
    private final int index, filterFlag;
    private final String name;
    EquipmentSlot(Type type, int index, int filterFlag, String name) { this.type = type; this.index = index; this.filterFlag = filterFlag; this.name = name; }
    public int getIndex(int base) { return base + index; }
    public String getSerializedName() { return name; }
    public enum Type { HAND, HUMANOID_ARMOR, ANIMAL_ARMOR, SADDLE }
}
