package dev.callazo.outpostzero.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.callazo.outpostzero.block.entity.AirlockTrapdoorBlockEntity;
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
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Renders the animated slide of airlock trapdoors.
 *
 * The {@link AirlockTrapdoorBlockEntity} holds the slide value.  Each frame the
 * closed trapdoor model is rendered and translated by {@code slide * slideDist()}
 * along the horizontal-facing axis.
 *
 * {@link BlockModelRenderState} holds the trapdoor model and is refreshed each
 * extraction cycle.  Lighting comes from {@code state.lightCoords} supplied by
 * {@link BlockEntityRenderer}.
 */
public final class AirlockTrapdoorBlockEntityRenderer
		implements BlockEntityRenderer<AirlockTrapdoorBlockEntity,
				AirlockTrapdoorBlockEntityRenderer.RenderState> {

	/**
	 * Tiny vertical nudge: top-half trapdoors are moved down and bottom-half
	 * trapdoors up, to avoid Z-fighting with adjacent geometry.
	 */
	private static final float DEPTH_BIAS = -0.000625F;

	private static final BlockDisplayContext BLOCK_DISPLAY_CONTEXT = BlockDisplayContext.create();

	private final BlockModelResolver blockModelResolver;

	public AirlockTrapdoorBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
		this.blockModelResolver = ctx.blockModelResolver();
	}

	/**
	 * Read on every submit rather than cached, so a changed slide distance applies to the next
	 * frame.
	 */
	private static float slideDist() {
		return OpzDefaults.getAirlockTrapdoorSlideDist();
	}

	/**
	 * Render-only transform: a tiny inward inset and scale of the model,
	 * leaving the collision box untouched.
	 */
	private static void applyRenderEps(PoseStack pose) {
		final float renderInset = OpzDefaults.OPZ_AIRLOCK_RENDER_EPS;
		pose.translate(renderInset, renderInset, renderInset);
		// For an inset e, the translate and scale map the unit cube 0..1 onto e..1-e, shrinking
		// every face evenly; e = 0.01 gives 0.01..0.99 with scale 0.98.
		final float insetScale = 1.0f - 2.0f * renderInset;
		pose.scale(insetScale, insetScale, insetScale);
	}

	@Override
	public RenderState createRenderState() {
		return new RenderState();
	}

	@Override
	public void extractRenderState(
			AirlockTrapdoorBlockEntity be,
			RenderState state,
			float partialTick,
			Vec3 cameraPos,
			ModelFeatureRenderer.CrumblingOverlay crumblingOverlay
	) {
		BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, crumblingOverlay);

		// Reset before the level check so a reused render state never keeps a block or model from
		// an earlier frame; a null blockState makes submit draw nothing.
		state.blockState = null;
		state.slide      = be.getSlide(partialTick);
		state.model.clear();

		Level level = be.getLevel();
		if (level == null) {
			return;
		}

		// Read the *live* blockstate to get the correct FACING for translation direction.
		BlockState rawState = level.getBlockState(be.getBlockPos());
		// Stored before the TrapDoorBlock check, and submit repeats that check, so a non-trapdoor
		// state is kept but never drawn.
		state.blockState = rawState;
		if (!(rawState.getBlock() instanceof TrapDoorBlock)) {
			return;
		}

		// Always render the closed model in the block-entity renderer; the block
		// entity animates only the translation.
		BlockState closedState = rawState.hasProperty(BlockStateProperties.OPEN)
				? rawState.setValue(BlockStateProperties.OPEN, false)
				: rawState;
		// The model is always the closed variant, so sliding is shown only by the translation in
		// submit.
		blockModelResolver.update(state.model, closedState, BLOCK_DISPLAY_CONTEXT);
	}

	@Override
	public net.minecraft.world.phys.AABB getRenderBoundingBox(AirlockTrapdoorBlockEntity blockEntity) {
		BlockPos pos = blockEntity.getBlockPos();
		// Inflating by 1.0 grows the box to 3x3x3 blocks around the position, so the slid model
		// stays inside it while the offset is at most one block.
		return new net.minecraft.world.phys.AABB(
				pos.getX(), pos.getY(), pos.getZ(),
				pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1
		).inflate(1.0);
	}

	@Override
	public boolean shouldRenderOffScreen() {
		return true;
	}

	@Override
	public void submit(
			RenderState state,
			PoseStack pose,
			SubmitNodeCollector collector,
			CameraRenderState cameraState
	) {
		BlockState blockState = state.blockState;
		if (blockState == null || !(blockState.getBlock() instanceof TrapDoorBlock)) {
			return;
		}

		Direction facing = blockState.getValue(BlockStateProperties.HORIZONTAL_FACING);

		float slide = state.slide;
		// E.g. slide 0.5 with slideDist() 0.8 gives off 0.4; facing EAST (stepX 1, stepZ 0) moves
		// the model 0.4 along +X only.
		float off = slide * slideDist();
		float dx = off * facing.getStepX();
		float dz = off * facing.getStepZ();

		pose.pushPose();
		pose.translate(dx, 0.0, dz);

		// DEPTH_BIAS: top-half trapdoors are nudged down, bottom-half ones up.
		double biasY = (blockState.getValue(BlockStateProperties.HALF) == Half.TOP)
				? -Mth.abs(DEPTH_BIAS) : Mth.abs(DEPTH_BIAS);
		pose.translate(0.0, biasY, 0.0);

		// Inner push keeps the inset scale from leaking, and the two pops must match the two
		// pushes.
		pose.pushPose();
		applyRenderEps(pose);
		// Light comes from the block's own position, not from where the slid model ends up.
		state.model.submitMultiLayer(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
		pose.popPose();

		pose.popPose();
	}

	// -------------------------------------------------------------------------
	// Render state
	// -------------------------------------------------------------------------

	public static final class RenderState extends BlockEntityRenderState {
		/** Live blockstate used for FACING-based slide translation. Null if the level is unavailable. */
		public @Nullable BlockState blockState;

		/** Model of the closed trapdoor variant, refreshed each frame. */
		public final BlockModelRenderState model = new BlockModelRenderState();

		/** Interpolated door-slide value. */
		public float slide;
	}
}
