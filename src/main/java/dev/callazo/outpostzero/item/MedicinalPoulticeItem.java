/*
 * Implements a timed use. use plays the apply sound on the server and starts the hold; the game
 * then counts down getUseDuration ticks in the bow pose; finishUsingItem applies the treatment on
 * the server and uses up one poultice. Releasing early never reaches finishUsingItem, so nothing
 * is healed or used up.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.registry.OpzEffects;
import dev.callazo.outpostzero.registry.OpzSounds;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Herbal poultice pressed onto a wound over {@value #USE_TICKS} ticks. Finishing stops bleeding and heals
 * {@value #HEAL_AMOUNT} health.
 */
public final class MedicinalPoulticeItem extends TooltipItem {
    /**
     * 40 ticks is two seconds at the normal 20 ticks per second.
     */
    private static final int USE_TICKS = 40;
    /**
     * Health points: 4.0 is two hearts.
     */
    private static final float HEAL_AMOUNT = 4.0F;

    public MedicinalPoulticeItem(Item.Properties properties, String tooltipKey) {
        super(properties, tooltipKey);
    }

    @Override
    public int getUseDuration(@NotNull ItemStack stack, @NotNull LivingEntity entity) {
        return USE_TICKS;
    }

    @Override
    public @NotNull ItemUseAnimation getUseAnimation(@NotNull ItemStack stack) {
        return ItemUseAnimation.BOW;
    }

    @Override
    public @NotNull InteractionResult use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        // The sound plays only on the server; a null player sends it to every nearby listener, the
        // user included.
        if (!level.isClientSide()) {
            level.playSound(null, player.blockPosition(), OpzSounds.MEDICINAL_POULTICE_APPLY.get(),
                    SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        player.startUsingItem(hand);
        // CONSUME reports success without a hand swing; the effects wait until finishUsingItem.
        return InteractionResult.CONSUME;
    }

    @Override
    public @NotNull ItemStack finishUsingItem(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity entity) {
        if (!level.isClientSide()) {
            entity.removeEffect(OpzEffects.BLEEDING);
            entity.heal(HEAL_AMOUNT);
            level.playSound(null, entity.blockPosition(), OpzSounds.MEDICINAL_POULTICE_FINISH.get(),
                    SoundSource.PLAYERS, 1.0F, 1.0F);
        }

        // Creative-mode players keep the stack; every other entity, non-players included, loses
        // one item.
        if (!(entity instanceof Player player && player.getAbilities().instabuild)) {
            stack.shrink(1);
        }
        return stack;
    }
}
