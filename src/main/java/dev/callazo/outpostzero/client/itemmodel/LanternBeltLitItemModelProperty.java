/*
 * Feeds a numeric item model property that tells a range-select model whether a lantern stack
 * should look lit. Like the other properties, it has no parameters and uses a unit codec.
 */
package dev.callazo.outpostzero.client.itemmodel;

import com.mojang.serialization.MapCodec;

import dev.callazo.outpostzero.item.LanternBlockItem;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record LanternBeltLitItemModelProperty() implements RangeSelectItemModelProperty {

    public static final MapCodec<LanternBeltLitItemModelProperty> MAP_CODEC =
            MapCodec.unit(new LanternBeltLitItemModelProperty());

    @Override
    public float get(
            final @NotNull ItemStack stack,
            final @Nullable ClientLevel level,
            final @Nullable ItemOwner owner,
            final int seed
    ) {
        // Both conditions must hold. An enabled lantern with 0 fuel ticks returns 0.0, as does a
        // disabled one with fuel left; only an enabled lantern with fuel above 0 gives 1.0.
        return LanternBlockItem.isEnabled(stack) && LanternBlockItem.getFuelTicks(stack) > 0 ? 1.0f : 0.0f;
    }

    @Override
    public @NotNull MapCodec<LanternBeltLitItemModelProperty> type() {
        return MAP_CODEC;
    }
}
