/*
 * Answers an empty client request to switch the light worn in the player's Curios "belt" slot,
 * which is either a flashlight or a lantern. On the game thread, the handler finds the first
 * matching belt item and works out the opposite of its enabled state. It refuses to turn the item
 * on without fuel or battery. It then writes the new state back through CuriosCompat. Only when
 * that write succeeds does it award the advancement on switch-on, sync the player's menu and play
 * a sound that depends on the item kind and the new state.
 */
package dev.callazo.outpostzero.network;

import dev.callazo.outpostzero.compat.curios.CuriosCompat;
import dev.callazo.outpostzero.item.FlashlightItem;
import dev.callazo.outpostzero.item.LanternBlockItem;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.registry.OpzSounds;
import dev.callazo.outpostzero.util.OpzAdvancements;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ToggleBeltFlashlightPayload() implements CustomPacketPayload {

  public static final Type<ToggleBeltFlashlightPayload> TYPE =
      new Type<>(Identifier.fromNamespaceAndPath("outpostzero", "toggle_belt_flashlight"));

  /**
   * A unit codec writes no bytes, and decoding always yields this one shared instance.
   */
  public static final StreamCodec<RegistryFriendlyByteBuf, ToggleBeltFlashlightPayload> STREAM_CODEC =
      StreamCodec.unit(new ToggleBeltFlashlightPayload());

  @Override
  public @NotNull Type<? extends CustomPacketPayload> type() {
    return TYPE;
  }

  public static void handle(ToggleBeltFlashlightPayload payload, IPayloadContext context) {
    context.enqueueWork(() -> {
      // A sender that is not a server player, such as a client-side context, is ignored.
      if (!(context.player() instanceof ServerPlayer player)) {
        return;
      }

      // The first belt item that is either light kind is chosen; an empty stack means none is
      // worn, so nothing happens.
      ItemStack beltLight = CuriosCompat.getFirstEquippedInSlot(player, "belt",
          stack -> stack.is(OpzItems.FLASHLIGHT.get()) || stack.is(OpzItems.LANTERN.get()));
      if (beltLight.isEmpty()) {
        return;
      }

      // This flag picks both the state helpers used below and the sound played at the end.
      boolean lantern = beltLight.is(OpzItems.LANTERN.get());
      boolean enabled;
      boolean updated;
      if (lantern) {
        enabled = !LanternBlockItem.isEnabled(beltLight);
        // Switching a lantern on with zero or negative fuel ticks is refused silently; switching
        // it off is always allowed.
        if (enabled && LanternBlockItem.getFuelTicks(beltLight) <= 0) {
          return;
        }
        // The predicate also requires the stack to still be in the opposite state, so the write
        // only lands on a stack that actually needs flipping.
        updated = CuriosCompat.updateFirstEquippedInSlot(player, "belt",
            stack -> stack.is(OpzItems.LANTERN.get()) && LanternBlockItem.isEnabled(stack) != enabled,
            stack -> LanternBlockItem.setEnabled(stack, enabled));
      } else {
        enabled = !FlashlightItem.isEnabled(beltLight);
        // A flashlight without a usable battery cannot be switched on, though it can always be
        // switched off.
        if (enabled && !FlashlightItem.hasUsableBattery(beltLight)) {
          return;
        }
        updated = CuriosCompat.updateFirstEquippedInSlot(player, "belt",
            stack -> stack.is(OpzItems.FLASHLIGHT.get()) && FlashlightItem.isEnabled(stack) != enabled,
            stack -> FlashlightItem.setEnabled(stack, enabled));
      }

      // If no belt stack matched, there is no advancement, sync or sound.
      if (!updated) {
        return;
      }
      if (enabled) {
        OpzAdvancements.awardLightInTheDark(player);
      }

      // The changed stack is pushed to the client so its item display matches the new state.
      player.containerMenu.broadcastChanges();
      // A null player makes the sound audible to everyone nearby, the sender included. For
      // example, a lantern switching on plays the stone button "on" click at volume 0.6 and pitch
      // 1.0, while a flashlight switching off plays the flashlight sound at volume 0.7 and pitch
      // 0.95.
      player.level().playSound(
          null,
          player.blockPosition(),
          lantern
              ? (enabled ? SoundEvents.STONE_BUTTON_CLICK_ON : SoundEvents.STONE_BUTTON_CLICK_OFF)
              : OpzSounds.FLASHLIGHT.get(),
          SoundSource.PLAYERS,
          lantern ? 0.6f : 0.7f,
          lantern ? 1.0f : (enabled ? 1.05f : 0.95f));
    });
  }
}
