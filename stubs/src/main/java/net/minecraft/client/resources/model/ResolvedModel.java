// Stand-in for Minecraft 26.x: a block model JSON resolved with its parents (texture slots are what the stand-in keeps).
package net.minecraft.client.resources.model;

import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.resources.Identifier;

public interface ResolvedModel {
    Identifier id();
    TextureSlots getTopTextureSlots();
}
