// Stand-in for Minecraft 26.x: where renderers submit what they draw (the stand-in's SubmitNodeStorage records it).
package net.minecraft.client.renderer;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The default submitItem ignores every argument, so a collector that does not override it records
 * nothing of the item; in Minecraft the method is abstract and each collector queues the item to
 * be drawn.
 */
public interface SubmitNodeCollector {
    void submitText(PoseStack pose, float x, float y, FormattedCharSequence text, boolean dropShadow, Font.DisplayMode mode,
                    int lightCoords, int color, int backgroundColor, int outlineColor);

    void submitModelPart(ModelPart part, PoseStack pose, RenderType renderType, int lightCoords, int overlayCoords,
                         @Nullable TextureAtlasSprite sprite, int tintColor, int outlineColor);

    <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType renderType, int lightCoords, int overlayCoords,
                         int tintColor, int outlineColor);

    void submitBlockModel(PoseStack pose, @Nullable BlockState state, List<BlockStateModelPart> parts, int lightCoords, int overlayCoords, int outlineColor);

    default void submitItem(PoseStack pose, ItemStack stack, @Nullable Identifier model, int lightCoords, int overlayCoords, int outlineColor) {}
}
