/*
 * A block item for the industrial drum that carries a filled tank in the stack's custom data, as a
 * "Tank" compound with "Fluid" and "Amount" keys. getStoredFluid turns that tag into a FluidStack.
 * That FluidStack feeds both the tooltip and the stack-size rule that keeps filled drums from
 * stacking. setStoredTankTag and getStoredTankTag are the only points that write and read the tag.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.util.TooltipHelper;

import java.text.NumberFormat;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IndustrialDrumItem extends BlockItem {
    /**
     * Integer format with the default locale's grouping, so 12000 renders as "12,000" under an
     * English locale.
     */
    private static final NumberFormat NUMBER_FORMAT = NumberFormat.getIntegerInstance();
    private static final int CAPACITY_MB = OpzDefaults.INDUSTRIAL_DRUM_CAPACITY_MB;
    private final String tooltipKey;

    public IndustrialDrumItem(Supplier<? extends Block> block, Item.Properties props, String tooltipKey) {
        super(block.get(), props);
        this.tooltipKey = tooltipKey;
    }

    @Override
    public int getMaxStackSize(@NotNull ItemStack stack) {
        // A drum holding fluid stacks to one so each filled drum keeps its own contents. Empty
        // drums use the normal limit.
        return hasStoredTank(stack) ? 1 : super.getMaxStackSize(stack);
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack,
                                @NotNull Item.TooltipContext context,
                                @NotNull TooltipDisplay tooltipDisplay,
                                @NotNull Consumer<Component> consumer,
                                @NotNull TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipDisplay, consumer, flag);
        TooltipHelper.add(consumer, tooltipKey);

        FluidStack fluid = getStoredFluid(stack);
        int amount = fluid.getAmount();

        // Empty or non-positive contents show only the capacity. Otherwise the fluid name, amount
        // and capacity are formatted into one grey line.
        if (fluid.isEmpty() || amount <= 0) {
            TooltipHelper.add(consumer, "tooltip.outpostzero.industrial_drum.contents_empty");
            TooltipHelper.add(consumer, Component.translatable(
                    "tooltip.outpostzero.industrial_drum.capacity",
                    formatAmount(CAPACITY_MB)
            ).withStyle(ChatFormatting.GRAY));
            return;
        }

        TooltipHelper.add(consumer, Component.translatable(
                "tooltip.outpostzero.industrial_drum.contents",
                fluid.getHoverName(),
                formatAmount(amount),
                formatAmount(CAPACITY_MB)
        ).withStyle(ChatFormatting.GRAY));
    }

    private static String formatAmount(int amount) {
        return NUMBER_FORMAT.format(amount);
    }

    private static boolean hasStoredTank(@NotNull ItemStack stack) {
        return !getStoredFluid(stack).isEmpty();
    }

    private static @NotNull FluidStack getStoredFluid(@NotNull ItemStack stack) {
        // Every failed check yields EMPTY: a missing tag, a blank fluid id, a non-positive amount,
        // an id that does not parse or is not registered, or a fluid whose default state is empty.
        @Nullable CompoundTag tankTag = getStoredTankTag(stack);
        if (tankTag == null) {
            return FluidStack.EMPTY;
        }

        String fluidIdString = tankTag.getString("Fluid").orElse("");
        int amount = tankTag.getInt("Amount").orElse(0);

        if (fluidIdString.isEmpty() || amount <= 0) {
            return FluidStack.EMPTY;
        }

        @Nullable Identifier fluidId = Identifier.tryParse(fluidIdString);
        if (fluidId == null || !BuiltInRegistries.FLUID.containsKey(fluidId)) {
            return FluidStack.EMPTY;
        }

        Fluid fluid = BuiltInRegistries.FLUID.getValue(fluidId);
        if (fluid.defaultFluidState().isEmpty()) {
            return FluidStack.EMPTY;
        }

        return new FluidStack(fluid, amount);
    }

    public static void setStoredTankTag(@NotNull ItemStack stack, @NotNull CompoundTag tankTag) {
        // Works on a copy of the whole custom tag, so other keys survive. An empty tank tag
        // deletes "Tank", and if nothing else remains the component is removed instead of being
        // left as empty data.
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag customTag = customData.copyTag();

        if (tankTag.isEmpty()) {
            customTag.remove("Tank");
        } else {
            // The tank tag is copied so later changes by the caller don't alter what is stored.
            customTag.put("Tank", tankTag.copy());
        }

        if (customTag.isEmpty()) {
            stack.remove(DataComponents.CUSTOM_DATA);
            return;
        }

        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(customTag));
    }

    /**
     * Returns a copy of the "Tank" compound, or null when the stack has none, so callers can
     * modify the result freely.
     */
    public static @Nullable CompoundTag getStoredTankTag(@NotNull ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag customTag = customData.copyTag();
        return customTag.getCompound("Tank").map(CompoundTag::copy).orElse(null);
    }
}
