/*
 * Keeps one boolean per level that picks which DNA fragment kind drops next, saved as a bare
 * boolean in the level's data storage and flipped after every drop so drops alternate.
 */
package dev.callazo.outpostzero.world.genetics;

import com.mojang.serialization.Codec;

import javax.annotation.Nonnull;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class GeneticWheatSavedData extends SavedData {
    private static final Identifier DATA_NAME = Identifier.fromNamespaceAndPath("outpostzero", "genetic_wheat");

    public static final SavedDataType<GeneticWheatSavedData> TYPE = new SavedDataType<>(
            DATA_NAME,
            context -> new GeneticWheatSavedData(),
            context -> Codec.BOOL.xmap(GeneticWheatSavedData::new, GeneticWheatSavedData::isNextDnaFragmentAlpha)
    );

    /**
     * Starts true, so a fresh level's first drop is alpha.
     */
    private boolean nextDnaFragmentAlpha = true;

    public GeneticWheatSavedData() {
    }

    private GeneticWheatSavedData(boolean nextDnaFragmentAlpha) {
        this.nextDnaFragmentAlpha = nextDnaFragmentAlpha;
    }

    public static GeneticWheatSavedData get(@Nonnull final ServerLevel level) {
        // Loads the stored instance or creates one, so callers on the same level share it.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public boolean isNextDnaFragmentAlpha() {
        return nextDnaFragmentAlpha;
    }

    public void advanceAfterDrop() {
        nextDnaFragmentAlpha = !nextDnaFragmentAlpha;
        // Without setDirty the flip might never be saved and would revert on reload.
        setDirty();
    }
}
