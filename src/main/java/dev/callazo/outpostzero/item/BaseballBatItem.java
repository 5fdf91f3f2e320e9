/*
 * Plays a bat sound on each melee hit. The inherited hit handling runs first, then the sound plays
 * at the target's position rather than the attacker's.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.registry.OpzSounds;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/** Baseball bat: a sword-like melee weapon (from its properties) with its own hit sound. */
public final class BaseballBatItem extends TooltipItem {
    public BaseballBatItem(Item.Properties properties, String tooltipKey) {
        super(properties, tooltipKey);
    }

    @Override
    public void hurtEnemy(@NotNull ItemStack stack, @NotNull LivingEntity target, @NotNull LivingEntity attacker) {
        super.hurtEnemy(stack, target, attacker);
        // With no player passed, the server sends the sound to every nearby listener, the attacker
        // included.
        attacker.level().playSound(null, target.getX(), target.getY(), target.getZ(),
                OpzSounds.BASEBALL_BAT.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
