/*
 * Draws the weeping angel block and lends its model path to item rendering. Extraction copies the
 * block's facing, or north when the property is missing, and the block entity's numeral into a
 * reusable state. Submission draws the body rotated to that facing. It then draws the numeral
 * twice on the same face: a lighter copy slightly behind and shifted, then the darker text in
 * front. Both the block path and submitItemModel go through one static submitModel and differ only
 * in facing, scale, overlay and outline.
 */
package dev.callazo.outpostzero.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.callazo.outpostzero.block.WeepingAngelBlock;
import dev.callazo.outpostzero.block.entity.WeepingAngelBlockEntity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side block entity renderer for {@link dev.callazo.outpostzero.block.WeepingAngelBlock}.
 *
 * <p>Extracts the facing and the roman numeral once per frame in {@link #extractRenderState},
 * then submits the body model at that orientation and the numeral text (with a highlight pass)
 * in {@link #submit}.</p>
 */
public final class WeepingAngelBlockEntityRenderer
		implements BlockEntityRenderer<WeepingAngelBlockEntity, WeepingAngelBlockEntityRenderer.RenderState> {

	public static final Identifier TEXTURE =
			Identifier.fromNamespaceAndPath("outpostzero", "textures/entity/weeping_angel.png");

	/**
	 * Converts font units to blocks, so a string 20 units wide spans 0.24 block.
	 */
	private static final float NUMERAL_SCALE = 0.012f;
	private static final int NUMERAL_COLOUR = 0xFF303030;
	private static final int NUMERAL_HIGHLIGHT_COLOUR = 0xFF666666;
	/**
	 * In font units this is 0.75 × 0.012 = 0.009 block. Because the Y scale is flipped, the
	 * highlight lands to the right of and below the main text.
	 */
	private static final float NUMERAL_HIGHLIGHT_OFFSET = 0.75f;
	/**
	 * The depth is measured from the block centre along the rotated Z axis. The main text sits
	 * 0.002 block further out than the highlight, so it draws in front without the two fighting
	 * for depth.
	 */
	private static final double NUMERAL_HIGHLIGHT_DEPTH = 0.254D;
	private static final double NUMERAL_DEPTH = 0.256D;

	// ---------------------------------------------------------------------------
	// Render state
	// ---------------------------------------------------------------------------

	public static final class RenderState extends BlockEntityRenderState {
		/**
		 * These defaults match the extraction fallback. An empty numeral makes submitNumeral draw
		 * nothing.
		 */
		public WeepingAngelBlock.AngelFacing facing = WeepingAngelBlock.AngelFacing.NORTH;
		public String numeral = "";
	}

	// ---------------------------------------------------------------------------
	// State
	// ---------------------------------------------------------------------------

	private final WeepingAngelModel model;
	private final Font font;

	// ---------------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------------

	public WeepingAngelBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
		// The model part is baked once per renderer and shared by every angel it draws.
		this.model = new WeepingAngelModel(context.entityModelSet().bakeLayer(WeepingAngelModel.LAYER));
		this.font = context.font();
	}

	// ---------------------------------------------------------------------------
	// BlockEntityRenderer contract
	// ---------------------------------------------------------------------------

	@Override
	public RenderState createRenderState() {
		return new RenderState();
	}

	@Override
	public void extractRenderState(
			WeepingAngelBlockEntity blockEntity,
			RenderState state,
			float frameInterp,
			Vec3 cameraPos,
			ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
		BlockEntityRenderer.super.extractRenderState(blockEntity, state, frameInterp, cameraPos, crumblingOverlay);
		BlockState blockState = blockEntity.getBlockState();
		state.facing = blockState.hasProperty(WeepingAngelBlock.FACING)
				? blockState.getValue(WeepingAngelBlock.FACING)
				: WeepingAngelBlock.AngelFacing.NORTH;
		state.numeral = blockEntity.getRomanNumeral();
	}

	@Override
	public AABB getRenderBoundingBox(WeepingAngelBlockEntity blockEntity) {
		BlockPos pos = blockEntity.getBlockPos();
		// The culling box covers the block and the one above it.
		return new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 2, pos.getZ() + 1);
	}

	@Override
	public boolean shouldRenderOffScreen() {
		return true;
	}

	@Override
	public void submit(
			RenderState state,
			PoseStack poseStack,
			SubmitNodeCollector collector,
			CameraRenderState cameraState) {
		// The model goes first at full scale with outline colour 0. The numeral then uses the same
		// light value.
		submitModel(this.model, state.facing, poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 1.0f, 0);
		submitNumeral(state.numeral, state.facing, poseStack, collector, state.lightCoords);
	}

	private void submitNumeral(
			String numeral,
			WeepingAngelBlock.AngelFacing facing,
			PoseStack poseStack,
			SubmitNodeCollector collector,
			int packedLight) {
		if (numeral == null || numeral.isEmpty()) {
			return;
		}
		// A negative half width centres the string on the origin, so a width of 14 gives -7 and
		// the text spans -7 to 7. The baseline is centred the same way: a line height of 9 gives
		// -4.5.
		float halfExtent = -this.font.width(numeral) / 2.0F;
		float baseline = -this.font.lineHeight / 2.0F;
		// The visual-order text is built once and reused by both passes.
		FormattedCharSequence visualText = Component.literal(numeral).getVisualOrderText();

		poseStack.pushPose();
		poseStack.translate(0.5D, 0.16D, 0.5D);
		// The negated facing yaw turns the pose so the following Z translation moves the text
		// outward along that facing.
		poseStack.rotate(Axis.YP.rotationDegrees(-facing.getYRot()));
		poseStack.translate(0.0D, 0.0D, NUMERAL_HIGHLIGHT_DEPTH);
		// Font glyphs grow downward in Y, so the negative Y scale keeps the text upright in world
		// space.
		poseStack.scale(NUMERAL_SCALE, -NUMERAL_SCALE, NUMERAL_SCALE);
		collector.submitText(
				poseStack,
				halfExtent + NUMERAL_HIGHLIGHT_OFFSET,
				baseline + NUMERAL_HIGHLIGHT_OFFSET,
				visualText,
				false,
				Font.DisplayMode.NORMAL,
				packedLight,
				NUMERAL_HIGHLIGHT_COLOUR,
				0,
				0);
		poseStack.popPose();

		// The main pass repeats the same transform at the slightly greater depth and with no
		// offset.
		poseStack.pushPose();
		poseStack.translate(0.5D, 0.16D, 0.5D);
		poseStack.rotate(Axis.YP.rotationDegrees(-facing.getYRot()));
		poseStack.translate(0.0D, 0.0D, NUMERAL_DEPTH);
		poseStack.scale(NUMERAL_SCALE, -NUMERAL_SCALE, NUMERAL_SCALE);
		collector.submitText(
				poseStack,
				halfExtent,
				baseline,
				visualText,
				false,
				Font.DisplayMode.NORMAL,
				packedLight,
				NUMERAL_COLOUR,
				0,
				0);
		poseStack.popPose();
	}

	// ---------------------------------------------------------------------------
	// Static helpers
	// ---------------------------------------------------------------------------

	/**
	 * Submits the Weeping Angel model facing north at half scale, for item rendering.
	 */
	public static void submitItemModel(
			WeepingAngelModel model,
			PoseStack poseStack,
			SubmitNodeCollector collector,
			int packedLight,
			int packedOverlay,
			int outlineColor) {
		submitModel(model, WeepingAngelBlock.AngelFacing.NORTH, poseStack, collector, packedLight, packedOverlay, 0.5f, outlineColor);
	}

	// ---------------------------------------------------------------------------
	// Internal
	// ---------------------------------------------------------------------------

	private static void submitModel(
			WeepingAngelModel model,
			WeepingAngelBlock.AngelFacing facing,
			PoseStack poseStack,
			SubmitNodeCollector collector,
			int packedLight,
			int packedOverlay,
			float innerScale,
			int outlineColor) {
		poseStack.pushPose();
		// The lift scales with innerScale: 1.5 blocks at full size and 0.75 at the item's 0.5.
		// This keeps the model's anchor at the same relative height.
		poseStack.translate(0.5D, 1.5 * innerScale, 0.5D);
		// The 180-degree base, together with the negative X and Y scale below, flips model space
		// into world space. For a facing yaw of 0 the pose turns 180 degrees.
		poseStack.rotate(Axis.YP.rotationDegrees(180.0F - facing.getYRot()));
		poseStack.scale(-innerScale, -innerScale, innerScale);
		collector.submitModelPart(
				model.root(),
				poseStack,
				RenderTypes.entityCutout(TEXTURE),
				packedLight,
				packedOverlay,
				null,
				-1,
				outlineColor);
		poseStack.popPose();
	}
}
