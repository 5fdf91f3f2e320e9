// Stand-in for Minecraft 26.x: something with a name and an optional custom name.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public interface Nameable {
    Component getName();
    default boolean hasCustomName() { return getCustomName() != null; }
    default Component getDisplayName() { return getName(); }
    @Nullable default Component getCustomName() { return null; }
}
