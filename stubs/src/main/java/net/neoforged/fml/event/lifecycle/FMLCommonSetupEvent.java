// Stand-in for NeoForge FML: the FMLCommonSetupEvent lifecycle step, fired on the mod bus by the host.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
    public FMLCommonSetupEvent() {}
}
