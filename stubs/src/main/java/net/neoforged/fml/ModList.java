// Stand-in for NeoForge FML: the set of loaded mods; the host decides which other mod ids count as loaded.
package net.neoforged.fml;

import java.util.*;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();
    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId) || containers.containsKey(modId); }
    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(containers.get(modId)); }

    // Host side.
    public void addContainer(ModContainer c) { containers.put(c.getModId(), c); }
    public void setLoadedMods(Collection<String> ids) { loaded.clear(); loaded.addAll(ids); }
    public void reset() { containers.clear(); loaded.clear(); }
}
