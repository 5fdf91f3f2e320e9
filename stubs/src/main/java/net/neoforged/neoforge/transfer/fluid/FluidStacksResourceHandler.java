// Stand-in for NeoForge: fluid tanks backed by a list of FluidStacks, each with the same capacity; transactional.
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.core.NonNullList;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class FluidStacksResourceHandler implements ResourceHandler<FluidResource> {
    protected final NonNullList<FluidStack> stacks;
    protected final int capacity;
    private final SnapshotJournal<FluidStack[]> journal = new SnapshotJournal<>() {
        @Override protected FluidStack[] createSnapshot() { return stacks.stream().map(FluidStack::copy).toArray(FluidStack[]::new); }
        @Override protected void revertToSnapshot(FluidStack[] s) { for (int i = 0; i < s.length; i++) stacks.set(i, s[i]); }
        @Override protected void onRootCommit(FluidStack[] original) {
            for (int i = 0; i < original.length; i++)
                if (!FluidStack.matches(original[i], stacks.get(i))) onContentsChanged(i, original[i]);
        }
    };

    public FluidStacksResourceHandler(NonNullList<FluidStack> stacks, int capacity) {
        this.stacks = stacks;
        this.capacity = capacity;
    }

    protected void onContentsChanged(int index, FluidStack previousContents) {}

    @Override public int size() { return stacks.size(); }
    @Override public FluidResource getResource(int index) { return FluidResource.of(stacks.get(index)); }
    @Override public long getAmountAsLong(int index) { return stacks.get(index).getAmount(); }
    @Override public long getCapacityAsLong(int index, FluidResource resource) { return capacity; }
    @Override public boolean isValid(int index, FluidResource resource) { return true; }

    @Override
    public int insert(int index, FluidResource resource, int amount, TransactionContext transaction) {
        if (amount < 0) throw new IllegalArgumentException("Amount may not be negative");
        if (resource.isEmpty() || amount == 0 || !isValid(index, resource)) return 0;
        FluidStack cur = stacks.get(index);
        if (!cur.isEmpty() && cur.getFluid() != resource.getFluid()) return 0;
        int n = (int) Math.min(amount, getCapacityAsLong(index, resource) - cur.getAmount());
        if (n <= 0) return 0;
        journal.updateSnapshots(transaction);
        stacks.set(index, resource.toStack(cur.getAmount() + n));
        return n;
    }

    @Override
    public int extract(int index, FluidResource resource, int amount, TransactionContext transaction) {
        if (amount < 0) throw new IllegalArgumentException("Amount may not be negative");
        FluidStack cur = stacks.get(index);
        if (resource.isEmpty() || amount == 0 || cur.isEmpty() || cur.getFluid() != resource.getFluid()) return 0;
        int n = Math.min(amount, cur.getAmount());
        journal.updateSnapshots(transaction);
        stacks.set(index, n == cur.getAmount() ? FluidStack.EMPTY : resource.toStack(cur.getAmount() - n));
        return n;
    }
}
