/*
 * Registers four menu types with the mod's deferred menu register, each created when registration
 * runs. Server-side menu constructors such as LockerMenu and CorpseMenu read their holder to pass
 * their own type. IMenuTypeExtension.create wires each menu's buffer-taking client constructor as
 * the factory.
 */
package dev.callazo.outpostzero.registry;

import dev.callazo.outpostzero.menu.CardboardBoxMenu;
import dev.callazo.outpostzero.menu.CorpseMenu;
import dev.callazo.outpostzero.menu.LockerMenu;
import dev.callazo.outpostzero.menu.SteelGeneratorMenu;

import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Menu types. Each client constructor takes the extra data buffer the server wrote when it opened the menu.
 */
public final class OpzMenus {
    /**
     * Not instantiable; the class only holds static holders.
     */
    private OpzMenus() {}

    public static final DeferredHolder<MenuType<?>, MenuType<SteelGeneratorMenu>> STEEL_GENERATOR =
            OpzRegistries.MENUS.register("steel_generator", () -> IMenuTypeExtension.create(SteelGeneratorMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<CorpseMenu>> CORPSE =
            OpzRegistries.MENUS.register("corpse", () -> IMenuTypeExtension.create(CorpseMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<CardboardBoxMenu>> CARDBOARD_BOX =
            OpzRegistries.MENUS.register("cardboard_box", () -> IMenuTypeExtension.create(CardboardBoxMenu::new));

    /**
     * LockerMenu::new resolves to the buffer-taking constructor, whose signature matches the
     * factory; the locker's server constructor reads LOCKER.get().
     */
    public static final DeferredHolder<MenuType<?>, MenuType<LockerMenu>> LOCKER =
            OpzRegistries.MENUS.register("locker", () -> IMenuTypeExtension.create(LockerMenu::new));
}
