/*
 * Drinkable item that, on the server, applies a timed infection-chance reduction through
 * OpzInfectionManager and leaves a glass bottle. Drinking starts only while OpzInfectionCompat
 * reports infection resistance as active, and the tooltip shows the reduction to one decimal along
 * with the formatted duration.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.infection.OpzInfectionCompat;
import dev.callazo.outpostzero.infection.OpzInfectionManager;
import dev.callazo.outpostzero.util.TooltipHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public final class ResistanceTinctureItem extends Item {
    /**
     * Passed unchanged to applyTemporaryInfectionReduction and shown in the tooltip through
     * formatPercent.
     */
    private final double reductionPercent;
    private final int durationSeconds;
    private final String tooltipKey;

    public ResistanceTinctureItem(
        Properties properties,
        double reductionPercent,
        int durationSeconds,
        String tooltipKey
    ) {
        super(properties);
        this.reductionPercent = reductionPercent;
        this.durationSeconds = durationSeconds;
        this.tooltipKey = tooltipKey;
    }

    /**
     * 32 ticks, which is 1.6 seconds at the standard 20 ticks per second.
     */
    @Override
    public int getUseDuration(@NotNull ItemStack stack, @NotNull LivingEntity entity) {
        return 32;
    }

    @Override
    public @NotNull ItemUseAnimation getUseAnimation(@NotNull ItemStack stack) {
        return ItemUseAnimation.DRINK;
    }

    /**
     * When resistance is inactive the result is PASS, so drinking never starts and finishUsingItem
     * is never reached.
     */
    @Override
    public @NotNull InteractionResult use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        if (!OpzInfectionCompat.isInfectionResistanceActive()) {
            return InteractionResult.PASS;
        }
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    /**
     * Creative players keep the stack and get no bottle. Otherwise one item is used up: a last
     * item becomes the bottle returned to the hand, while a larger stack stays in hand and the
     * bottle goes to the inventory, or is dropped when it does not fit. Non-player users get a
     * bottle only when the stack empties.
     */
    @Override
    public @NotNull ItemStack finishUsingItem(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity entity) {
        if (!level.isClientSide()) {
            OpzInfectionManager.applyTemporaryInfectionReduction(entity, reductionPercent, durationSeconds);
        }

        if (entity instanceof Player player && player.getAbilities().instabuild) {
            return stack;
        }

        stack.shrink(1);
        if (stack.isEmpty()) {
            return new ItemStack(Items.GLASS_BOTTLE);
        }
        if (entity instanceof Player player) {
            ItemStack glassBottle = new ItemStack(Items.GLASS_BOTTLE);
            if (!player.getInventory().add(glassBottle)) {
                player.drop(glassBottle, false, net.minecraft.util.Prediction.SERVER_ONLY);
            }
        }
        return stack;
    }

    @Override
    public void appendHoverText(
        @NotNull ItemStack stack,
        @NotNull TooltipContext context,
        @NotNull TooltipDisplay tooltipDisplay,
        @NotNull java.util.function.Consumer<Component> consumer,
        @NotNull TooltipFlag flag
    ) {
        super.appendHoverText(stack, context, tooltipDisplay, consumer, flag);
        TooltipHelper.add(consumer, tooltipKey);
        TooltipHelper.add(
            consumer,
            Component.translatable(
                    "tooltip.outpostzero.infection_chance_reduction",
                    formatPercent(reductionPercent))
                .withStyle(ChatFormatting.YELLOW));
        TooltipHelper.add(
            consumer,
            Component.translatable(
                    "tooltip.outpostzero.infection_chance_reduction_duration",
                    OpzInfectionManager.formatDurationMinutesSeconds(durationSeconds))
                .withStyle(ChatFormatting.YELLOW));
    }

    /**
     * Locale.ROOT keeps '.' as the decimal separator: 12.5 prints as 12.5 and 10 as 10.0.
     */
    private static String formatPercent(double value) {
        return String.format(java.util.Locale.ROOT, "%.1f", value);
    }
}
