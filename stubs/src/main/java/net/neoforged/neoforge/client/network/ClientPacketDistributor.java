// Stand-in for NeoForge: sends payloads from the client to the server (in-process through PacketDistributor to the
// server's registered handler); every payload sent is also kept (tests read them).
package net.neoforged.neoforge.client.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ClientPacketDistributor {
    private static final List<CustomPacketPayload> SENT = new ArrayList<>();
    private static Consumer<CustomPacketPayload> toServer = PacketDistributor::sendToServer;

    private ClientPacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        SENT.add(payload);
        toServer.accept(payload);
        for (CustomPacketPayload p : payloads) { SENT.add(p); toServer.accept(p); }
    }

    public static List<CustomPacketPayload> sent() { return Collections.unmodifiableList(SENT); }
    public static void clearSent() { SENT.clear(); }
}
