// Stand-in for NeoForge FML: the mod being loaded right now (set by the host around mod construction).
package net.neoforged.fml;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer active;

    public static ModLoadingContext get() { return INSTANCE; }

    public String getActiveNamespace() { return active == null ? "minecraft" : active.getNamespace(); }
    public void setActiveContainer(ModContainer c) { active = c; }
}
