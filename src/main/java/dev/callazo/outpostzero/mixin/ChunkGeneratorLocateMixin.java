/*
 * Hooks the return of the generator's nearest-structure search so that bunker positions recorded
 * in saved data can also answer it. The hook acts only when no reference is to be created and the
 * wanted set contains the bunker structure. It asks the saved data for the nearest recorded bunker
 * within the search radius. It then keeps whichever of that bunker and the search's own result is
 * horizontally closer, using the bunker structure's holder in the returned pair.
 */
package dev.callazo.outpostzero.mixin;

import com.mojang.datafixers.util.Pair;

import dev.callazo.outpostzero.world.bunker.BunkerLocationsSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChunkGenerator.class)
public abstract class ChunkGeneratorLocateMixin {
    /**
     * The wanted structures are matched against this id to find the bunker holder.
     */
    @Unique
    private static final Identifier OPZ_BUNKER_ID = Identifier.parse("outpostzero:bunker");

    // Replaces the located structure with a recorded bunker when that bunker is horizontally closer.
    @Inject(method = "findNearestMapStructure", at = @At("RETURN"), cancellable = true)
    private void opz$includeRecordedBunkers(final ServerLevel level, final HolderSet<Structure> wantedStructures,
                                             final BlockPos pos, final int maxSearchRadius, final boolean createReference,
                                             final CallbackInfoReturnable<Pair<BlockPos, Holder<Structure>>> cir) {
        // Searches that create a reference keep the generator's own result untouched.
        if (createReference) {
            return;
        }

        final Holder<Structure> bunkerHolder = opz$findBunkerHolder(wantedStructures);
        if (bunkerHolder == null) {
            return;
        }

        final var data = BunkerLocationsSavedData.get(level);
        final BlockPos bunkerPos = data.findNearest(pos, maxSearchRadius);
        if (bunkerPos == null) {
            return;
        }

        final Pair<BlockPos, Holder<Structure>> vanillaResult = cir.getReturnValue();
        // A missing search result lets the bunker win. Ties keep the search result because the
        // comparison is strict: from (0, 0), a bunker at (30, 40) and a result at (50, 0) are both
        // 2500 away.
        if (vanillaResult == null || opz$horizontalDistanceSquared(pos, bunkerPos) < opz$horizontalDistanceSquared(pos, vanillaResult.getFirst())) {
            cir.setReturnValue(Pair.of(bunkerPos, bunkerHolder));
        }
    }

    @Unique
    @Nullable
    private static Holder<Structure> opz$findBunkerHolder(final HolderSet<Structure> structures) {
        // Returns the first holder in the set that matches the bunker id, or null when the set has
        // none.
        return structures.stream().filter(h -> h.is(OPZ_BUNKER_ID)).findFirst().orElse(null);
    }

    @Unique
    private static long opz$horizontalDistanceSquared(final BlockPos origin, final BlockPos target) {
        // Casting to long before squaring avoids int overflow, since a difference of 60000 squares
        // to 3.6 billion.
        final long dx = (long) target.getX() - origin.getX();
        final long dz = (long) target.getZ() - origin.getZ();
        return dx * dx + dz * dz;
    }
}
