// Stand-in for Minecraft 26.x: gives resources by id.
package net.minecraft.server.packs.resources;

import net.minecraft.resources.Identifier;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

@FunctionalInterface
public interface ResourceProvider {
    Optional<Resource> getResource(Identifier id);
    default Resource getResourceOrThrow(Identifier id) throws FileNotFoundException { return getResource(id).orElseThrow(() -> new FileNotFoundException(id.toString())); }
    default InputStream open(Identifier id) throws IOException { return getResourceOrThrow(id).open(); }
}
