// Stand-in for Minecraft 26.x: one synced int of a menu, remembering its last sent value.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    private int prevValue;
    public abstract int get();
    public abstract void set(int value);
    public boolean checkAndClearUpdateFlag() { int v = get(); boolean changed = v != prevValue; prevValue = v; return changed; }
    public static DataSlot forContainer(ContainerData data, int index) {
        return new DataSlot() { public int get() { return data.get(index); } public void set(int v) { data.set(index, v); } };
    }
}
