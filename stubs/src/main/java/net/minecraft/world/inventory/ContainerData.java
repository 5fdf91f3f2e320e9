// Stand-in for Minecraft 26.x: a few ints a menu syncs to the client (full ints in the stand-in).
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);
    void set(int index, int value);
    int getCount();
}
