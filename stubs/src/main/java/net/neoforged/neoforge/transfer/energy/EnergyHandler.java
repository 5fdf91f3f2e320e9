// Stand-in for NeoForge: a store of energy (FE) with transactional insert and extract.
package net.neoforged.neoforge.transfer.energy;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public interface EnergyHandler {
    long getAmountAsLong();
    long getCapacityAsLong();
    int insert(int amount, TransactionContext transaction);
    int extract(int amount, TransactionContext transaction);

    default int getAmountAsInt() { return (int) Math.min(Integer.MAX_VALUE, getAmountAsLong()); }
    default int getCapacityAsInt() { return (int) Math.min(Integer.MAX_VALUE, getCapacityAsLong()); }
}
