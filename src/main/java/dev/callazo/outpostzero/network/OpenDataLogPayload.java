/*
 * Carries a data log's title, author and page strings from the server to the client, then opens
 * the terminal screen there. STREAM_CODEC writes and reads the three fields in record order, so
 * both sides must agree on that order. On receipt, handle defers the work to the game thread.
 * openClient then finds the client screen class by name and calls its static open method with the
 * whole payload.
 */
package dev.callazo.outpostzero.network;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record OpenDataLogPayload(String title, String author, List<String> pages) implements CustomPacketPayload {

  public static final Type<OpenDataLogPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("outpostzero", "open_data_log"));

  /**
   * Decoding rebuilds pages as an ArrayList, and each string is UTF-8 prefixed by its length.
   */
  public static final StreamCodec<RegistryFriendlyByteBuf, OpenDataLogPayload> STREAM_CODEC = StreamCodec.composite(
      ByteBufCodecs.STRING_UTF8, OpenDataLogPayload::title,
      ByteBufCodecs.STRING_UTF8, OpenDataLogPayload::author,
      ByteBufCodecs.collection(ArrayList::new, ByteBufCodecs.STRING_UTF8), OpenDataLogPayload::pages,
      OpenDataLogPayload::new);

  @Override
  public @NotNull Type<? extends CustomPacketPayload> type() {
    return TYPE;
  }

  public static void handle(OpenDataLogPayload payload, IPayloadContext context) {
    // Work is queued rather than run inline, so the screen opens on the client's main thread
    // instead of the network thread.
    context.enqueueWork(() -> openClient(payload));
  }

  // Client classes are looked up reflectively so this payload can load on a dedicated server.
  private static void openClient(OpenDataLogPayload payload) {
    try {
      Class<?> clientClass = Class.forName("dev.callazo.outpostzero.client.DataLogTerminalClient");
      Method open = clientClass.getMethod("open", OpenDataLogPayload.class);
      // The receiver is null because open must be a static method that takes exactly one
      // OpenDataLogPayload.
      open.invoke(null, payload);
    } catch (ReflectiveOperationException e) {
      // A missing class or method is rethrown unchecked, so the failure surfaces instead of being
      // ignored.
      throw new RuntimeException("Failed to open Data Log terminal screen", e);
    }
  }
}
