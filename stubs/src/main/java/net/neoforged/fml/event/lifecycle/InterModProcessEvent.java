// Stand-in for NeoForge FML: the InterModProcessEvent lifecycle step, fired on the mod bus by the host.
package net.neoforged.fml.event.lifecycle;

public class InterModProcessEvent extends ParallelDispatchEvent {
    public InterModProcessEvent() {}
}
