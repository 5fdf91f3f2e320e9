/*
 * Draws the chain-link fence gate as an item icon in the same way as the airlock door: two block
 * states, lower and upper, are pinned to a closed, south-facing, right-hinged pose, halved in size
 * and stacked in one cell. Unbaked is a fieldless, codec-identified factory whose bake returns a
 * new renderer. Each submit resolves both half models through one shared display context and sends
 * them to the collector, and getExtents reports the unit cube as the icon bounds.
 */
package dev.callazo.outpostzero.client.render.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import dev.callazo.outpostzero.registry.OpzBlocks;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.special.NoDataSpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Item-icon special renderer for the 2-tall chain-link fence gate.
 *
 * Works like {@link AirlockDoorSpecialRenderer}: both halves of the block are
 * submitted in a closed, south-facing pose.
 */
public final class ChainlinkFenceGateSpecialRenderer implements NoDataSpecialModelRenderer {

    /**
     * Shared across all submits; handed to the block model resolver for each half.
     */
    private static final BlockDisplayContext BLOCK_DISPLAY_CONTEXT = BlockDisplayContext.create();

    public static final class Unbaked implements NoDataSpecialModelRenderer.Unbaked {
        /**
         * The unit codec carries no data, so every decode returns this same Unbaked instance.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = MapCodec.unit(new Unbaked());

        @Override
        public @NotNull MapCodec<Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public ChainlinkFenceGateSpecialRenderer bake(@NotNull SpecialModelRenderer.BakingContext context) {
            // Nothing is taken from the baking context, since the gate's block models are looked
            // up through the client when submitting.
            return new ChainlinkFenceGateSpecialRenderer();
        }
    }

    @Override
    public void submit(PoseStack poseStack, @NotNull SubmitNodeCollector submitNodeCollector,
                       int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor) {
        // Fixing facing, hinge, open and powered makes the icon independent of the block's
        // defaults; the upper state is copied from this one with only the half changed.
        BlockState lower = OpzBlocks.CHAINLINK_FENCE_GATE.get().defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH)
                .setValue(BlockStateProperties.DOOR_HINGE, DoorHingeSide.RIGHT)
                .setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER)
                .setValue(BlockStateProperties.OPEN, false)
                .setValue(BlockStateProperties.POWERED, false);
        BlockState upper = lower.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER);

        // Scale the gate to half so both stacked halves fit into one item cell,
        // and shift it towards the middle of the cell.
        poseStack.pushPose();
        // Worked through: scaling by 0.5 then shifting puts the lower half at x 0.25 to 0.75, y 0
        // to 0.5 and z 0.40625 to 0.90625.
        poseStack.translate(0.25, 0.0, 0.40625);
        poseStack.scale(0.5f, 0.5f, 0.5f);

        submitBlock(lower, poseStack, submitNodeCollector, lightCoords, overlayCoords, outlineColor);

        // Pushed separately so the one-unit lift applies only to the upper half; at half scale it
        // moves that half to y 0.5 to 1.
        poseStack.pushPose();
        poseStack.translate(0.0, 1.0, 0.0);
        submitBlock(upper, poseStack, submitNodeCollector, lightCoords, overlayCoords, outlineColor);
        poseStack.popPose();

        // Matches the outer push so the caller's pose stack is left unchanged.
        poseStack.popPose();
    }

    private static void submitBlock(BlockState state, PoseStack poseStack,
                                    SubmitNodeCollector collector, int lightCoords,
                                    int overlayCoords, int outlineColor) {
        // Each half gets its own new render state, so the two resolved models never overwrite each
        // other.
        BlockModelRenderState blockState = new BlockModelRenderState();
        Minecraft.getInstance()
                .getBlockModelResolver()
                .update(blockState, state, BLOCK_DISPLAY_CONTEXT);
        blockState.submit(poseStack, collector, lightCoords, overlayCoords, outlineColor);
    }

    @Override
    public void getExtents(Consumer<Vector3fc> collector) {
        // All eight unit-cube corners; the stacked halves placed by submit sit inside this box.
        collector.accept(new Vector3f(0, 0, 0));
        collector.accept(new Vector3f(1, 0, 0));
        collector.accept(new Vector3f(0, 1, 0));
        collector.accept(new Vector3f(1, 1, 0));
        collector.accept(new Vector3f(0, 0, 1));
        collector.accept(new Vector3f(1, 0, 1));
        collector.accept(new Vector3f(0, 1, 1));
        collector.accept(new Vector3f(1, 1, 1));
    }
}
