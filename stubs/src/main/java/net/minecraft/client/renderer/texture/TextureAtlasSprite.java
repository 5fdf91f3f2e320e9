// Stand-in for Minecraft 26.x: a sprite of a texture atlas. No atlas is stitched: each sprite spans 0..1 of its own texture.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class TextureAtlasSprite {
    private final Identifier name;
    private final float u0, u1, v0, v1;

    public TextureAtlasSprite(Identifier name) { this(name, 0f, 1f, 0f, 1f); }

    public TextureAtlasSprite(Identifier name, float u0, float u1, float v0, float v1) {
        this.name = name; this.u0 = u0; this.u1 = u1; this.v0 = v0; this.v1 = v1;
    }

    public float getU(float fraction) { return u0 + (u1 - u0) * fraction; }
    public float getV(float fraction) { return v0 + (v1 - v0) * fraction; }
    @Override public String toString() { return "TextureAtlasSprite[" + name + "]"; }
}
