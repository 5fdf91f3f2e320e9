// Stand-in for JEI: runs plugins and keeps what they registered (subtype interpreters, crafting extensions).
package mezz.jei.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.IExtendableCraftingRecipeCategory;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public final class JeiRuntime implements ISubtypeRegistration, IVanillaCategoryExtensionRegistration, IExtendableCraftingRecipeCategory {
    public record Extension(Class<?> recipeClass, ICraftingCategoryExtension<?> extension) {
    }

    /** The runtime of the last load (what the host started). */
    public static JeiRuntime current;

    public final Map<Item, ISubtypeInterpreter<ItemStack>> subtypeInterpreters = new LinkedHashMap<>();
    public final List<Extension> craftingExtensions = new ArrayList<>();

    /** Creates each named class (it must carry @JeiPlugin) and runs its registration steps. */
    public static JeiRuntime load(String... pluginClassNames) throws ReflectiveOperationException {
        JeiRuntime runtime = new JeiRuntime();
        for (String name : pluginClassNames) {
            Class<?> c = Class.forName(name);
            if (!c.isAnnotationPresent(JeiPlugin.class)) throw new IllegalArgumentException(name + " has no @JeiPlugin");
            runtime.run((IModPlugin) c.getDeclaredConstructor().newInstance());
        }
        return current = runtime;
    }

    public void run(IModPlugin plugin) {
        plugin.registerItemSubtypes(this);
        plugin.registerVanillaCategoryExtensions(this);
    }

    @Override
    public void registerSubtypeInterpreter(Item item, ISubtypeInterpreter<ItemStack> interpreter) {
        if (subtypeInterpreters.putIfAbsent(item, interpreter) != null) {
            throw new IllegalArgumentException("Subtype interpreter already registered for " + BuiltInRegistries.ITEM.getKey(item));
        }
    }

    @Override
    public IExtendableCraftingRecipeCategory getCraftingCategory() {
        return this;
    }

    @Override
    public <R extends CraftingRecipe> void addExtension(Class<? extends R> recipeClass, ICraftingCategoryExtension<R> extension) {
        craftingExtensions.add(new Extension(recipeClass, extension));
    }

    /** The unique id JEI gives a stack: item id, plus ":" and the subtype data when an interpreter gives one. */
    public String getUid(ItemStack stack, UidContext context) {
        String id = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        ISubtypeInterpreter<ItemStack> interpreter = subtypeInterpreters.get(stack.getItem());
        Object data = interpreter == null ? null : interpreter.getSubtypeData(stack, context);
        return data == null || "".equals(data) ? id : id + ":" + data;
    }

    /** Ingredients the crafting category shows for a recipe: from the first extension whose class matches, else null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<SlotDisplay> getCraftingIngredients(RecipeHolder<? extends CraftingRecipe> holder) {
        for (Extension e : craftingExtensions) {
            if (e.recipeClass().isInstance(holder.value())) {
                return ((ICraftingCategoryExtension) e.extension()).getIngredients(holder);
            }
        }
        return null;
    }
}
