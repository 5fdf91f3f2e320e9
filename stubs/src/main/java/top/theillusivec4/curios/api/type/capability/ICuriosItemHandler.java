// Stand-in for Curios: a wearer's curio inventory, by slot type id.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();

    /** True when a non-cosmetic slot holds a stack the filter accepts. */
    boolean isEquipped(Predicate<ItemStack> filter);
}
