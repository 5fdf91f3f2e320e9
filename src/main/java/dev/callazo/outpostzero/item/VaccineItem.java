/*
 * Handles the end of a consumable use. It runs the sound and effects on the server, then the
 * inherited consumption, then gives back an empty syringe unless the user is a creative player.
 * The syringe replaces the hand stack when that stack ran out. Otherwise it goes into the
 * inventory, is dropped if the inventory is full, or is spawned at a non-player user.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.infection.OpzInfectionManager;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.registry.OpzSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Vaccine syringe. Injecting yourself (its consumable use) plays the injection sound, applies the configured cure
 * and immunity (OpzInfectionManager) and leaves an empty syringe. Injecting villagers and traders is done by
 * EventHandler, which leaves this self-use to the item.
 */
public final class VaccineItem extends TooltipItem {
    public VaccineItem(Item.Properties properties, String tooltipKey) {
        super(properties, tooltipKey);
    }

    @Override
    public @NotNull ItemStack finishUsingItem(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity entity) {
        if (!level.isClientSide()) {
            level.playSound(null, entity.blockPosition(), OpzSounds.INJECTION.get(), SoundSource.PLAYERS, 1.1F, 1.0F);
            // Runs before the inherited call, which may shrink the stack, so the effects read the
            // stack while it still holds the vaccine being used.
            OpzInfectionManager.applyMedicalItemEffects(entity, stack);
        }

        // The returned stack is what stays in the hand after the inherited consumption.
        ItemStack remaining = super.finishUsingItem(stack, level, entity);

        if (entity instanceof Player player && player.getAbilities().instabuild) {
            return remaining;
        }

        ItemStack emptySyringe = new ItemStack(OpzItems.EMPTY_SYRINGE.get());
        // A used-up stack is replaced by the syringe in the hand; for example, a stack of 1
        // becomes one empty syringe.
        if (remaining.isEmpty()) {
            return emptySyringe;
        }

        if (entity instanceof Player player) {
            // A full inventory drops the syringe at the player instead of losing it.
            if (!player.getInventory().add(emptySyringe)) {
                player.drop(emptySyringe, false, Prediction.SERVER_ONLY);
            }
        } else if (level instanceof ServerLevel serverLevel) {
            // Non-player users drop the syringe on the ground; this needs a server level.
            entity.spawnAtLocation(serverLevel, emptySyringe);
        }
        return remaining;
    }
}
