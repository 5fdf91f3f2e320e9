// Stand-in for NeoForge: moving resources between two handlers.
package net.neoforged.neoforge.transfer;

import java.util.function.Predicate;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.resource.ResourceStack;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public final class ResourceHandlerUtil {
    private ResourceHandlerUtil() {}

    // Moves up to amount of the first resource of from that passes the filter and that to accepts; null if nothing moved.
    public static <T extends Resource> ResourceStack<T> moveFirst(ResourceHandler<T> from, ResourceHandler<T> to, Predicate<T> filter, int amount, TransactionContext transaction) {
        for (int i = 0; i < from.size(); i++) {
            T res = from.getResource(i);
            if (res.isEmpty() || from.getAmountAsLong(i) <= 0 || !filter.test(res)) continue;
            int accepted;
            try (Transaction sim = Transaction.open(transaction)) {
                int ext = from.extract(i, res, amount, sim);
                accepted = ext <= 0 ? 0 : to.insert(res, ext, sim);
            }
            if (accepted <= 0) continue;
            try (Transaction real = Transaction.open(transaction)) {
                int ext = from.extract(i, res, accepted, real);
                int ins = ext <= 0 ? 0 : to.insert(res, ext, real);
                if (ins == ext && ins > 0) {
                    real.commit();
                    return new ResourceStack<>(res, ins);
                }
            }
        }
        return null;
    }
}
