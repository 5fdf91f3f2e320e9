// Stand-in for Minecraft 26.x: a menu type registered in BuiltInRegistries.MENU; create() also takes NeoForge's extra data buffer.
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.neoforge.network.IContainerFactory;
import org.jetbrains.annotations.Nullable;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x1 = register("generic_9x1", ChestMenu::oneRow);
    public static final MenuType<ChestMenu> GENERIC_9x2 = register("generic_9x2", ChestMenu::twoRows);
    public static final MenuType<ChestMenu> GENERIC_9x3 = register("generic_9x3", ChestMenu::threeRows);
    public static final MenuType<ChestMenu> GENERIC_9x4 = register("generic_9x4", ChestMenu::fourRows);
    public static final MenuType<ChestMenu> GENERIC_9x5 = register("generic_9x5", ChestMenu::fiveRows);
    public static final MenuType<ChestMenu> GENERIC_9x6 = register("generic_9x6", ChestMenu::sixRows);
    /**
     * This stub defines only these seven menu types. Minecraft registers many more, such as the
     * furnace and anvil menus.
     */
    public static final MenuType<CraftingMenu> CRAFTING = register("crafting", CraftingMenu::new);

    private final MenuSupplier<T> constructor;

    /**
     * This stub drops the feature set. Minecraft keeps it as the type's required features.
     */
    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet features) { this.constructor = constructor; }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String name, MenuSupplier<T> supplier) {
        return Registry.register(BuiltInRegistries.MENU, Identifier.withDefaultNamespace(name), new MenuType<>(supplier, FeatureFlagSet.of()));
    }

    // NeoForge IMenuTypeExtension: factories made with IContainerFactory read the opener's extra data
    public T create(int containerId, Inventory inventory, @Nullable RegistryFriendlyByteBuf extraData) {
        if (constructor instanceof IContainerFactory<T> f) return f.create(containerId, inventory, extraData);
        return constructor.create(containerId, inventory);
    }

    @Override public String toString() { Identifier k = BuiltInRegistries.MENU.getKey(this); return k == null ? "MenuType" : k.toString(); }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
