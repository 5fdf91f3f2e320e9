/*
 * Reports whether a flashlight stack is switched on as a numeric model property, so a range-select
 * item model can swap between off and on variants. The unit codec carries no data because the
 * property has no parameters.
 */
package dev.callazo.outpostzero.client.itemmodel;

import com.mojang.serialization.MapCodec;

import dev.callazo.outpostzero.item.FlashlightItem;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record FlashlightEnabledItemModelProperty() implements RangeSelectItemModelProperty {

    public static final MapCodec<FlashlightEnabledItemModelProperty> MAP_CODEC =
            MapCodec.unit(new FlashlightEnabledItemModelProperty());

    @Override
    public float get(
            final @NotNull ItemStack stack,
            final @Nullable ClientLevel level,
            final @Nullable ItemOwner owner,
            final int seed
    ) {
        // Only two values occur: 1.0 when enabled and 0.0 otherwise. Any threshold between them
        // separates the two variants, and level, owner and seed play no part.
        return FlashlightItem.isEnabled(stack) ? 1.0f : 0.0f;
    }

    @Override
    public @NotNull MapCodec<FlashlightEnabledItemModelProperty> type() {
        return MAP_CODEC;
    }
}
