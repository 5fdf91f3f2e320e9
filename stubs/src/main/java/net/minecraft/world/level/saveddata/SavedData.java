// Stand-in for Minecraft 26.x: level-attached data kept by DimensionDataStorage, with a dirty flag.
package net.minecraft.world.level.saveddata;

import net.minecraft.server.level.ServerLevel;

public abstract class SavedData {
    private boolean dirty;

    public void setDirty() { setDirty(true); }
    public void setDirty(boolean dirty) { this.dirty = dirty; }

    public record Context(ServerLevel level, long worldSeed) {
        public Context(ServerLevel level) { this(level, level.getSeed()); }
    }
}
