// Stand-in for Minecraft 26.x: the screen factory of each menu type; opens the screen when the server opens a menu.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

import org.jetbrains.annotations.Nullable;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.put(type, factory) != null) throw new IllegalStateException("Duplicate screen registration for " + type);
    }

    // Client side of an opened menu: builds the client menu from the extra data, its screen, and shows it.
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> @Nullable Screen openScreen(MenuType<T> type, Minecraft mc, int containerId, Component title, RegistryFriendlyByteBuf extraData) {
        ScreenConstructor<T, ?> factory = (ScreenConstructor<T, ?>) SCREENS.get(type);
        if (factory == null || mc.player == null) return null;
        Inventory inventory = mc.player.getInventory();
        T menu = type.create(containerId, inventory, extraData);
        Screen screen = factory.create(menu, inventory, title);
        mc.player.containerMenu = menu;
        mc.setScreen(screen);
        return screen;
    }

    @FunctionalInterface
    // U is bounded by Screen only: the mod registers implicitly typed lambdas, which javac cannot type against an intersection bound.
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
