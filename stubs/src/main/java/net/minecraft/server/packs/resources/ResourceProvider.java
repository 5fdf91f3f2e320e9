// Stand-in for Minecraft 26.x: gives resources by id.
package net.minecraft.server.packs.resources;

import net.minecraft.resources.Identifier;
import java.util.Optional;

@FunctionalInterface
public interface ResourceProvider {
    Optional<Resource> getResource(Identifier id);
}
