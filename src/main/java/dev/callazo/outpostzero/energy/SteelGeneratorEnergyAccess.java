package dev.callazo.outpostzero.energy;

/**
 * Minimal energy access contract required by {@link SteelGeneratorExternalOutput}.
 */
public interface SteelGeneratorEnergyAccess {
    /**
     * Returns the currently exportable energy amount from the generator's buffer.
     *
     * @return energy currently available for export
     */
    int getEnergyStoredForExport();

    /**
     * Returns the max exportable energy amount for the generator.
     *
     * @return max exportable energy
     */
    int getMaxEnergyStoredForExport();

    /**
     * Extracts energy from the generator's buffer for external export.
     *
     * @param maxExtract maximum amount requested for extraction
     * @param simulate when {@code true}, reports extraction without mutating state
     * @return amount actually extracted
     */
    int extractEnergyForExport(int maxExtract, boolean simulate);
}
