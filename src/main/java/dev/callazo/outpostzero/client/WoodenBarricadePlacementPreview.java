package dev.callazo.outpostzero.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.callazo.outpostzero.item.WoodenBarricadeSlatItem;
import dev.callazo.outpostzero.registry.OpzItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ShapeRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Placement preview for wooden barricade slats. While the local player holds a slat and looks
 * at a block, outlines the barricade as the slat would leave it, at the spot the slat itself picks
 * ({@link WoodenBarricadeSlatItem#findPlacement}): a barricade that is not full (the slat is nailed
 * onto it) or the free spot where a new barricade would be built across the player's facing.
 */
public final class WoodenBarricadePlacementPreview {
    private static final int OUTLINE_COLOUR = 0x99FFFFFF;
    private static final float LINE_WIDTH = 2.0F;

    private WoodenBarricadePlacementPreview() {
    }

    public static void onRenderLevel(RenderLevelStageEvent.AfterTranslucentBlocks event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;
        if (player == null || level == null || !isHoldingSlat(player)) {
            return;
        }
        if (!(mc.hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) {
            return;
        }

        WoodenBarricadeSlatItem slat = (WoodenBarricadeSlatItem) OpzItems.WOODEN_BARRICADE_SLAT.get();
        WoodenBarricadeSlatItem.Placement placement = slat.findPlacement(level, hit.getBlockPos(), hit.getDirection(), player.getDirection());
        if (placement == null) {
            return;
        }
        BlockPos target = placement.pos();
        VoxelShape shape = placement.state().getShape(level, target);

        Vec3 camera = event.getLevelRenderState().cameraRenderState.pos;
        VertexConsumer lines = mc.renderBuffers().bufferSource().getBuffer(RenderTypes.lines());
        ShapeRenderer.renderShape(
                event.getPoseStack(),
                lines,
                shape,
                target.getX() - camera.x,
                target.getY() - camera.y,
                target.getZ() - camera.z,
                OUTLINE_COLOUR,
                LINE_WIDTH);
    }

    private static boolean isHoldingSlat(LocalPlayer player) {
        return player.getMainHandItem().is(OpzItems.WOODEN_BARRICADE_SLAT.get())
                || player.getOffhandItem().is(OpzItems.WOODEN_BARRICADE_SLAT.get());
    }
}
