// Stand-in for NeoForge FML: a config specification that can be read from and written to a file.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    // Reads the file (creating or correcting it as needed) and makes its values live.
    void load(Path file);
    // Drops the live values; getters fall back to the defaults.
    void unload();
}
