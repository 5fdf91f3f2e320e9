// Stand-in for Minecraft 26.x: the model parts of one block state, extracted for drawing.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class BlockModelRenderState {
    private @Nullable BlockState state;
    private final List<BlockStateModelPart> parts = new ArrayList<>();

    public void clear() { state = null; parts.clear(); }
    public boolean isEmpty() { return parts.isEmpty(); }

    void set(BlockState state, List<BlockStateModelPart> newParts) { this.state = state; parts.clear(); parts.addAll(newParts); }

    public void submit(PoseStack pose, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {
        if (!isEmpty()) collector.submitBlockModel(pose, state, List.copyOf(parts), lightCoords, overlayCoords, outlineColor);
    }

    public void submitMultiLayer(PoseStack pose, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {
        submit(pose, collector, lightCoords, overlayCoords, outlineColor);
    }
}
