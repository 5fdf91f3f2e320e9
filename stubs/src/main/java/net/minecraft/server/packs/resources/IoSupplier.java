// Stand-in for Minecraft 26.x: supplies a value with possible IOException.
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> { T get() throws IOException; }
