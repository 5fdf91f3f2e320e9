// Stand-in for Minecraft 26.x: the client's game-phase packet listener.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.PacketListener;

public interface ClientGamePacketListener extends PacketListener {}
