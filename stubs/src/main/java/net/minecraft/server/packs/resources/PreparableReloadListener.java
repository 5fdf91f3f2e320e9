// Stand-in for Minecraft 26.x: something reloaded from resources (the stand-in runs reloads synchronously).
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /** Runs the whole reload at once on the calling thread. */
    void reloadNow(ResourceManager manager);
}
