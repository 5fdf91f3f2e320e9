package dev.callazo.outpostzero.registry;

import dev.callazo.outpostzero.item.BatteryEnergyStorage;
import dev.callazo.outpostzero.item.FlashlightEnergyStorage;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;

/**
 * Registers NeoForge capabilities for Outpost Zero block entities and items here.
 *
 * Block capabilities are registered via event.registerBlockEntity; each factory is a plain
 * lookup on the queried block entity.
 *
 * The listener is added explicitly through OpzCapabilities.register(modBus).
 */
public final class OpzCapabilities {
    private OpzCapabilities() {}

    /**
     * Registers the RegisterCapabilitiesEvent listener on the given mod event bus.
     */
    public static void register(IEventBus modBus) {
        // RegisterCapabilitiesEvent is fired on the mod bus, so this must be called with the mod
        // event bus before that event fires. If it is not called, none of the capabilities below
        // exist and lookups on these blocks and items return nothing.
        modBus.addListener(OpzCapabilities::onRegisterCapabilities);
    }

    /**
     * Only the steel generator's energy factory uses the side argument. Every other factory gives
     * the same handler on every face and when side is null.
     */
    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        // The drum exposes the block entity's own fluid handler, so every face shares one tank.
        event.registerBlockEntity(
                Capabilities.Fluid.BLOCK,
                OpzBlockEntities.INDUSTRIAL_DRUM.get(),
                (be, side) -> be.getFluidHandler()
        );

        // CrateBlockEntity: wraps the block entity's container directly.
        event.registerBlockEntity(
                Capabilities.Item.BLOCK,
                OpzBlockEntities.CRATE.get(),
                (be, side) -> VanillaContainerWrapper.of(be)
        );

        // CardboardBoxBlockEntity: wraps the block entity's container directly.
        event.registerBlockEntity(
                Capabilities.Item.BLOCK,
                OpzBlockEntities.CARDBOARD_BOX.get(),
                (be, side) -> VanillaContainerWrapper.of(be)
        );

        // LockerBlockEntity: wraps the storage returned by getStorage().
        event.registerBlockEntity(
                Capabilities.Item.BLOCK,
                OpzBlockEntities.LOCKER.get(),
                (be, side) -> VanillaContainerWrapper.of(be.getStorage())
        );

        // Item capability: energy storage for the battery item.
        event.registerItem(
                Capabilities.Energy.ITEM,
                (stack, ctx) -> new BatteryEnergyStorage(ctx),
                OpzItems.BATTERY.get()
        );

        // Item capability: energy storage for the flashlight item.
        event.registerItem(
                Capabilities.Energy.ITEM,
                (stack, ctx) -> new FlashlightEnergyStorage(ctx),
                OpzItems.FLASHLIGHT.get()
        );

        // Item capability (inventory): wraps SteelGeneratorBlockEntity's container.
        event.registerBlockEntity(
                Capabilities.Item.BLOCK,
                OpzBlockEntities.STEEL_GENERATOR.get(),
                (be, side) -> VanillaContainerWrapper.of(be)
        );

        // Energy capability: registered separately from the item capability above,
        // using the generator's side-dependent energy handler.
        event.registerBlockEntity(
                Capabilities.Energy.BLOCK,
                OpzBlockEntities.STEEL_GENERATOR.get(),
                (be, side) -> be.getEnergyHandler(side)
        );
    }
}
