// Stand-in for NeoForge: energy kept in an integer data component of the accessed item.
package net.neoforged.neoforge.transfer.energy;

import net.minecraft.core.component.DataComponentType;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class ItemAccessEnergyHandler implements EnergyHandler {
    protected final ItemAccess itemAccess;
    protected final DataComponentType<Integer> energyComponent;
    protected final int capacity, maxInsert, maxExtract;

    public ItemAccessEnergyHandler(ItemAccess itemAccess, DataComponentType<Integer> energyComponent, int capacity) {
        this(itemAccess, energyComponent, capacity, capacity, capacity);
    }

    public ItemAccessEnergyHandler(ItemAccess itemAccess, DataComponentType<Integer> energyComponent, int capacity, int maxInsert, int maxExtract) {
        this.itemAccess = itemAccess;
        this.energyComponent = energyComponent;
        this.capacity = capacity;
        this.maxInsert = maxInsert;
        this.maxExtract = maxExtract;
    }

    protected int getEnergy(ItemResource resource) {
        Integer v = resource.get(energyComponent);
        return v == null ? 0 : Math.max(0, Math.min(capacity, v));
    }

    protected ItemResource withEnergy(ItemResource resource, int energy) { return resource.with(energyComponent, energy); }

    @Override public long getAmountAsLong() { return (long) getEnergy(itemAccess.getResource()) * itemAccess.getAmount(); }
    @Override public long getCapacityAsLong() { return (long) capacity * itemAccess.getAmount(); }

    @Override
    public int insert(int amount, TransactionContext transaction) {
        if (amount < 0) throw new IllegalArgumentException("Amount may not be negative");
        ItemResource res = itemAccess.getResource();
        if (res.isEmpty() || itemAccess.getAmount() <= 0) return 0;
        int cur = getEnergy(res);
        int n = Math.min(amount, Math.min(maxInsert, capacity - cur));
        if (n <= 0) return 0;
        return itemAccess.exchange(withEnergy(res, cur + n), 1, transaction) == 1 ? n : 0;
    }

    @Override
    public int extract(int amount, TransactionContext transaction) {
        if (amount < 0) throw new IllegalArgumentException("Amount may not be negative");
        ItemResource res = itemAccess.getResource();
        if (res.isEmpty() || itemAccess.getAmount() <= 0) return 0;
        int cur = getEnergy(res);
        int n = Math.min(amount, Math.min(maxExtract, cur));
        if (n <= 0) return 0;
        return itemAccess.exchange(withEnergy(res, cur - n), 1, transaction) == 1 ? n : 0;
    }
}
