// Stand-in for Minecraft 26.x: the receiver of packets on one side of a connection.
package net.minecraft.network.protocol;

public interface PacketListener {}
