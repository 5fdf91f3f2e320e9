/*
 * Draws a full-screen gas mask texture as a GUI layer above the vanilla camera overlays.
 * registerOverlay adds the layer once on the mod bus, and renderOverlay then runs each frame. It
 * draws only when the overlay is enabled in config, a local player exists, the HUD is shown, the
 * camera is in first person and the head slot holds a gas mask.
 */
package dev.callazo.outpostzero.client;

import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.registry.OpzItems;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public final class GasMaskOverlayClientEvents {
    private static final Identifier OVERLAY_ID =
        Identifier.fromNamespaceAndPath("outpostzero", "gas_mask_overlay");
    private static final Identifier OVERLAY_TEXTURE =
        Identifier.fromNamespaceAndPath("outpostzero", "textures/gui/gas_mask_overlay.png");
    /**
     * These texture dimensions in pixels are passed to the blit both as the source region and as
     * the full texture size, so the whole image is sampled.
     */
    private static final int OVERLAY_TEXTURE_WIDTH = 512;
    private static final int OVERLAY_TEXTURE_HEIGHT = 512;

    private GasMaskOverlayClientEvents() {
    }

    public static void registerOverlay(RegisterGuiLayersEvent event) {
        event.registerAbove(VanillaGuiLayers.CAMERA_OVERLAYS, OVERLAY_ID, GasMaskOverlayClientEvents::renderOverlay);
    }

    public static void renderOverlay(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (!OpzConfigState.gasMaskOverlayEnabled()) {
            return;
        }

        final Minecraft minecraft = Minecraft.getInstance();
        final LocalPlayer player = minecraft.player;
        if (player == null || minecraft.gui.hud.isHidden() || !minecraft.options.getCameraType().isFirstPerson()) {
            return;
        }

        if (!player.getItemBySlot(EquipmentSlot.HEAD).is(OpzItems.GAS_MASK.get())) {
            return;
        }

        final int screenWidth = minecraft.getWindow().getGuiScaledWidth();
        final int screenHeight = minecraft.getWindow().getGuiScaledHeight();
        // The whole 512×512 texture is stretched from the top-left corner to the GUI-scaled screen
        // size, for example 480×270. Its aspect ratio therefore follows the window, not the
        // texture.
        graphics.blit(
            RenderPipelines.GUI_TEXTURED,
            OVERLAY_TEXTURE,
            0,
            0,
            0.0f,
            0.0f,
            screenWidth,
            screenHeight,
            OVERLAY_TEXTURE_WIDTH,
            OVERLAY_TEXTURE_HEIGHT,
            OVERLAY_TEXTURE_WIDTH,
            OVERLAY_TEXTURE_HEIGHT
        );
    }
}
