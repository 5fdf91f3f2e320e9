// Stand-in for NeoForge: a vanilla Container seen as an item ResourceHandler (transactional; setChanged on commit).
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class VanillaContainerWrapper implements ResourceHandler<ItemResource> {
    private final Container container;
    private final SnapshotJournal<ItemStack[]> journal = new SnapshotJournal<>() {
        @Override protected ItemStack[] createSnapshot() {
            ItemStack[] s = new ItemStack[container.getContainerSize()];
            for (int i = 0; i < s.length; i++) s[i] = container.getItem(i).copy();
            return s;
        }
        @Override protected void revertToSnapshot(ItemStack[] s) { for (int i = 0; i < s.length; i++) container.setItem(i, s[i]); }
        @Override protected void onRootCommit(ItemStack[] original) { container.setChanged(); }
    };

    protected VanillaContainerWrapper(Container container) { this.container = container; }

    public static ResourceHandler<ItemResource> of(Container container) { return new VanillaContainerWrapper(container); }

    @Override public int size() { return container.getContainerSize(); }
    @Override public ItemResource getResource(int index) { return ItemResource.of(container.getItem(index)); }
    @Override public long getAmountAsLong(int index) { return container.getItem(index).getCount(); }
    @Override public long getCapacityAsLong(int index, ItemResource resource) {
        return resource.isEmpty() ? container.getMaxStackSize() : Math.min(container.getMaxStackSize(), resource.getMaxStackSize());
    }
    @Override public boolean isValid(int index, ItemResource resource) { return container.canPlaceItem(index, resource.toStack()); }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext tx) {
        if (resource.isEmpty() || amount <= 0 || !isValid(index, resource)) return 0;
        ItemStack cur = container.getItem(index);
        if (!cur.isEmpty() && !resource.matches(cur)) return 0;
        int n = (int) Math.min(amount, getCapacityAsLong(index, resource) - cur.getCount());
        if (n <= 0) return 0;
        journal.updateSnapshots(tx);
        container.setItem(index, resource.toStack(cur.getCount() + n));
        return n;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext tx) {
        ItemStack cur = container.getItem(index);
        if (resource.isEmpty() || amount <= 0 || cur.isEmpty() || !resource.matches(cur)) return 0;
        int n = Math.min(amount, cur.getCount());
        journal.updateSnapshots(tx);
        container.setItem(index, n == cur.getCount() ? ItemStack.EMPTY : resource.toStack(cur.getCount() - n));
        return n;
    }
}
