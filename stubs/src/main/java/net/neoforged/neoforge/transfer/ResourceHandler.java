// Stand-in for NeoForge: indexed storage of resources with transactional insert and extract.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public interface ResourceHandler<T extends Resource> {
    int size();
    T getResource(int index);
    long getAmountAsLong(int index);
    long getCapacityAsLong(int index, T resource);
    boolean isValid(int index, T resource);
    int insert(int index, T resource, int amount, TransactionContext transaction);
    int extract(int index, T resource, int amount, TransactionContext transaction);

    default int getAmountAsInt(int index) { return (int) Math.min(Integer.MAX_VALUE, getAmountAsLong(index)); }
    default int getCapacityAsInt(int index, T resource) { return (int) Math.min(Integer.MAX_VALUE, getCapacityAsLong(index, resource)); }

    // Fills matching slots first, then empty ones.
    default int insert(T resource, int amount, TransactionContext transaction) {
        int done = 0;
        for (int pass = 0; pass < 2 && done < amount; pass++)
            for (int i = 0; i < size() && done < amount; i++) {
                boolean same = resource.equals(getResource(i));
                if ((pass == 0) == same) done += insert(i, resource, amount - done, transaction);
            }
        return done;
    }
}
