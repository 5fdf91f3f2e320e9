// Stand-in for JEI: where a subtype id is asked for.
package mezz.jei.api.ingredients.subtypes;

public enum UidContext {
    Ingredient,
    Recipe
}
