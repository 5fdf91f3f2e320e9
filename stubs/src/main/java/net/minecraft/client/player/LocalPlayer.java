// Stand-in for Minecraft 26.x: the client's own player. In-process it mirrors its server player each client tick
// (position, rotation, inventory and equipment stacks, which are shared objects, and the end of its item use).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class LocalPlayer extends AbstractClientPlayer {
    private @Nullable Player serverPlayer;

    public LocalPlayer(ClientLevel level, String name) { super(level, name); }

    public LocalPlayer(ClientLevel level, Player serverPlayer) {
        this(level, serverPlayer.getPlainName());
        this.serverPlayer = serverPlayer;
        syncFromServer();
    }

    public void syncFromServer() {
        Player sp = serverPlayer;
        if (sp == null) return;
        setPos(sp.getX(), sp.getY(), sp.getZ());
        setYRot(sp.getYRot());
        setXRot(sp.getXRot());
        Inventory from = sp.getInventory(), to = getInventory();
        for (int i = 0; i < Math.min(from.getContainerSize(), to.getContainerSize()); i++) to.setItem(i, from.getItem(i));
        for (EquipmentSlot slot : EquipmentSlot.values()) setItemSlot(slot, sp.getItemBySlot(slot));
        if (isUsingItem() && !sp.isUsingItem()) stopUsingItem();
    }

    // Closing a screen closes the menu here and on the server side.
    @Override
    public void closeContainer() {
        super.closeContainer();
        if (serverPlayer != null && serverPlayer.containerMenu != serverPlayer.inventoryMenu) serverPlayer.closeContainer();
    }
}
