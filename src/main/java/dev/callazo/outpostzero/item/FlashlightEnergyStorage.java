/*
 * Energy handler over a flashlight's FLASHLIGHT_BATTERY_ENERGY component. It accepts energy only
 * while the flashlight holds a battery and never gives energy out. Without a stored battery it
 * reports zero amount and zero capacity and refuses insertion. Every check reads the flashlight
 * stack as it is at that moment.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzDataComponents;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.ItemAccessEnergyHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jetbrains.annotations.NotNull;

public final class FlashlightEnergyStorage extends ItemAccessEnergyHandler {
    public FlashlightEnergyStorage(ItemAccess itemAccess) {
        // The last two arguments cap insertion per call at the battery maximum and extraction at
        // zero.
        super(itemAccess, OpzDataComponents.FLASHLIGHT_BATTERY_ENERGY.get(), OpzDefaults.FLASHLIGHT_BATTERY_MAX_FE,
                OpzDefaults.FLASHLIGHT_BATTERY_MAX_FE, 0);
    }

    @Override
    public int insert(int amount, @NotNull TransactionContext transaction) {
        // Checked against the current stack, so charging stops as soon as the battery is removed.
        if (!FlashlightItem.hasStoredBattery(currentFlashlightStack())) {
            return 0;
        }
        return super.insert(amount, transaction);
    }

    @Override
    public int extract(int amount, @NotNull TransactionContext transaction) {
        // Always returns 0, whatever amount is requested.
        return 0;
    }

    @Override
    public long getAmountAsLong() {
        if (!FlashlightItem.hasStoredBattery(currentFlashlightStack())) {
            return 0L;
        }
        return super.getAmountAsLong();
    }

    @Override
    public long getCapacityAsLong() {
        if (!FlashlightItem.hasStoredBattery(currentFlashlightStack())) {
            return 0L;
        }
        return super.getCapacityAsLong();
    }

    private ItemStack currentFlashlightStack() {
        // Rebuilds a stack from the access's current resource and amount, so hasStoredBattery sees
        // the latest components.
        return itemAccess.getResource().toStack(itemAccess.getAmount());
    }
}
