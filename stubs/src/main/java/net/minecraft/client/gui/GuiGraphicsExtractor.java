// Stand-in for Minecraft 26.x: GUI drawing that draws nothing but records every text, texture, fill and item (tests read them).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    public enum Kind { TEXT, BLIT, SPRITE, FILL, ITEM, TOOLTIP }

    // x/y/width/height as passed; screenX/screenY/scale after the pose matrix.
    public record Drawn(Kind kind, @Nullable Identifier texture, @Nullable String text, int x, int y, int width, int height,
                        float u, float v, int color, float screenX, float screenY, float scale, @Nullable ItemStack item) {}

    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Drawn> drawn = new ArrayList<>();
    private final int guiWidth, guiHeight;
    private @Nullable List<String> tooltip;

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) { this.guiWidth = guiWidth; this.guiHeight = guiHeight; }

    public Matrix3x2fStack pose() { return pose; }

    private void record(Kind kind, @Nullable Identifier tex, @Nullable String text, int x, int y, int w, int h, float u, float v, int color, @Nullable ItemStack item) {
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        float scale = pose.transformDirection(1, 0, new Vector2f()).length();
        drawn.add(new Drawn(kind, tex, text, x, y, w, h, u, v, color, p.x, p.y, scale, item));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        int minX = Math.min(x1, x2), minY = Math.min(y1, y2);
        record(Kind.FILL, null, null, minX, minY, Math.abs(x2 - x1), Math.abs(y2 - y1), 0, 0, color, null);
    }

    /**
     * The shadow flag is ignored and nothing is drawn: only a TEXT entry is recorded, using the
     * stub font's width. The game draws the string, with a drop shadow when the flag is true.
     */
    public void text(Font font, @Nullable String text, int x, int y, int color, boolean shadow) {
        if (text != null) record(Kind.TEXT, null, text, x, y, font.width(text), font.lineHeight, 0, 0, color, null);
    }
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) { text(font, text.getString(), x, y, color, shadow); }
    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { text(font, Font.plain(text), x, y, color, shadow); }

    /**
     * Both blit overloads ignore the pipeline and the texture and region sizes, and record the
     * colour as -1. The game draws that region of the texture.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        record(Kind.BLIT, texture, null, x, y, width, height, u, v, -1, null);
    }
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int uWidth, int vHeight, int texWidth, int texHeight) {
        record(Kind.BLIT, texture, null, x, y, width, height, u, v, -1, null);
    }

    public void item(ItemStack stack, int x, int y) { if (!stack.isEmpty()) record(Kind.ITEM, null, null, x, y, 16, 16, 0, 0, -1, stack); }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) { setTooltipForNextFrame(font, List.of(text.getVisualOrderText()), x, y); }
    /**
     * Only the plain text of each line is kept and recorded at once. The game queues the tooltip
     * and draws it after the rest of the frame.
     */
    public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, int x, int y) {
        tooltip = lines.stream().map(Font::plain).toList();
        record(Kind.TOOLTIP, null, String.join("\n", tooltip), x, y, 0, 0, 0, 0, -1, null);
    }

    public List<Drawn> drawn(Kind kind) { return drawn.stream().filter(d -> d.kind() == kind).toList(); }
    public List<String> texts() { return drawn.stream().filter(d -> d.kind() == Kind.TEXT).map(Drawn::text).toList(); }
    public List<Identifier> textures() { return drawn.stream().filter(d -> d.texture() != null).map(Drawn::texture).toList(); }
    public List<Drawn> fills() { return drawn(Kind.FILL); }
    public @Nullable List<String> tooltip() { return tooltip; }
    public boolean hasText(String text) { return drawn.stream().anyMatch(d -> d.kind() == Kind.TEXT && Objects.equals(d.text(), text)); }
}
