// Stand-in for NeoForge: access to an item in some place (a stack, a player's hand) that capabilities may change transactionally.
package net.neoforged.neoforge.transfer.access;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public interface ItemAccess {
    ItemResource getResource();
    int getAmount();
    int insert(ItemResource resource, int amount, TransactionContext transaction);
    int extract(ItemResource resource, int amount, TransactionContext transaction);

    // Replaces amount of the current item by the new resource; returns how many were exchanged.
    default int exchange(ItemResource newResource, int amount, TransactionContext transaction) {
        ItemResource cur = getResource();
        int n = extract(cur, amount, transaction);
        if (n <= 0) return 0;
        int in = insert(newResource, n, transaction);
        return in == n ? n : 0;
    }

    default <T> T getCapability(ItemCapability<T, ItemAccess> capability) {
        ItemResource r = getResource();
        return r.isEmpty() ? null : capability.getCapability(r.toStack(getAmount()), this);
    }

    // The same access limited to one item at a time.
    default ItemAccess oneByOne() {
        ItemAccess self = this;
        return new ItemAccess() {
            public ItemResource getResource() { return self.getResource(); }
            public int getAmount() { return Math.min(1, self.getAmount()); }
            public int insert(ItemResource r, int a, TransactionContext t) { return self.insert(r, a, t); }
            public int extract(ItemResource r, int a, TransactionContext t) { return self.extract(r, Math.min(1, a), t); }
            public int exchange(ItemResource r, int a, TransactionContext t) { return self.exchange(r, Math.min(1, a), t); }
        };
    }

    static ItemAccess forStack(ItemStack stack) { return new StackAccess(stack); }
    static ItemAccess forPlayerInteraction(Player player, InteractionHand hand) { return new PlayerAccess(player, hand); }

    // Changes the stack in place: the same item only (components and count), reverted on abort.
    final class StackAccess implements ItemAccess {
        private final ItemStack stack;
        private final SnapshotJournal<ItemStack> journal;
        private final java.util.Set<net.minecraft.core.component.DataComponentType<?>> touched = new java.util.HashSet<>();

        StackAccess(ItemStack stack) {
            this.stack = stack;
            this.journal = new SnapshotJournal<>() {
                @Override protected ItemStack createSnapshot() { return stack.copy(); }
                @SuppressWarnings({"unchecked", "rawtypes"})
                @Override protected void revertToSnapshot(ItemStack s) {
                    for (var t : touched) { Object v = s.get(t); if (v == null) stack.remove(t); else stack.set((net.minecraft.core.component.DataComponentType) t, v); }
                    stack.setCount(s.getCount());
                }
            };
        }

        @Override public ItemResource getResource() { return ItemResource.of(stack); }
        @Override public int getAmount() { return stack.getCount(); }

        @Override public int insert(ItemResource resource, int amount, TransactionContext tx) {
            if (resource.isEmpty() || amount <= 0 || stack.isEmpty() || !resource.matches(stack)) return 0;
            int n = Math.min(amount, stack.getMaxStackSize() - stack.getCount());
            if (n <= 0) return 0;
            journal.updateSnapshots(tx);
            stack.grow(n);
            return n;
        }

        @Override public int extract(ItemResource resource, int amount, TransactionContext tx) {
            if (resource.isEmpty() || amount <= 0 || !resource.matches(stack)) return 0;
            int n = Math.min(amount, stack.getCount());
            journal.updateSnapshots(tx);
            stack.shrink(n);
            return n;
        }

        @Override public int exchange(ItemResource newResource, int amount, TransactionContext tx) {
            if (newResource.getItem() != stack.getItem() || amount != stack.getCount()) return 0;
            journal.updateSnapshots(tx);
            touched.addAll(newResource.edits().keySet());
            newResource.applyEditsTo(stack);
            return amount;
        }
    }

    // The item in a player's hand; results that do not fit in the hand go to the inventory (or are dropped) at commit.
    final class PlayerAccess implements ItemAccess {
        private final Player player;
        private final InteractionHand hand;
        private ItemStack hand0;
        private final List<ItemStack> overflow = new ArrayList<>();
        private final SnapshotJournal<Object[]> journal = new SnapshotJournal<>() {
            @Override protected Object[] createSnapshot() { return new Object[] {hand0.copy(), new ArrayList<>(overflow)}; }
            @SuppressWarnings("unchecked")
            @Override protected void revertToSnapshot(Object[] s) { hand0 = (ItemStack) s[0]; overflow.clear(); overflow.addAll((List<ItemStack>) s[1]); }
            @Override protected void onRootCommit(Object[] original) {
                if (player.getAbilities().instabuild) { overflow.clear(); hand0 = player.getItemInHand(hand).copy(); return; }
                player.setItemInHand(hand, hand0.copy());
                for (ItemStack s : overflow) if (!player.getInventory().add(s.copy())) player.drop(s.copy(), false);
                overflow.clear();
            }
        };

        PlayerAccess(Player player, InteractionHand hand) {
            this.player = player;
            this.hand = hand;
            this.hand0 = player.getItemInHand(hand).copy();
        }

        @Override public ItemResource getResource() { return ItemResource.of(hand0); }
        @Override public int getAmount() { return hand0.getCount(); }

        @Override public int insert(ItemResource resource, int amount, TransactionContext tx) {
            if (resource.isEmpty() || amount <= 0) return 0;
            journal.updateSnapshots(tx);
            if (hand0.isEmpty()) { hand0 = resource.toStack(amount); return amount; }
            if (resource.matches(hand0)) {
                int n = Math.min(amount, hand0.getMaxStackSize() - hand0.getCount());
                hand0.grow(n);
                if (n < amount) overflow.add(resource.toStack(amount - n));
                return amount;
            }
            overflow.add(resource.toStack(amount));
            return amount;
        }

        @Override public int extract(ItemResource resource, int amount, TransactionContext tx) {
            if (resource.isEmpty() || amount <= 0 || !resource.matches(hand0)) return 0;
            int n = Math.min(amount, hand0.getCount());
            journal.updateSnapshots(tx);
            hand0 = hand0.copyWithCount(hand0.getCount() - n);
            return n;
        }
    }
}
