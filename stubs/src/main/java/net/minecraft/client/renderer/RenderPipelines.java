// Stand-in for Minecraft 26.x: the render pipelines the GUI draws with.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public final class RenderPipelines {
    public static final RenderPipeline GUI = of("pipeline/gui");
    public static final RenderPipeline GUI_TEXTURED = of("pipeline/gui_textured");
    public static final RenderPipeline GUI_TEXT = of("pipeline/gui_text");
    public static final RenderPipeline ENTITY_CUTOUT = of("pipeline/entity_cutout");

    private RenderPipelines() {}

    /**
     * Each pipeline here holds only a location, with no shaders or blend state.
     */
    private static RenderPipeline of(String path) { return new RenderPipeline(Identifier.withDefaultNamespace(path)); }
}
