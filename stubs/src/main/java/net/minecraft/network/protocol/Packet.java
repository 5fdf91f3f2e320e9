// Stand-in for Minecraft 26.x: a network packet handled by a listener of type T.
package net.minecraft.network.protocol;

public interface Packet<T extends PacketListener> {
}
