// Stand-in for Minecraft 26.x: the armor stand (holds equipment, no AI).
package net.minecraft.world.entity.decoration;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder createAttributes() { return LivingEntity.createLivingAttributes().add(Attributes.STEP_HEIGHT, 0.0); }
    @Override public boolean isPushable() { return false; }
    @Override protected void dropEquipment(ServerLevel level) {
        for (EquipmentSlot s : EquipmentSlot.values()) { ItemStack st = getItemBySlot(s); if (!st.isEmpty()) { spawnAtLocation(level, st); setItemSlot(s, ItemStack.EMPTY); } }
    }
}
