/*
 * Draws the gate's block item as a small 3D gate two blocks tall. renderByItem first builds fixed
 * lower and upper block states for a closed gate facing south. It then draws both halves through
 * the game's block render dispatcher in the cutout layer. The two nested pose pushes place the
 * upper half directly above the lower one, and both are undone before the method returns.
 */
package dev.callazo.outpostzero.client.render.item;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.callazo.outpostzero.block.ChainlinkFenceGateBlock;
import dev.callazo.outpostzero.registry.OpzBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;

/**
 * Renders the Chainlink Fence Gate item as a 3D 2-block-tall block-item.
 *
 * <p>The closed gate's lower half is rendered with its upper half stacked on
 * top, both scaled to half size and drawn in the cutout render layer.
 */
public final class ChainlinkFenceGateItemRenderer extends BlockEntityWithoutLevelRenderer {

    public ChainlinkFenceGateItemRenderer(final BlockEntityRenderDispatcher blockEntityRenderDispatcher,
                                          final EntityModelSet entityModelSet) {
        super(blockEntityRenderDispatcher, entityModelSet);
    }

    @Override
    public void renderByItem(@NotNull final ItemStack stack,
                             @NotNull final ItemDisplayContext context,
                             @NotNull final PoseStack poseStack,
                             @NotNull final MultiBufferSource buffer,
                             final int light,
                             final int overlay) {
        // An empty stack draws nothing and leaves the pose stack untouched.
        if (stack.isEmpty()) {
            return;
        }

        // Construct block states manually — the item stack has no block state data to read.
        final BlockState lower = OpzBlocks.CHAINLINK_FENCE_GATE.get().defaultBlockState()
            .setValue(ChainlinkFenceGateBlock.FACING, Direction.SOUTH)
            .setValue(ChainlinkFenceGateBlock.HINGE, DoorHingeSide.RIGHT)
            .setValue(ChainlinkFenceGateBlock.HALF, DoubleBlockHalf.LOWER)
            .setValue(ChainlinkFenceGateBlock.OPEN, false)
            .setValue(ChainlinkFenceGateBlock.POWERED, false)
            .setValue(ChainlinkFenceGateBlock.LINE_HIGH, false);
        // Deriving the upper state from the lower keeps every other property identical, so both
        // halves form one matching closed gate.
        final BlockState upper = lower.setValue(ChainlinkFenceGateBlock.HALF, DoubleBlockHalf.UPPER);

        final BlockRenderDispatcher blockRenderer = Minecraft.getInstance().getBlockRenderer();

        poseStack.pushPose();
        // This translation comes before the scale, so it is measured in full block units and
        // positions the already-shrunk model within the item's space.
        poseStack.translate(0.25, 0.0, 0.40625);
        // At half size the two stacked halves together span one block of height, so the item fits
        // the space of a single block.
        poseStack.scale(0.5f, 0.5f, 0.5f);

        // Lower half.
        blockRenderer.renderSingleBlock(lower, poseStack, buffer, light, overlay,
            ModelData.EMPTY, RenderType.cutout());

        // Upper half — one block up.
        poseStack.pushPose();
        // This shift runs under the 0.5 scale, so one model unit moves the upper half half a
        // block, which lands exactly on top of the lower half.
        poseStack.translate(0.0, 1.0, 0.0);

        blockRenderer.renderSingleBlock(upper, poseStack, buffer, light, overlay,
            ModelData.EMPTY, RenderType.cutout());

        // The two pops match the two pushes, so the caller's pose stack comes back as it was
        // given.
        poseStack.popPose();
        poseStack.popPose();
    }
}
