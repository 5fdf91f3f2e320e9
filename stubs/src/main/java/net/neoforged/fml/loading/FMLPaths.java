// Stand-in for NeoForge FML: the game folder and its config folder (the host's run folder).
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), MODSDIR("mods"), CONFIGDIR("config");

    private static Path root = Path.of("run").toAbsolutePath();
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    /**
     * Unlike NeoForge, this stub also creates the folder.
     */
    public Path get() {
        Path p = relative.isEmpty() ? root : root.resolve(relative);
        try { Files.createDirectories(p); } catch (IOException e) { throw new UncheckedIOException(e); }
        return p;
    }

    public static void setGameDir(Path dir) { root = dir.toAbsolutePath(); }
}
