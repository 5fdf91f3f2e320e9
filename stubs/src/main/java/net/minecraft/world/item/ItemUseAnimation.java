// Stand-in for Minecraft 26.x: the animation shown while an item is used.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import net.minecraft.util.StringRepresentable;

public enum ItemUseAnimation implements StringRepresentable {
    NONE("none"), EAT("eat"), DRINK("drink"), BLOCK("block"), BOW("bow"), TRIDENT("trident"), CROSSBOW("crossbow"), SPYGLASS("spyglass"), TOOT_HORN("toot_horn"), BRUSH("brush"), BUNDLE("bundle"), SPEAR("spear");
    public static final Codec<ItemUseAnimation> CODEC = StringRepresentable.fromEnum(ItemUseAnimation::values);
    private final String name;
    ItemUseAnimation(String name) { this.name = name; }
    @Override public String getSerializedName() { return name; }
}
