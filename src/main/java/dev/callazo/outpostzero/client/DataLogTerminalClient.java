/*
 * Opens the data log terminal screen from a received payload. The title and author are passed
 * straight through, and each page string becomes a literal text component.
 */
package dev.callazo.outpostzero.client;

import dev.callazo.outpostzero.client.screen.DataLogTerminalScreen;
import dev.callazo.outpostzero.network.OpenDataLogPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class DataLogTerminalClient {
    private DataLogTerminalClient() {
    }

    public static void open(OpenDataLogPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        // The new screen replaces whatever screen is open, and the pages keep the order they have
        // in the payload.
        mc.gui.setScreen(new DataLogTerminalScreen(
            payload.title(),
            payload.author(),
            payload.pages().stream().map(Component::literal).toList()
        ));
    }
}
