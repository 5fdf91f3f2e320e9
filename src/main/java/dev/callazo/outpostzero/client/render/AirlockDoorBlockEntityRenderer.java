/*
 * Draws a sliding airlock door from its lower half's block entity. extractRenderState takes a
 * snapshot of the lower and upper block states, with OPEN forced to false. It resolves their
 * models into a RenderState that is reused between frames, and it records the slide amount
 * interpolated for the partial tick. submit then moves that closed model sideways by the slide
 * amount times the configured distance, in a direction set by the hinge. It adds a tiny depth
 * shift and a slight shrink, then draws each half. The widened bounding box and off-screen
 * rendering keep the door drawn while it sits outside its own block.
 */
package dev.callazo.outpostzero.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.callazo.outpostzero.block.entity.AirlockDoorBlockEntity;
import dev.callazo.outpostzero.core.OpzDefaults;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.Nullable;

/**
 * Renders an airlock door as its closed block model, slid sideways by the block
 * entity's slide amount. Both door halves are drawn from the lower half.
 */
public final class AirlockDoorBlockEntityRenderer
        implements BlockEntityRenderer<AirlockDoorBlockEntity, AirlockDoorBlockEntityRenderer.RenderState> {
    /**
     * Snapshot written by extractRenderState and read by submit. Because the same instance is
     * reused, every field is reset on each extraction.
     */
    public static final class RenderState extends BlockEntityRenderState {
        public BlockPos pos = BlockPos.ZERO;
        public @Nullable BlockState lower;
        public @Nullable BlockState upper;
        /**
         * These models are final, so they are cleared and refilled rather than replaced.
         */
        public final BlockModelRenderState lowerModel = new BlockModelRenderState();
        public final BlockModelRenderState upperModel = new BlockModelRenderState();
        public float slide;
    }

    /** Small shift along the facing against z-fighting. */
    private static final float DEPTH_BIAS = -0.000625f;
    private static final BlockDisplayContext BLOCK_DISPLAY_CONTEXT = BlockDisplayContext.create();

    private final BlockModelResolver blockModelResolver;

    public AirlockDoorBlockEntityRenderer(final BlockEntityRendererProvider.Context ctx) {
        this.blockModelResolver = ctx.blockModelResolver();
    }

    /**
     * Read on every submit rather than cached in a field, so the renderer always uses the current
     * value from OpzDefaults.
     */
    private static float slideDist() {
        return OpzDefaults.getAirlockDoorSlideDist();
    }

    @Override
    public @NotNull RenderState createRenderState() {
        return new RenderState();
    }

    @Override
    public void extractRenderState(
        final AirlockDoorBlockEntity be,
        final RenderState state,
        final float partialTick,
        final @NotNull Vec3 cameraPos,
        final ModelFeatureRenderer.CrumblingOverlay crumblingOverlay
    ) {
        // The base call fills the shared fields, including the lightCoords that submit passes to
        // both model submissions.
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, crumblingOverlay);
        state.pos = be.getBlockPos();
        state.slide = be.getSlide(partialTick);
        // The reset comes before the early returns. Without it, a null level or a non-door block
        // would leave last frame's states and models in place to be drawn.
        state.lower = null;
        state.upper = null;
        state.lowerModel.clear();
        state.upperModel.clear();

        final Level level = be.getLevel();
        if (level == null) {
            return;
        }

        final BlockState lower = level.getBlockState(state.pos);
        state.lower = lower;
        if (!(lower.getBlock() instanceof DoorBlock)) {
            return;
        }

        // The closed model is always drawn, and the movement comes only from the slide
        // translation. A block without an OPEN property is used unchanged.
        final BlockState lowerClosed = lower.hasProperty(BlockStateProperties.OPEN)
            ? lower.setValue(BlockStateProperties.OPEN, false)
            : lower;
        blockModelResolver.update(state.lowerModel, lowerClosed, BLOCK_DISPLAY_CONTEXT);

        final BlockState upper = level.getBlockState(state.pos.above());
        state.upper = upper;
        // The upper model is resolved only when the block above is the same block and is its UPPER
        // half. Otherwise upperModel stays cleared and submit skips it.
        if (
            upper.getBlock() == lower.getBlock()
                && upper.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                && upper.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF)
                    == DoubleBlockHalf.UPPER
        ) {
            final BlockState upperClosed = upper.hasProperty(BlockStateProperties.OPEN)
                ? upper.setValue(BlockStateProperties.OPEN, false)
                : upper;
            blockModelResolver.update(state.upperModel, upperClosed, BLOCK_DISPLAY_CONTEXT);
        }
    }

    @Override
    public @NotNull AABB getRenderBoundingBox(final AirlockDoorBlockEntity blockEntity) {
        // Covers both door halves plus a one-block margin for the slide.
        final BlockPos pos = blockEntity.getBlockPos();
        // Example: pos (10, 64, 5) spans (10, 64, 5)–(11, 66, 6), which inflates to (9, 63,
        // 4)–(12, 67, 7).
        return new AABB(
            pos.getX(), pos.getY(), pos.getZ(),
            pos.getX() + 1, pos.getY() + 2, pos.getZ() + 1
        ).inflate(1.0);
    }

    @Override
    public boolean shouldRenderOffScreen() {
        // Keeps the door drawn while its block is out of view but the slid panel is still visible.
        return true;
    }

    @Override
    public void submit(
        final RenderState state,
        final @NotNull PoseStack poseStack,
        final @NotNull SubmitNodeCollector collector,
        final @NotNull CameraRenderState cameraState
    ) {
        final BlockState lower = state.lower;
        if (lower == null || !(lower.getBlock() instanceof DoorBlock)) {
            return;
        }
        // Only the lower half renders, for both halves. An upper-half block entity returns here,
        // so the door is not drawn twice.
        if (lower.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) != DoubleBlockHalf.LOWER) {
            return;
        }
        final Direction facing = lower.getValue(BlockStateProperties.HORIZONTAL_FACING);
        final DoorHingeSide hinge = lower.getValue(BlockStateProperties.DOOR_HINGE);
        // Left hinges slide counter-clockwise of the facing, right hinges clockwise.
        final Direction slideDir = hinge == DoorHingeSide.LEFT
            ? facing.getCounterClockWise()
            : facing.getClockWise();
        // Example: slide 0.5 with a slide distance of 1.0 gives off = 0.5, so a westward door
        // moves by (-0.5, 0, 0).
        final float off = state.slide * slideDist();
        poseStack.pushPose();
        poseStack.translate(off * slideDir.getStepX(), 0.0, off * slideDir.getStepZ());
        // DEPTH_BIAS is negative, so scaling the back direction by it moves the door toward its
        // facing. For NORTH, back is SOUTH (z +1), so the shift is z -0.000625.
        final Direction back = facing.getOpposite();
        poseStack.translate(
            DEPTH_BIAS * back.getStepX(),
            0.0,
            DEPTH_BIAS * back.getStepZ()
        );
        // Nested push so the scale from applyRenderEps does not carry into the upper half's
        // translation.
        poseStack.pushPose();
        applyRenderEps(poseStack);
        state.lowerModel.submitMultiLayer(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();

        final BlockState upper = state.upper;
        // Repeats the extraction checks and also requires a resolved model, so an upper block that
        // failed those checks leaves only the lower half drawn.
        if (
            upper != null
                && upper.getBlock() == lower.getBlock()
                && upper.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                && upper.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER
                && !state.upperModel.isEmpty()
        ) {
            poseStack.pushPose();
            // The upper half sits one block above the lower, inside the same slide translation.
            poseStack.translate(0.0, 1.0, 0.0);
            applyRenderEps(poseStack);
            state.upperModel.submitMultiLayer(
                poseStack,
                collector,
                state.lightCoords,
                OverlayTexture.NO_OVERLAY,
                0
            );
            poseStack.popPose();
        }
        poseStack.popPose();
    }

    /**
     * The translate is applied before the scale, so eps is in unscaled block units and the 0.998
     * scale acts about the shifted origin.
     */
    private static void applyRenderEps(final PoseStack poseStack) {
        // Z-fight guard: shrinks the model 0.998x about the block centre.
        final float eps = OpzDefaults.OPZ_AIRLOCK_RENDER_EPS;
        poseStack.translate(eps, eps, eps);
        final float s = 0.998f;
        poseStack.scale(s, s, s);
    }
}
