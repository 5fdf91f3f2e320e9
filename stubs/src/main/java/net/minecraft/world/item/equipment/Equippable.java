// Stand-in for Minecraft 26.x: the equippable component (slot, equip sound, asset); use swaps it into its slot.
package net.minecraft.world.item.equipment;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import java.util.Optional;

public record Equippable(EquipmentSlot slot, Holder<SoundEvent> equipSound, Optional<ResourceKey<EquipmentAsset>> assetId, boolean swappable) {
    public static Builder builder(EquipmentSlot slot) { return new Builder(slot); }

    /**
     * Unlike the game, this never refuses a player who cannot use the slot, or worn gear with a
     * prevent-armor-change enchantment outside creative mode.
     */
    public InteractionResult swapWithEquipmentSlot(ItemStack stack, Player player) {
        ItemStack worn = player.getItemBySlot(slot);
        if (ItemStack.isSameItemSameComponents(stack, worn)) return InteractionResult.FAIL;
        ItemStack one = stack.copyWithCount(1);
        if (!player.level().isClientSide()) player.level().playSound(null, player.getX(), player.getY(), player.getZ(), equipSound.value(), net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
        player.setItemSlot(slot, one);
        if (stack.getCount() <= 1) return InteractionResult.SUCCESS.heldItemTransformedTo(worn.isEmpty() ? stack.copyWithCount(0) : worn.copy());
        stack.shrink(1);
        if (!worn.isEmpty()) player.getInventory().add(worn.copy());
        return InteractionResult.SUCCESS.heldItemTransformedTo(stack);
    }

    public static class Builder {
        private final EquipmentSlot slot;
        private Holder<SoundEvent> equipSound = SoundEvents.ARMOR_EQUIP_GENERIC;
        private Optional<ResourceKey<EquipmentAsset>> assetId = Optional.empty();
        private boolean swappable = true;
        Builder(EquipmentSlot slot) { this.slot = slot; }
        public Builder setEquipSound(Holder<SoundEvent> s) { equipSound = s; return this; }
        public Builder setAsset(ResourceKey<EquipmentAsset> a) { assetId = Optional.of(a); return this; }
        public Equippable build() { return new Equippable(slot, equipSound, assetId, swappable); }
    }
}
