// Stand-in for NeoForge: what a payload handler knows: the player of its side, and how to run work on the main thread.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    // On the server the sending ServerPlayer; on the client the local player.
    Player player();
    boolean isClientSide();
    // In-process delivery happens on the main thread, so the work runs now.
    CompletableFuture<Void> enqueueWork(Runnable task);
}
