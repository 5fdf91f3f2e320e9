// Stand-in for NeoForge FML: the FMLClientSetupEvent lifecycle step, fired on the mod bus by the host.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent() {}
}
