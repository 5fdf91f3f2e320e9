// Stand-in for Minecraft 26.x: recipe book category of a crafting recipe.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import net.minecraft.util.StringRepresentable;

public enum CraftingBookCategory implements StringRepresentable {
    BUILDING("building"), REDSTONE("redstone"), EQUIPMENT("equipment"), MISC("misc");
    public static final Codec<CraftingBookCategory> CODEC = StringRepresentable.fromEnum(CraftingBookCategory::values);
    private final String name;
    CraftingBookCategory(String name) { this.name = name; }
    public static CraftingBookCategory byName(String s) { for (CraftingBookCategory c : values()) if (c.name.equals(s)) return c; return MISC; }
    @Override public String getSerializedName() { return name; }
}
