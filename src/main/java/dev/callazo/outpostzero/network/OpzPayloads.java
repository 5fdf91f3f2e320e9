/*
 * Registers the mod's three custom payloads on the "outpostzero" registrar. Each registration
 * binds a payload type to its codec and to its static handle method. Only the data log payload
 * flows from the server to the client; both flashlight toggles flow from the client to the server.
 */
package dev.callazo.outpostzero.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class OpzPayloads {
  private OpzPayloads() {
  }

  public static void register(RegisterPayloadHandlersEvent event) {
    PayloadRegistrar registrar = event.registrar("outpostzero");
    // Only the server may send this payload, and the client handles it.
    registrar.playToClient(
        OpenDataLogPayload.TYPE,
        OpenDataLogPayload.STREAM_CODEC,
        (payload, context) -> OpenDataLogPayload.handle(payload, context));
    // The two toggles carry no data; the server decides everything from the sender's equipment.
    registrar.playToServer(
        ToggleBeltFlashlightPayload.TYPE,
        ToggleBeltFlashlightPayload.STREAM_CODEC,
        (payload, context) -> ToggleBeltFlashlightPayload.handle(payload, context));
    registrar.playToServer(
        ToggleOffhandFlashlightPayload.TYPE,
        ToggleOffhandFlashlightPayload.STREAM_CODEC,
        (payload, context) -> ToggleOffhandFlashlightPayload.handle(payload, context));
  }
}
