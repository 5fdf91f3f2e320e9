package dev.callazo.outpostzero.energy;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * Shared external energy output policy for the Steel generator family.
 * <p>
 * Export uses {@link EnergyCapabilityHelper} as the sole capability callsite and indexed
 * round-robin distribution in {@code N,S,W,E,U,D} order.
 */
public final class SteelGeneratorExternalOutput {
    /**
     * Order fixes the round-robin index: 0=N, 1=S, 2=W, 3=E, 4=U, 5=D. Reordering shifts the
     * meaning of pointers callers already hold.
     */
    private static final Direction[] EXPORT_DIRECTIONS = {
            Direction.NORTH,
            Direction.SOUTH,
            Direction.WEST,
            Direction.EAST,
            Direction.UP,
            Direction.DOWN
    };

    private SteelGeneratorExternalOutput() {
    }

    /**
     * Attempts an external energy export for a single generator tick.
     * <p>
     * Nothing is offered to neighbours when the generator has no stored energy.
     *
     * @param level generator level
     * @param sourcePos generator position
     * @param energyAccess generator-owned energy accessor
     * @param nextSideIndex round-robin pointer in {@code N,S,W,E,U,D} order
     * @param maxTransfer max energy allowed for this tick
     * @return export result with updated side pointer and whether at least one transfer succeeded
     */
    public static ExportResult export(
            final Level level,
            final BlockPos sourcePos,
            final SteelGeneratorEnergyAccess energyAccess,
            final int nextSideIndex,
            final int maxTransfer
    ) {
        // The early return still normalises the pointer, e.g. -1 comes back as 5.
        if (level == null || level.isClientSide() || maxTransfer <= 0 || energyAccess.getEnergyStoredForExport() <= 0) {
            return new ExportResult(normaliseIndex(nextSideIndex), false);
        }

        final int startIndex = normaliseIndex(nextSideIndex);
        // The budget is capped by stored energy: maxTransfer 1000 with 300 stored gives 300.
        int remainingBudget = Math.min(maxTransfer, energyAccess.getEnergyStoredForExport());
        int resultSideIndex = startIndex;
        boolean moved = false;

        // Each side is tried at most once per call, starting at the pointer. For example, start 4
        // visits U, D, N, S, W, E.
        for (int offset = 0; offset < EXPORT_DIRECTIONS.length && remainingBudget > 0; offset++) {
            final int sideIndex = (startIndex + offset) % EXPORT_DIRECTIONS.length;
            final Direction outputSide = EXPORT_DIRECTIONS[sideIndex];

            // Stored energy is re-read per side, since earlier sides may already have drained it.
            final int offered = Math.min(remainingBudget, energyAccess.getEnergyStoredForExport());
            if (offered <= 0) {
                break;
            }

            // Simulate first, so the generator is never drained for energy the neighbour would
            // refuse.
            final int accepted = EnergyCapabilityHelper.offerEnergyToNeighbour(
                    level,
                    sourcePos,
                    outputSide,
                    offered,
                    true
            );
            // A refusing side is skipped and does not move the pointer.
            if (accepted <= 0) {
                continue;
            }

            // Extraction is also simulated, so the real offer is capped to what the buffer can
            // give.
            final int extractable = energyAccess.extractEnergyForExport(accepted, true);
            if (extractable <= 0) {
                break;
            }

            // The real insert may take less than simulated. Only the committed amount is extracted
            // below.
            final int transferred = EnergyCapabilityHelper.offerEnergyToNeighbour(
                    level,
                    sourcePos,
                    outputSide,
                    extractable,
                    false
            );
            if (transferred > 0) {
                energyAccess.extractEnergyForExport(transferred, false);
                remainingBudget -= transferred;
                moved = true;
                // The pointer moves past the last side that took energy, e.g. success on E (3)
                // gives 4 (U).
                resultSideIndex = (sideIndex + 1) % EXPORT_DIRECTIONS.length;
            }
        }

        // If nothing moved, the pointer stays at startIndex.
        return new ExportResult(resultSideIndex, moved);
    }

    /**
     * Normalises a requested round-robin index into the canonical export-direction range.
     *
     * @param sideIndex candidate export index from callers
     * @return index in the inclusive range {@code [0, EXPORT_DIRECTIONS.length - 1]}
     */
    private static int normaliseIndex(final int sideIndex) {
        return Math.floorMod(sideIndex, EXPORT_DIRECTIONS.length);
    }

    /**
     * Result metadata returned from {@link #export(Level, BlockPos, SteelGeneratorEnergyAccess, int, int)}.
     *
     * @param nextSideIndex updated round-robin index for the next export
     * @param moved whether any energy was successfully exported in this call
     */
    public record ExportResult(int nextSideIndex, boolean moved) {
    }
}
