// Stand-in for Minecraft 26.x: client info of equipment assets; the layer types armour models are asked for.
package net.minecraft.client.resources.model;

public record EquipmentClientInfo() {
    public enum LayerType { HUMANOID, HUMANOID_LEGGINGS, HUMANOID_BABY, WINGS, WOLF_BODY, HORSE_BODY, LLAMA_BODY, PIG_SADDLE }
}
