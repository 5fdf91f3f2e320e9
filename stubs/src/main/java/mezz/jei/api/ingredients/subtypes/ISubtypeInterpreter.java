// Stand-in for JEI: tells apart subtypes of one item; null or "" means no subtype.
package mezz.jei.api.ingredients.subtypes;

@FunctionalInterface
public interface ISubtypeInterpreter<T> {
    Object getSubtypeData(T ingredient, UidContext context);
}
