// Stand-in for NeoForge: a transaction that changes may be made in (its depth, and callbacks run when it closes).
package net.neoforged.neoforge.transfer.transaction;

public interface TransactionContext {
    int depth();
    Transaction getOpenTransaction(int depth);
    // Runs when this transaction closes; the boolean is true when it committed.
    void addCloseCallback(CloseCallback callback);
    // Runs after the outermost (root) transaction closed.
    void addRootCloseCallback(CloseCallback callback);

    @FunctionalInterface
    interface CloseCallback { void onClose(TransactionContext transaction, boolean committed); }
}
