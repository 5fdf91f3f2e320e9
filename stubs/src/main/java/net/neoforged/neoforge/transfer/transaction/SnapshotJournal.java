// Stand-in for NeoForge: keeps one snapshot per open transaction depth and reverts to it when that transaction aborts.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

public abstract class SnapshotJournal<T> {
    private final List<T> snapshots = new ArrayList<>();
    private final TransactionContext.CloseCallback closer = this::onClose;

    protected abstract T createSnapshot();
    protected abstract void revertToSnapshot(T snapshot);
    // Called once the root transaction committed, with the state before the first change.
    protected void onRootCommit(T originalState) {}

    public void updateSnapshots(TransactionContext transaction) {
        int d = transaction.depth();
        while (snapshots.size() <= d) snapshots.add(null);
        if (snapshots.get(d) == null) {
            snapshots.set(d, createSnapshot());
            transaction.addCloseCallback(closer);
        }
    }

    private void onClose(TransactionContext tx, boolean committed) {
        int d = tx.depth();
        T snap = snapshots.set(d, null);
        if (!committed) {
            revertToSnapshot(snap);
        } else if (d > 0) {
            if (snapshots.get(d - 1) == null) {
                snapshots.set(d - 1, snap);
                tx.getOpenTransaction(d - 1).addCloseCallback(closer);
            }
        } else {
            tx.addRootCloseCallback((t, c) -> onRootCommit(snap));
        }
    }
}
