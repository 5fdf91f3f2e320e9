// Stand-in for Minecraft 26.x: NBT helpers (data version, block pos, block states).
package net.minecraft.nbt;

public final class NbtUtils {
    private NbtUtils() {}
    public static int getDataVersion(CompoundTag tag, int dflt) { return tag.getIntOr("DataVersion", dflt); }
}
