// Stand-in for Minecraft 26.x: whether tooltips are advanced (F3+H) and whether creative.
package net.minecraft.world.item;

public interface TooltipFlag {
    Default NORMAL = new Default(false, false);
    Default ADVANCED = new Default(true, false);
    boolean isAdvanced();
    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        @Override public boolean isAdvanced() { return advanced; }
    }
}
