/*
 * Exposes a steel generator's energy to neighbours as storage that can only be drained. Reads and
 * extractions are forwarded to the shared access object, and insertion is always refused.
 */
package dev.callazo.outpostzero.energy;

import net.neoforged.neoforge.energy.IEnergyStorage;

public final class SteelGeneratorSideEnergyHandler implements IEnergyStorage {
    private final SteelGeneratorEnergyAccess energyAccess;

    public SteelGeneratorSideEnergyHandler(final SteelGeneratorEnergyAccess energyAccess) {
        this.energyAccess = energyAccess;
    }

    @Override
    public int receiveEnergy(final int maxReceive, final boolean simulate) {
        // Always zero, so nothing can be pushed in, consistent with canReceive returning false.
        return 0;
    }

    @Override
    public int extractEnergy(final int maxExtract, final boolean simulate) {
        // The simulate flag is passed through unchanged, so the access object decides how a dry
        // run behaves.
        return energyAccess.extractEnergyForExport(maxExtract, simulate);
    }

    @Override
    public int getEnergyStored() {
        return energyAccess.getEnergyStoredForExport();
    }

    @Override
    public int getMaxEnergyStored() {
        return energyAccess.getMaxEnergyStoredForExport();
    }

    @Override
    public boolean canExtract() {
        return true;
    }

    @Override
    public boolean canReceive() {
        return false;
    }
}
