package dev.callazo.outpostzero.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.callazo.outpostzero.block.WoodenBarricadeBlock;
import dev.callazo.outpostzero.registry.OpzBlocks;
import dev.callazo.outpostzero.registry.OpzItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ShapeRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Placement preview for wooden barricade slats. While the local player holds a slat and looks
 * at a block, outlines where the slat would go: the looked-at barricade (the slat is nailed
 * onto it) or the free spot where a new barricade would be built across the player's facing: the looked-at
 * replaceable block or the one next to the clicked face.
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

        BlockPos target = findTarget(level, hit);
        if (target == null) {
            return;
        }

        BlockState current = level.getBlockState(target);
        BlockState preview = current.getBlock() instanceof WoodenBarricadeBlock
                ? current
                : OpzBlocks.WOODEN_BARRICADE.get().defaultBlockState()
                        .setValue(WoodenBarricadeBlock.AXIS, player.getDirection().getClockWise().getAxis());
        VoxelShape shape = preview.getShape(level, target);
        if (shape.isEmpty()) {
            shape = Shapes.block();
        }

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

    private static @Nullable BlockPos findTarget(ClientLevel level, BlockHitResult hit) {
        BlockPos clicked = hit.getBlockPos();
        if (level.getBlockState(clicked).getBlock() instanceof WoodenBarricadeBlock) {
            return clicked;
        }
        BlockPos beside = level.getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(hit.getDirection());
        BlockState besideState = level.getBlockState(beside);
        if (besideState.getBlock() instanceof WoodenBarricadeBlock || besideState.canBeReplaced()) {
            return beside;
        }
        return null;
    }
}
