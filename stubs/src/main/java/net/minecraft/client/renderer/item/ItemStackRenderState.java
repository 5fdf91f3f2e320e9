// Stand-in for Minecraft 26.x: an item stack's resolved model layers (model ids or special renderers) ready to submit.
package net.minecraft.client.renderer.item;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ItemStackRenderState {
    public record Layer(@Nullable Identifier model, @Nullable SpecialModelRenderer<?> special, @Nullable Object argument) {}

    ItemDisplayContext displayContext = ItemDisplayContext.NONE;
    ItemStack stack = ItemStack.EMPTY;
    final List<Layer> layers = new ArrayList<>();

    /**
     * Unlike Minecraft, whose clear also resets the display context to NONE, this stub resets only
     * the stack and the layers.
     */
    public void clear() { stack = ItemStack.EMPTY; layers.clear(); }
    public boolean isEmpty() { return layers.isEmpty(); }
    public List<Identifier> modelIds() { return layers.stream().map(Layer::model).filter(m -> m != null).toList(); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void submit(PoseStack pose, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {
        for (Layer layer : layers) {
            if (layer.special() != null) ((SpecialModelRenderer) layer.special()).submit(layer.argument(), pose, collector, lightCoords, overlayCoords, stack.hasFoil(), outlineColor);
            else collector.submitItem(pose, stack, layer.model(), lightCoords, overlayCoords, outlineColor);
        }
    }
}
