// Stand-in for Minecraft 26.x: the model feature renderer; only its crumbling (block breaking) overlay data is used.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;

public class ModelFeatureRenderer {
    public record CrumblingOverlay(int progress, PoseStack.Pose cameraPose) {}
}
