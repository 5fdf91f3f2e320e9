/*
 * A block item for a lantern whose fuel is kept as "FuelTicks" in the block-entity data the stack
 * carries, with a separate "BeltLit" flag in custom data marking it lit while carried. drainFuel
 * removes one tick per call and unlights the lantern at zero. setEnabled refuses to light a
 * lantern with no fuel, which keeps the flag and the fuel consistent. The tooltip reads the same
 * FuelTicks value.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.util.LanternFuelTime;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jetbrains.annotations.NotNull;

public final class LanternBlockItem extends BlockItem {
    private static final String BELT_LIT_TAG = "BeltLit";

    public static int getFuelTicks(@NotNull ItemStack stack) {
        TypedEntityData<BlockEntityType<?>> blockEntityData = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        if (blockEntityData == null) {
            return 0;
        }

        // Missing block-entity data or a missing key reads as 0, and negative stored values clamp
        // to 0.
        return Math.max(0, blockEntityData.copyTagWithoutId().getIntOr("FuelTicks", 0));
    }

    /**
     * Without block-entity data there is no fuel, so the lantern is just unlit. Otherwise one tick
     * is removed, clamped at 0, and the data is rewritten under the same block-entity type.
     * FuelTicks 1 becomes 0 and unlights the lantern.
     */
    public static void drainFuel(@NotNull ItemStack stack) {
        TypedEntityData<BlockEntityType<?>> blockEntityData = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        if (blockEntityData == null) {
            setEnabled(stack, false);
            return;
        }

        CompoundTag tag = blockEntityData.copyTagWithoutId();
        int remaining = Math.max(0, tag.getIntOr("FuelTicks", 0) - 1);
        tag.putInt("FuelTicks", remaining);
        stack.set(DataComponents.BLOCK_ENTITY_DATA, TypedEntityData.of(blockEntityData.type(), tag));
        if (remaining == 0) {
            setEnabled(stack, false);
        }
    }

    /**
     * A missing custom-data component or a missing flag reads as unlit.
     */
    public static boolean isEnabled(@NotNull ItemStack stack) {
        return stack
                .getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag()
                .getBooleanOr(BELT_LIT_TAG, false);
    }

    /**
     * Lighting is recorded only while fuel remains, so enabling an empty lantern clears the flag
     * instead. If removing the flag leaves the tag empty, the custom-data component is dropped.
     */
    public static void setEnabled(@NotNull ItemStack stack, boolean enabled) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (enabled && getFuelTicks(stack) > 0) {
            tag.putBoolean(BELT_LIT_TAG, true);
        } else {
            tag.remove(BELT_LIT_TAG);
        }

        if (tag.isEmpty()) {
            stack.remove(DataComponents.CUSTOM_DATA);
        } else {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
    }

    public LanternBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack,
                                Item.@NotNull TooltipContext context,
                                @NotNull TooltipDisplay tooltipDisplay,
                                @NotNull Consumer<Component> consumer,
                                @NotNull TooltipFlag flag) {
        consumer.accept(
                Component.translatable("tooltip.outpostzero.lantern")
                        .withStyle(ChatFormatting.GRAY)
        );

        // The fuel line appears only when the block-entity data holds a FuelTicks value. A
        // negative stored value shows as zero time.
        TypedEntityData<BlockEntityType<?>> blockEntityData = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        if (blockEntityData == null) {
            return;
        }

        CompoundTag blockEntityTag = blockEntityData.copyTagWithoutId();
        Optional<Integer> savedFuelTicks = blockEntityTag.getInt("FuelTicks");
        if (savedFuelTicks.isEmpty()) {
            return;
        }

        int fuelTicks = Math.max(0, savedFuelTicks.get());
        consumer.accept(
                Component.translatable(
                        "tooltip.outpostzero.remaining_fuel",
                        Component.literal(LanternFuelTime.formatTicks(fuelTicks))
                                .withStyle(ChatFormatting.GOLD)
                ).withStyle(ChatFormatting.GRAY)
        );
    }
}
