// Stand-in for Minecraft 26.x: marker type of equipment asset keys (client model of worn items).
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
