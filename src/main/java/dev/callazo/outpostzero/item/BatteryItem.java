/*
 * A single-stack battery item whose charge lives in the BATTERY_ENERGY data component, clamped to
 * the flashlight battery maximum. Whenever the charge reaches zero, a BatteryEmpty flag is
 * mirrored into custom data. Static helpers read, set and drain the charge, and turn it into a
 * percentage, a 0–5 visual stage for model predicates, a bar colour and tooltip text. A stack
 * without the component reads as fully charged.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzDataComponents;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.util.TooltipHelper;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BatteryItem extends Item {
    /**
     * Set to true in custom data when energy reaches 0, and removed once energy is positive again.
     */
    private static final String TAG_BATTERY_EMPTY = "BatteryEmpty";
    private final String tooltipKey;

    public BatteryItem(Properties props, @NotNull String tooltipKey) {
        super(props.stacksTo(1));
        this.tooltipKey = tooltipKey;
    }
    @Nullable
    private static CompoundTag getCustomDataTag(@NotNull ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // copyTag returns a copy, so edits take effect only after setCustomDataTag writes the tag
        // back.
        return data != null ? data.copyTag() : null;
    }

    private static void setCustomDataTag(@NotNull ItemStack stack, @Nullable CompoundTag tag) {
        // A null or empty tag removes the component instead of storing empty custom data.
        if (tag == null || tag.isEmpty()) {
            stack.remove(DataComponents.CUSTOM_DATA);
            return;
        }
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static int getEnergy(@NotNull ItemStack stack) {
        // A missing component counts as full charge, and stored values outside 0..max are clamped.
        return Math.max(0, Math.min(OpzDefaults.FLASHLIGHT_BATTERY_MAX_FE, stack.getOrDefault(OpzDataComponents.BATTERY_ENERGY.get(), OpzDefaults.FLASHLIGHT_BATTERY_MAX_FE)));
    }

    public static int getMaxEnergy() {
        return OpzDefaults.FLASHLIGHT_BATTERY_MAX_FE;
    }

    @NotNull
    public static ItemStack createEmptyBatteryStack() {
        ItemStack stack = new ItemStack(OpzItems.BATTERY.get());
        // Setting energy to 0 also marks the stack with the empty flag.
        setEnergy(stack, 0);
        return stack;
    }

    public static void setEnergy(@NotNull ItemStack stack, int energy) {
        int clamped = Math.max(0, Math.min(OpzDefaults.FLASHLIGHT_BATTERY_MAX_FE, energy));
        stack.set(OpzDataComponents.BATTERY_ENERGY.get(), clamped);

        CompoundTag tag = getCustomDataTag(stack);
        // At zero charge, custom data is created if needed just to hold the flag.
        if (clamped <= 0) {
            CompoundTag out = tag != null ? tag : new CompoundTag();
            out.putBoolean(TAG_BATTERY_EMPTY, true);
            setCustomDataTag(stack, out);
            return;
        }

        // Positive energy with no custom data means there is no flag to remove, so nothing else
        // changes.
        if (tag == null) {
            return;
        }
        tag.remove(TAG_BATTERY_EMPTY);
        setCustomDataTag(stack, tag);
    }

    public static void drainEnergy(@NotNull ItemStack stack, int amount) {
        if (amount <= 0) return;
        int current = getEnergy(stack);
        // Draining more than remains empties the battery: with 30 stored and an amount of 50,
        // extracted is 30 and the energy becomes 0.
        int extracted = Math.min(current, amount);
        setEnergy(stack, current - extracted);
    }

    public static boolean hasCharge(@NotNull ItemStack stack) {
        return getEnergy(stack) > 0;
    }

    public static int getChargePercent(@NotNull ItemStack stack) {
        int max = getMaxEnergy();
        if (max <= 0) return 0;
        // The percentage is rounded to the nearest whole number: with a max of 1000, an energy of
        // 995 gives 99.5, which rounds to 100.
        return Math.round(getEnergy(stack) * 100.0f / (float) max);
    }

    public static int getDisplayChargePercent(@NotNull ItemStack stack) {
        // Use raw capacity percentage for energy battery levels.
        return getChargePercent(stack);
    }

    public static int getVisualStage(@NotNull ItemStack stack) {
        return getVisualStageForEnergy(getEnergy(stack), getMaxEnergy());
    }

    private static int getVisualStageForEnergy(int energy, int max) {
        if (max <= 0) return 0;
        if (energy <= 0) return 0;
        if (energy >= max) return 5;
        // Stages round up in fifths of capacity: with a max of 1000, energy 1 gives stage 1, 400
        // gives 2 and 401 gives 3.
        return Math.max(1, (int) Math.ceil((energy * 5.0) / max));
    }

    public static float getVisualStagePredicate(@NotNull ItemStack stack) {
        // Maps stages 0..5 onto 0.0..1.0 in steps of 0.2.
        return getVisualStage(stack) / 5.0f;
    }

    public static int getBatteryBandBarColor(@NotNull ItemStack stack) {
        int percent = getChargePercent(stack);
        // The threshold is clamped to 0..100. Percentages at or below it get the darkest red.
        int lowThresholdPercent = Math.max(0, Math.min(100, OpzDefaults.FLASHLIGHT_LOW_BATTERY_FLICKER_THRESHOLD_PERCENT));

        // 60% and above is green, 40–59% orange, and anything above the threshold up to 39% red.
        // If the threshold is 40 or more, the red band is empty.
        if (percent >= 80) {
            return 0x55FF55;
        }
        if (percent >= 60) {
            return 0x55FF55;
        }
        if (percent >= 40) {
            return 0xCA5F15;
        }
        if (percent > lowThresholdPercent) {
            return 0xC01215;
        }
        return 0x6E0B0D;
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack,
                                @NotNull TooltipContext context,
                                @NotNull TooltipDisplay tooltipDisplay,
                                @NotNull Consumer<Component> consumer,
                                @NotNull TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipDisplay, consumer, flag);

        TooltipHelper.add(consumer, tooltipKey);

        int percent = getDisplayChargePercent(stack);
        // A rounded 0% shows "Empty": with a max of 1000, an energy of 4 gives 0.4, which rounds
        // to 0.
        if (percent <= 0) {
            TooltipHelper.addRaw(consumer, "Charge: Empty");
        } else {
            TooltipHelper.addRaw(consumer, "Charge: " + percent + "%");
        }
    }

    @Override
    public @NotNull InteractionResult use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        player.getItemInHand(hand);
        if (!level.isClientSide()) {
        }
        return InteractionResult.SUCCESS;
    }
}
