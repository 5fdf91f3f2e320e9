/*
 * Exposes a battery stack's visual stage as a numeric item model property, so a range-select model
 * can pick a variant per stage. The property has no parameters, so its codec is a unit codec that
 * always decodes to the same instance.
 */
package dev.callazo.outpostzero.client.itemmodel;

import com.mojang.serialization.MapCodec;

import dev.callazo.outpostzero.item.BatteryItem;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record BatteryStageItemModelProperty() implements RangeSelectItemModelProperty {
    public static final MapCodec<BatteryStageItemModelProperty> MAP_CODEC =
            MapCodec.unit(new BatteryStageItemModelProperty());

    @Override
    public float get(
            final @NotNull ItemStack stack,
            final @Nullable ClientLevel level,
            final @Nullable ItemOwner owner,
            final int seed
    ) {
        // The level, owner and seed are ignored; the value depends on the stack alone.
        return BatteryItem.getVisualStagePredicate(stack);
    }

    @Override
    public @NotNull MapCodec<BatteryStageItemModelProperty> type() {
        return MAP_CODEC;
    }
}
