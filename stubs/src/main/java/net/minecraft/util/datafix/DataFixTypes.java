// Stand-in for Minecraft 26.x: kinds of saved data that can be upgraded (the stand-in has no fixes: data is returned as is).
package net.minecraft.util.datafix;

import com.mojang.datafixers.DataFixer;
import net.minecraft.nbt.CompoundTag;

public enum DataFixTypes {
    LEVEL, PLAYER, CHUNK, HOTBAR, OPTIONS, STRUCTURE, STATS, SAVED_DATA_COMMAND_STORAGE, SAVED_DATA_RAIDS, SAVED_DATA_SCOREBOARD, SAVED_DATA_STRUCTURE_FEATURE_INDICES,
    SAVED_DATA_MAP_DATA, SAVED_DATA_FORCED_CHUNKS, SAVED_DATA_RANDOM_SEQUENCES, ADVANCEMENTS, POI_CHUNK, WORLD_GEN_SETTINGS, ENTITY_CHUNK;
    /**
     * A null fixer returns the tag as is; the game's method always runs a fixer.
     */
    public CompoundTag updateToCurrentVersion(DataFixer fixer, CompoundTag tag, int version) { return fixer == null ? tag : fixer.update(this, tag, version); }
}
