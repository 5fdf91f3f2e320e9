// Stand-in for NeoForge: a nested, per-thread transaction; closing without commit aborts and reverts the journals.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements AutoCloseable, TransactionContext {
    private static final ThreadLocal<List<Transaction>> STACK = ThreadLocal.withInitial(ArrayList::new);

    private final int depth;
    private final List<CloseCallback> closeCallbacks = new ArrayList<>();
    private final List<CloseCallback> rootCallbacks;
    private boolean open = true;

    private Transaction(int depth, List<CloseCallback> rootCallbacks) {
        this.depth = depth;
        this.rootCallbacks = rootCallbacks;
    }

    public static Transaction openRoot() {
        if (!STACK.get().isEmpty()) throw new IllegalStateException("A root transaction is already open");
        return push(null);
    }

    public static Transaction open(TransactionContext parent) {
        if (parent == null) return openRoot();
        List<Transaction> s = STACK.get();
        if (s.isEmpty() || s.get(s.size() - 1) != parent) throw new IllegalStateException("Parent is not the innermost open transaction");
        return push((Transaction) parent);
    }

    private static Transaction push(Transaction parent) {
        List<Transaction> s = STACK.get();
        Transaction t = new Transaction(s.size(), parent == null ? new ArrayList<>() : parent.rootCallbacks);
        s.add(t);
        return t;
    }

    public void commit() { close(true); }
    @Override public void close() { if (open) close(false); }

    private void close(boolean committed) {
        if (!open) throw new IllegalStateException("Transaction already closed");
        List<Transaction> s = STACK.get();
        if (s.get(s.size() - 1) != this) throw new IllegalStateException("Not the innermost open transaction");
        // callbacks run while the transaction still counts as open, from last registered to first
        for (int i = closeCallbacks.size() - 1; i >= 0; i--) closeCallbacks.get(i).onClose(this, committed);
        closeCallbacks.clear();
        open = false;
        s.remove(s.size() - 1);
        if (depth == 0) {
            List<CloseCallback> roots = new ArrayList<>(rootCallbacks);
            rootCallbacks.clear();
            for (CloseCallback c : roots) c.onClose(this, committed);
        }
    }

    @Override public int depth() { return depth; }
    @Override public Transaction getOpenTransaction(int d) { return STACK.get().get(d); }
    @Override public void addCloseCallback(CloseCallback callback) { closeCallbacks.add(callback); }
    @Override public void addRootCloseCallback(CloseCallback callback) { rootCallbacks.add(callback); }
}
