package dev.callazo.outpostzero.event;

import dev.callazo.outpostzero.item.BatteryEnergyStorage;
import dev.callazo.outpostzero.item.FlashlightEnergyStorage;
import dev.callazo.outpostzero.registry.OpzBlockEntities;
import dev.callazo.outpostzero.registry.OpzItems;

import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

/**
 * Registers all NeoForge capabilities provided by Outpost Zero.
 *
 * <p>Capabilities registered:
 * <ul>
 *   <li>Energy storage on the battery and flashlight items</li>
 *   <li>Fluid handler on the industrial drum</li>
 *   <li>Item handlers on the crate, cardboard box, locker and steel generator</li>
 *   <li>Energy storage on the steel generator, per side</li>
 * </ul>
 */
public final class OpzCapabilityHandler {

    private OpzCapabilityHandler() {
        // Static-only class
    }

    public static void register(final RegisterCapabilitiesEvent event) {
        // A new storage wrapper is built around the stack on every lookup, so any state it keeps
        // outside the stack is lost between lookups.
        event.registerItem(
            Capabilities.EnergyStorage.ITEM,
            (stack, ctx) -> new BatteryEnergyStorage(stack),
            OpzItems.BATTERY.get()
        );
        event.registerItem(
            Capabilities.EnergyStorage.ITEM,
            (stack, ctx) -> new FlashlightEnergyStorage(stack),
            OpzItems.FLASHLIGHT.get()
        );
        // The side is ignored, so every face, and a query with no face, gets the same fluid
        // handler.
        event.registerBlockEntity(
            Capabilities.FluidHandler.BLOCK,
            OpzBlockEntities.INDUSTRIAL_DRUM.get(),
            (blockEntity, side) -> blockEntity.getFluidHandler()
        );
        // Container block entities — expose an IItemHandler so hoppers, pipes,
        // and any NeoForge-compatible automation can read the contents.
        event.registerBlockEntity(
            Capabilities.ItemHandler.BLOCK,
            OpzBlockEntities.CRATE.get(),
            (blockEntity, side) -> new InvWrapper(blockEntity)
        );
        event.registerBlockEntity(
            Capabilities.ItemHandler.BLOCK,
            OpzBlockEntities.CARDBOARD_BOX.get(),
            (blockEntity, side) -> blockEntity.getItemHandler()
        );
        event.registerBlockEntity(
            Capabilities.ItemHandler.BLOCK,
            OpzBlockEntities.LOCKER.get(),
            (blockEntity, side) -> blockEntity.getItemHandler()
        );
        // The same item handler is returned for every side.
        event.registerBlockEntity(
            Capabilities.ItemHandler.BLOCK,
            OpzBlockEntities.STEEL_GENERATOR.get(),
            (blockEntity, side) -> blockEntity.getItems()
        );
        // Only energy is side-dependent. The side is passed through unchanged and may be null for
        // queries made without a face.
        event.registerBlockEntity(
            Capabilities.EnergyStorage.BLOCK,
            OpzBlockEntities.STEEL_GENERATOR.get(),
            (blockEntity, side) -> blockEntity.getEnergyHandler(side)
        );
    }
}
