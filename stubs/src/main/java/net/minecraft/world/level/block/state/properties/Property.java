// Stand-in for Minecraft 26.x: a named block state property with a finite value list.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

/**
 * This class has no equals or hashCode, so properties compare by identity, unlike Minecraft's,
 * which compares them by name and values.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) { this.name = name; this.clazz = clazz; }

    public String getName() { return name; }
    public abstract List<T> getPossibleValues();
    public abstract String getName(T value);
    public abstract Optional<T> getValue(String value);
    public abstract int getInternalIndex(T value);

    @SuppressWarnings("unchecked")
    public String getNameUnchecked(Comparable<?> value) { return getName((T) value); }

    @Override public String toString() { return "Property{" + name + "}"; }
}
