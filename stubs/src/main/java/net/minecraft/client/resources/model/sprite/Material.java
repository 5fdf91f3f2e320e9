// Stand-in for Minecraft 26.x: a texture reference of a model, and its baked form (the sprite).
package net.minecraft.client.resources.model.sprite;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;

public record Material(Identifier texture) {
    public static final Identifier MISSING = Identifier.withDefaultNamespace("missingno");

    public Baked bake() { return new Baked(this, new TextureAtlasSprite(texture)); }

    public record Baked(Material material, TextureAtlasSprite sprite) {
        public Identifier texture() { return material.texture(); }
    }
}
