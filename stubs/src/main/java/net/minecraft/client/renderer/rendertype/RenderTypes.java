// Stand-in for Minecraft 26.x: the render type factories.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private static final RenderType SOLID = new RenderType("solid", null);
    private static final RenderType CUTOUT = new RenderType("cutout", null);
    private static final RenderType TRANSLUCENT = new RenderType("translucent", null);
    private static final RenderType LINES = new RenderType("lines", null);

    private RenderTypes() {}

    public static RenderType lines() { return LINES; }
    /**
     * Each call builds a new instance here, equal by name and texture; the game caches one
     * instance per texture.
     */
    public static RenderType eyes(Identifier texture) { return new RenderType("eyes", texture); }
    public static RenderType entityCutout(Identifier texture) { return new RenderType("entity_cutout", texture); }
    public static RenderType entityCutoutNoCull(Identifier texture) { return new RenderType("entity_cutout_no_cull", texture); }
    public static RenderType entityTranslucent(Identifier texture) { return new RenderType("entity_translucent", texture); }
}
