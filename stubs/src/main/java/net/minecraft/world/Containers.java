// Stand-in for Minecraft 26.x: spills a container's stacks into the level as item entities.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {}
    public static void dropContents(Level level, BlockPos pos, Container c) { dropContents(level, pos.getX(), pos.getY(), pos.getZ(), c); }
    private static void dropContents(Level level, double x, double y, double z, Container c) {
        for (int i = 0; i < c.getContainerSize(); i++) dropItemStack(level, x, y, z, c.getItem(i));
    }
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.isEmpty() || level.isClientSide()) return;
        // This stub spawns one entity with the whole stack at a fixed offset, while the game
        // splits the stack into randomly placed and moving pieces.
        ItemEntity e = new ItemEntity(level, x + 0.5, y + 0.5, z + 0.5, stack.copy());
        level.addFreshEntity(e);
        stack.setCount(0);
    }
}
