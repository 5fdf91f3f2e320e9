/*
 * Guards every Curios call behind a loaded-mod check and reaches Curios only through a
 * CuriosCompatBridge loaded by class name, so callers get false or an empty stack when the mod is
 * absent or loading fails. The bridge is created lazily on first use and kept in a shared volatile
 * field. Client renderer registration takes the same reflective route through
 * CuriosClientCompatApi.
 */
package dev.callazo.outpostzero.compat.curios;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public final class CuriosCompat {
    private static final String IMPL_CLASS = "dev.callazo.outpostzero.compat.curios.CuriosCompatApi";

    /**
     * Stays null after a failed load, so each later call tries loading again.
     */
    private static volatile CuriosCompatBridge cached;

    private CuriosCompat() {
    }

    public static boolean anyEquipped(Player player, Predicate<ItemStack> test) {
        if (!ModList.get().isLoaded("curios")) return false;
        CuriosCompatBridge impl = cached;
        if (impl == null) {
            // Two threads may both see null and each load a bridge; CuriosCompatApi holds no
            // state, so whichever write lands last is as usable as the other.
            impl = load();
            cached = impl;
        }
        if (impl == null) return false;
        return impl.anyEquipped(player, test);
    }

    private static final String CLIENT_IMPL_CLASS = "dev.callazo.outpostzero.compat.curios.CuriosClientCompatApi";

    public static void registerClientRenderers() {
        if (!ModList.get().isLoaded("curios")) return;
        try {
            Class<?> clazz = Class.forName(CLIENT_IMPL_CLASS);
            // Passing null as the target works because registerRenderers is static.
            clazz.getDeclaredMethod("registerRenderers").invoke(null);
        } catch (Throwable ignored) {
            // If Curios API isn't present (or class-loading fails for any reason), do nothing.
        }
    }

    public static ItemStack getFirstEquippedInSlot(Player player, String slotId, Predicate<ItemStack> test) {
        if (!ModList.get().isLoaded("curios")) return ItemStack.EMPTY;
        CuriosCompatBridge impl = cached;
        if (impl == null) {
            impl = load();
            cached = impl;
        }
        if (impl == null) return ItemStack.EMPTY;
        return impl.getFirstEquippedInSlot(player, slotId, test);
    }

    public static boolean updateFirstEquippedInSlot(
            Player player,
            String slotId,
            Predicate<ItemStack> test,
            Consumer<ItemStack> update) {
        if (!ModList.get().isLoaded("curios")) return false;
        CuriosCompatBridge impl = cached;
        if (impl == null) {
            impl = load();
            cached = impl;
        }
        if (impl == null) return false;
        return impl.updateFirstEquippedInSlot(player, slotId, test, update);
    }

    /**
     * Any Throwable, including class-loading errors, yields null, which the callers treat as
     * Curios being unavailable.
     */
    private static CuriosCompatBridge load() {
        try {
            Class<?> clazz = Class.forName(IMPL_CLASS);
            return (CuriosCompatBridge) clazz.getDeclaredConstructor().newInstance();
        } catch (Throwable ignored) {
            // If Curios API isn't present (or class-loading fails for any reason), fall back silently.
            return null;
        }
    }
}
