// Stand-in for Minecraft 26.x: collects submitted nodes with a copy of the pose at submit time, so tests can read
// what a renderer drew (texts, model parts with their render types, block quads in the pose's space).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * In this stub, each submit keeps a copy of the pose matrix in a readable list and drops the
 * outline color, and text also loses its display mode and background color. Minecraft's storage
 * does not expose such a list. It passes all of these values on to its feature renderers, which
 * draw them.
 */
public class SubmitNodeStorage implements SubmitNodeCollector {
    public sealed interface Node permits Text, ModelPartNode, ModelNode, BlockModel, ItemNode {
        Matrix4f pose();
    }

    public record Text(Matrix4f pose, float x, float y, String text, int color, int lightCoords, boolean dropShadow) implements Node {}
    public record ModelPartNode(Matrix4f pose, ModelPart part, RenderType renderType, int lightCoords, int overlayCoords,
                                @Nullable TextureAtlasSprite sprite, int tintColor) implements Node {}
    public record ModelNode(Matrix4f pose, Model<?> model, Object state, RenderType renderType, int lightCoords, int overlayCoords, int tintColor) implements Node {}
    public record BlockModel(Matrix4f pose, @Nullable BlockState state, List<BakedQuad> quads, int lightCoords) implements Node {
        // The quads' corners moved by the pose (block units).
        public List<Vector3f> transformedVertices() {
            List<Vector3f> out = new ArrayList<>();
            for (BakedQuad q : quads) for (int i = 0; i < 4; i++) out.add(pose.transformPosition(new Vector3f(q.position(i))));
            return out;
        }
    }

    public record ItemNode(Matrix4f pose, ItemStack stack, @Nullable Identifier model, int lightCoords) implements Node {}

    private final List<Node> nodes = new ArrayList<>();

    @Override
    public void submitItem(PoseStack pose, ItemStack stack, @Nullable Identifier model, int lightCoords, int overlayCoords, int outlineColor) {
        nodes.add(new ItemNode(new Matrix4f(pose.last().pose()), stack, model, lightCoords));
    }

    @Override
    public void submitText(PoseStack pose, float x, float y, FormattedCharSequence text, boolean dropShadow, Font.DisplayMode mode,
                           int lightCoords, int color, int backgroundColor, int outlineColor) {
        nodes.add(new Text(new Matrix4f(pose.last().pose()), x, y, Font.plain(text), color, lightCoords, dropShadow));
    }

    @Override
    public void submitModelPart(ModelPart part, PoseStack pose, RenderType renderType, int lightCoords, int overlayCoords,
                                @Nullable TextureAtlasSprite sprite, int tintColor, int outlineColor) {
        nodes.add(new ModelPartNode(new Matrix4f(pose.last().pose()), part, renderType, lightCoords, overlayCoords, sprite, tintColor));
    }

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType renderType, int lightCoords, int overlayCoords,
                                int tintColor, int outlineColor) {
        nodes.add(new ModelNode(new Matrix4f(pose.last().pose()), model, state, renderType, lightCoords, overlayCoords, tintColor));
    }

    @Override
    public void submitBlockModel(PoseStack pose, @Nullable BlockState state, List<BlockStateModelPart> parts, int lightCoords, int overlayCoords, int outlineColor) {
        List<BakedQuad> quads = new ArrayList<>();
        for (BlockStateModelPart part : parts) {
            quads.addAll(part.getQuads(null));
            for (Direction d : Direction.values()) quads.addAll(part.getQuads(d));
        }
        nodes.add(new BlockModel(new Matrix4f(pose.last().pose()), state, quads, lightCoords));
    }

    public List<Node> nodes() { return Collections.unmodifiableList(nodes); }
    public <T extends Node> List<T> nodes(Class<T> type) { return nodes.stream().filter(type::isInstance).map(type::cast).toList(); }
    public List<String> texts() { return nodes(Text.class).stream().map(Text::text).toList(); }
    public List<RenderType> renderTypes() {
        List<RenderType> out = new ArrayList<>();
        for (Node n : nodes) {
            if (n instanceof ModelPartNode m) out.add(m.renderType());
            else if (n instanceof ModelNode m) out.add(m.renderType());
        }
        return out;
    }
}
