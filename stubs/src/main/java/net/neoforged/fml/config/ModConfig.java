// Stand-in for NeoForge FML: one config file of a mod: its type, spec and file name.
package net.neoforged.fml.config;

import java.nio.file.Path;
import net.neoforged.fml.ModContainer;

public final class ModConfig {
    private final Type type;
    private final IConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    private Path fullPath;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public Type getType() { return type; }
    public IConfigSpec getSpec() { return spec; }
    public String getFileName() { return fileName; }
    public Path getFullPath() { return fullPath; }
    public void setFullPath(Path p) { fullPath = p; }

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP,
        // Per-world server values that are also sent to clients.
        SYNCED;

        public String extension() { return this == SYNCED ? "server" : name().toLowerCase(java.util.Locale.ROOT); }
    }
}
