/*
 * Sets up the mod when it is constructed: it starts file logging, registers the synced and client
 * configs and their reload listener, and registers the mod's registries on the mod bus. Gameplay
 * listeners go on the game event bus.
 */
package dev.callazo.outpostzero;

import dev.callazo.outpostzero.client.BarbedWireClientEvents;
import dev.callazo.outpostzero.client.WoodenBarricadePlacementPreview;
import dev.callazo.outpostzero.config.OpzConfig;
import dev.callazo.outpostzero.event.EventHandler;
import dev.callazo.outpostzero.event.WoodenBarricadeZombieEvents;
import dev.callazo.outpostzero.registry.OpzRegistries;
import dev.callazo.outpostzero.util.LogHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

@Mod("outpostzero")
public final class OutpostZero {
    public OutpostZero(IEventBus modBus, ModContainer modContainer) {

        LogHandler.initModFileLogging();

        modContainer.registerConfig(ModConfig.Type.SYNCED, OpzConfig.SERVER_SPEC);
        modContainer.registerConfig(ModConfig.Type.CLIENT, OpzConfig.CLIENT_SPEC);
        modBus.addListener(OpzConfig::onConfigEvent);

        OpzRegistries.register(modBus);

        // The tick and level-render listeners are attached only on the physical client, so a
        // dedicated server never registers them.
        if (FMLEnvironment.getDist().isClient()) {
            NeoForge.EVENT_BUS.addListener(BarbedWireClientEvents::onClientTick);
            NeoForge.EVENT_BUS.addListener(WoodenBarricadePlacementPreview::onRenderLevel);
        }

        // The handler instance is registered whole, so its annotated methods are subscribed, while
        // the zombie tick hook is added as a single method listener.
        NeoForge.EVENT_BUS.register(new EventHandler());
        NeoForge.EVENT_BUS.addListener(WoodenBarricadeZombieEvents::onLivingTick);

        LogHandler.info("is alive!");
    }
}
