// Stand-in for Minecraft 26.x: a registry that answers a default value for unknown ids.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface DefaultedRegistry<T> extends Registry<T> {
    Identifier getDefaultKey();
}
