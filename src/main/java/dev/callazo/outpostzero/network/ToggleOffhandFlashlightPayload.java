/*
 * Answers an empty client request to switch the flashlight held in the player's offhand. On the
 * game thread, the handler flips the stack's enabled flag in place, refusing to turn it on without
 * a usable battery. It awards the advancement on switch-on and syncs the menu. Then it plays the
 * flashlight sound, pitched higher for on and lower for off. Only switching off also asks
 * FlashlightLightManager to clear the player's light.
 */
package dev.callazo.outpostzero.network;

import dev.callazo.outpostzero.flashlight.FlashlightLightManager;
import dev.callazo.outpostzero.item.FlashlightItem;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.registry.OpzSounds;
import dev.callazo.outpostzero.util.OpzAdvancements;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ToggleOffhandFlashlightPayload() implements CustomPacketPayload {

  public static final Type<ToggleOffhandFlashlightPayload> TYPE =
      new Type<>(Identifier.fromNamespaceAndPath("outpostzero", "toggle_offhand_flashlight"));

  public static final StreamCodec<RegistryFriendlyByteBuf, ToggleOffhandFlashlightPayload> STREAM_CODEC =
      StreamCodec.unit(new ToggleOffhandFlashlightPayload());

  @Override
  public @NotNull Type<? extends CustomPacketPayload> type() {
    return TYPE;
  }

  public static void handle(ToggleOffhandFlashlightPayload payload, IPayloadContext context) {
    context.enqueueWork(() -> {
      // Requests whose context has no server player are dropped.
      if (!(context.player() instanceof ServerPlayer player)) {
        return;
      }

      // Only the offhand is checked, and a lantern there is not handled.
      ItemStack flashlight = player.getItemInHand(InteractionHand.OFF_HAND);
      if (!flashlight.is(OpzItems.FLASHLIGHT.get())) {
        return;
      }

      boolean enabled = !FlashlightItem.isEnabled(flashlight);
      // Switching on needs a usable battery; switching off never does.
      if (enabled && !FlashlightItem.hasUsableBattery(flashlight)) {
        return;
      }

      // The held stack is changed directly, so no slot lookup is needed to write it back.
      FlashlightItem.setEnabled(flashlight, enabled);
      if (enabled) {
        OpzAdvancements.awardLightInTheDark(player);
      }
      player.containerMenu.broadcastChanges();

      // The sound's pitch tells the two states apart: 1.05 for on and 0.95 for off, both at volume
      // 0.7.
      player.level().playSound(
          null,
          player.blockPosition(),
          OpzSounds.FLASHLIGHT.get(),
          SoundSource.PLAYERS,
          0.7f,
          enabled ? 1.05f : 0.95f);
      // Only switching off calls clearFor, and it does so after the state change and the sound.
      if (!enabled) {
        FlashlightLightManager.clearFor(player);
      }
    });
  }
}
