// Stand-in for Hardcore Revival: its config; damage types listed in instantDeathSources kill without a knockout.
package net.blay09.mods.hardcorerevival.config;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;

public class HardcoreRevivalConfig {
    private static final HardcoreRevivalConfig ACTIVE = new HardcoreRevivalConfig();

    public Set<Identifier> instantDeathSources = new LinkedHashSet<>();

    public static HardcoreRevivalConfig getActive() {
        return ACTIVE;
    }
}
