// Stand-in for Minecraft 26.x: something whose contents can be cleared.
package net.minecraft.world;

public interface Clearable {
    void clearContent();
}
