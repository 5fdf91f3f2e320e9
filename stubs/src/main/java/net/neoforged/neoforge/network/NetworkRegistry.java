// Stand-in for NeoForge: the registered payloads and the in-process connection between the server and the one client.
package net.neoforged.neoforge.network;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    record Entry(StreamCodec<?, ?> codec, IPayloadHandler<?> client, IPayloadHandler<?> server) {}

    // Opens a menu screen on the client for a menu the server opened.
    @FunctionalInterface
    public interface ClientMenuOpener { void open(MenuType<?> type, int containerId, Component title, byte[] extraData); }

    private static final Map<Identifier, Entry> ENTRIES = new ConcurrentHashMap<>();
    private static final List<CustomPacketPayload> SENT_TO_CLIENT = Collections.synchronizedList(new ArrayList<>());
    private static final List<CustomPacketPayload> SENT_TO_SERVER = Collections.synchronizedList(new ArrayList<>());
    private static ServerPlayer connectedPlayer;
    private static Supplier<? extends Player> clientPlayer = () -> null;
    private static ClientMenuOpener menuOpener;
    private static Supplier<RegistryAccess> registryAccess = () -> null;

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<?, T> codec, IPayloadHandler<T> client, IPayloadHandler<T> server) {
        Entry old = ENTRIES.get(type.id());
        ENTRIES.put(type.id(), new Entry(codec, client != null ? client : old == null ? null : old.client(), server != null ? server : old == null ? null : old.server()));
    }

    public static Set<Identifier> registeredIds() { return Collections.unmodifiableSet(ENTRIES.keySet()); }

    // Host side: the client in this process plays as this server player.
    public static void connect(ServerPlayer serverPlayer, Supplier<? extends Player> localPlayer, ClientMenuOpener opener) {
        connectedPlayer = serverPlayer;
        clientPlayer = localPlayer;
        menuOpener = opener;
    }
    public static void disconnect() { connectedPlayer = null; clientPlayer = () -> null; menuOpener = null; }
    public static ServerPlayer connectedPlayer() { return connectedPlayer; }
    public static void setRegistryAccess(Supplier<RegistryAccess> access) { registryAccess = access; }
    public static List<CustomPacketPayload> sentToClient() { return SENT_TO_CLIENT; }
    static ClientMenuOpener menuOpener() { return menuOpener; }
    static Player clientPlayer() { return clientPlayer.get(); }

    static void toClient(ServerPlayer target, CustomPacketPayload payload) {
        SENT_TO_CLIENT.add(payload);
        // A payload for any player but the connected one is only recorded and never handled.
        if (target == null || target != connectedPlayer) return;
        deliver(payload, true);
    }

    static void toServer(CustomPacketPayload payload) {
        SENT_TO_SERVER.add(payload);
        if (connectedPlayer == null) throw new IllegalStateException("No server connection for " + payload.type().id());
        deliver(payload, false);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, boolean toClient) {
        Entry e = ENTRIES.get(payload.type().id());
        if (e == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        IPayloadHandler h = toClient ? e.client() : e.server();
        if (h == null) throw new IllegalStateException("Payload " + payload.type().id() + " cannot be sent " + (toClient ? "to the client" : "to the server"));
        h.handle(roundTrip((StreamCodec) e.codec(), payload), new Context(toClient));
    }

    // Encodes and decodes the payload as the network would.
    private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(registryAccess.get());
        codec.encode(out, payload);
        return codec.decode(new RegistryFriendlyByteBuf(out.toByteArray(), registryAccess.get()));
    }

    private record Context(boolean isClientSide) implements IPayloadContext {
        @Override public Player player() { return isClientSide ? clientPlayer.get() : connectedPlayer; }
        /**
         * Runs the task at once on the calling thread, while NeoForge queues it for that side's
         * main thread, so its future completes later.
         */
        @Override public CompletableFuture<Void> enqueueWork(Runnable task) { task.run(); return CompletableFuture.completedFuture(null); }
    }
}
