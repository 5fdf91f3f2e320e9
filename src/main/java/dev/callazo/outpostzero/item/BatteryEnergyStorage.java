/*
 * Exposes a battery item's charge as an energy handler, backed by the BATTERY_ENERGY data
 * component, with the flashlight battery maximum as its capacity.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzDataComponents;

import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.ItemAccessEnergyHandler;

public final class BatteryEnergyStorage extends ItemAccessEnergyHandler {
    public BatteryEnergyStorage(ItemAccess itemAccess) {
        super(itemAccess, OpzDataComponents.BATTERY_ENERGY.get(), OpzDefaults.FLASHLIGHT_BATTERY_MAX_FE);
    }
}
