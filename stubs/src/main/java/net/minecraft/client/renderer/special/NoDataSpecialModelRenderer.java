// Stand-in for Minecraft 26.x: a special item model that needs nothing from the stack.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public interface NoDataSpecialModelRenderer extends SpecialModelRenderer<Void> {
    void submit(PoseStack pose, SubmitNodeCollector collector, int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor);

    @Override
    default void submit(@Nullable Void argument, PoseStack pose, SubmitNodeCollector collector, int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor) {
        submit(pose, collector, lightCoords, overlayCoords, hasFoil, outlineColor);
    }

    @Override default @Nullable Void extractArgument(ItemStack stack) { return null; }

    interface Unbaked extends SpecialModelRenderer.Unbaked<Void> {
        @Override @Nullable NoDataSpecialModelRenderer bake(SpecialModelRenderer.BakingContext context);
        @Override MapCodec<? extends NoDataSpecialModelRenderer.Unbaked> type();
    }
}
