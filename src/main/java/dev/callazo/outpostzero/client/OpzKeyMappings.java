/*
 * Declares two keyboard bindings under one outpostzero category and turns their presses into
 * server-bound payloads. register must receive the key mapping registration event, and
 * onClientTick then polls the bindings after each client tick. This code only sends the payloads;
 * it changes no flashlight state itself.
 */
package dev.callazo.outpostzero.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.network.ToggleBeltFlashlightPayload;
import dev.callazo.outpostzero.network.ToggleOffhandFlashlightPayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public final class OpzKeyMappings {

    public static final KeyMapping.Category CATEGORY = new KeyMapping.Category(
            Identifier.fromNamespaceAndPath("outpostzero", "general"));

    public static final KeyMapping TOGGLE_BELT_FLASHLIGHT = new KeyMapping(
            "key.outpostzero.toggle_belt_flashlight",
            InputConstants.Type.KEYBOARD,
            OpzDefaults.KEY_TOGGLE_BELT_FLASHLIGHT,
            CATEGORY
    );

    public static final KeyMapping TOGGLE_OFFHAND_FLASHLIGHT = new KeyMapping(
            "key.outpostzero.toggle_offhand_flashlight",
            InputConstants.Type.KEYBOARD,
            OpzDefaults.KEY_TOGGLE_OFFHAND_FLASHLIGHT,
            CATEGORY
    );

    private OpzKeyMappings() {}

    public static void register(RegisterKeyMappingsEvent event) {
        // The category is registered before the keys that refer to it.
        event.registerCategory(CATEGORY);
        event.register(TOGGLE_BELT_FLASHLIGHT);
        event.register(TOGGLE_OFFHAND_FLASHLIGHT);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // consumeClick returns true once per queued press, so this loop sends one payload per
        // press; for example, two presses within one tick send two packets, and none are dropped.
        while (TOGGLE_BELT_FLASHLIGHT.consumeClick()) {
            ClientPacketDistributor.sendToServer(new ToggleBeltFlashlightPayload());
        }
        while (TOGGLE_OFFHAND_FLASHLIGHT.consumeClick()) {
            ClientPacketDistributor.sendToServer(new ToggleOffhandFlashlightPayload());
        }
    }
}
