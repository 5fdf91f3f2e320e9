package dev.callazo.outpostzero.energy;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * Centralised transfer-capability callsites for block/neighbour energy probing.
 */
public final class EnergyCapabilityHelper {

    private EnergyCapabilityHelper() {
    }

    /**
     * Offers energy to the neighbouring block's {@link EnergyHandler} capability.
     *
     * @param level      source level
     * @param sourcePos  source position
     * @param outputSide side on source block being offered
     * @param maxAmount  requested transfer amount
     * @param simulate   when {@code true}, the transfer is not committed
     * @return amount accepted by the neighbour
     */
    public static int offerEnergyToNeighbour(
            final Level level,
            final BlockPos sourcePos,
            final Direction outputSide,
            final int maxAmount,
            final boolean simulate
    ) {
        // A missing level or a non-positive request returns 0 without probing the neighbour.
        if (level == null || maxAmount <= 0) {
            return 0;
        }

        final BlockPos neighbour = sourcePos.relative(outputSide);
        // The neighbour is queried on its face that touches the source, hence the opposite side.
        final EnergyHandler storage = level.getCapability(Capabilities.Energy.BLOCK, neighbour, outputSide.getOpposite());
        if (storage == null) {
            return 0;
        }

        // Without a commit the insert rolls back when the transaction closes, which is how
        // simulate works. A zero accept has nothing to keep.
        try (Transaction transaction = Transaction.openRoot()) {
            final int accepted = storage.insert(maxAmount, transaction);
            if (!simulate && accepted > 0) {
                transaction.commit();
            }
            // In simulate mode this is what the neighbour would accept, with nothing changed.
            return accepted;
        }
    }
}
