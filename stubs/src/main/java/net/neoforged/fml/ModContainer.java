// Stand-in for NeoForge FML: one loaded mod, its bus, metadata and registered configs.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final ModInfo info;
    /**
     * The bus is stored but nothing returns it, unlike NeoForge's ModContainer, whose getEventBus
     * gives the mod's bus.
     */
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, String version, IEventBus eventBus) {
        this.modId = modId;
        this.info = new ModInfo(modId, version);
        this.eventBus = eventBus;
    }

    public String getModId() { return modId; }
    public String getNamespace() { return modId; }
    public ModInfo getModInfo() { return info; }
    public List<ModConfig> getConfigs() { return configs; }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        registerConfig(type, spec, defaultFileName(type));
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, this, fileName));
    }

    private String defaultFileName(ModConfig.Type type) {
        return modId + "-" + type.extension() + ".toml";
    }

    public record ModInfo(String modId, String versionString) {
        public Version getVersion() { return new Version(versionString); }
    }

    public record Version(String value) {
        @Override public String toString() { return value; }
    }
}
