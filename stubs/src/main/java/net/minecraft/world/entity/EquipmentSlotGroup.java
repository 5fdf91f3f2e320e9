// Stand-in for Minecraft 26.x: the equipment slots an item's attribute modifier applies in.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    MAINHAND(EquipmentSlot.MAINHAND);
    private final EquipmentSlot slot;
    EquipmentSlotGroup(EquipmentSlot slot) { this.slot = slot; }
    public boolean test(EquipmentSlot slot) { return slot == this.slot; }
}
