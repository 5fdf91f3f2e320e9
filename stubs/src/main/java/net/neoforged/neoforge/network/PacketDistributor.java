// Stand-in for NeoForge: sends payloads; here they go in-process to the handler registered for the other side.
package net.neoforged.neoforge.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        NetworkRegistry.toServer(payload);
        for (CustomPacketPayload p : more) NetworkRegistry.toServer(p);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        NetworkRegistry.toClient(player, payload);
        for (CustomPacketPayload p : more) NetworkRegistry.toClient(player, p);
    }

    // A menu the server opened for this player: the client side builds its screen.
    public static void openMenuOnClient(ServerPlayer player, MenuType<?> type, int containerId, Component title, byte[] extraData) {
        NetworkRegistry.ClientMenuOpener opener = NetworkRegistry.menuOpener();
        if (opener != null && player == NetworkRegistry.connectedPlayer()) opener.open(type, containerId, title, extraData);
    }

    // The open menu's data changes (broadcastChanges) set the data of the client's menu of the same id.
    public static void menuDataOnClient(ServerPlayer player, int containerId, int id, int value) {
        AbstractContainerMenu menu = clientMenu(player, containerId);
        if (menu != null) menu.setData(id, value);
    }

    // Its slot changes (the first broadcast, when it opens, sends every filled slot) set a copy in the client's menu's slot.
    public static void menuSlotOnClient(ServerPlayer player, int containerId, int slot, ItemStack stack) {
        AbstractContainerMenu menu = clientMenu(player, containerId);
        if (menu != null) menu.setItem(slot, 0, stack.copy());
    }

    // The connected client's open menu, when it is the one of this id.
    private static @Nullable AbstractContainerMenu clientMenu(ServerPlayer player, int containerId) {
        Player client = player == NetworkRegistry.connectedPlayer() ? NetworkRegistry.clientPlayer() : null;
        return client != null && client.containerMenu.containerId == containerId ? client.containerMenu : null;
    }
}
