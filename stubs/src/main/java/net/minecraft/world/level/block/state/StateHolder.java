// Stand-in for Minecraft 26.x: an owner plus one value per property of its state definition.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S extends StateHolder<O, S>> {
    protected final O owner;
    final StateDefinition<O, S> definition;
    final Comparable<?>[] values;

    protected StateHolder(O owner, StateDefinition<O, S> definition, Comparable<?>[] values) {
        this.owner = owner; this.definition = definition; this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        int i = definition.indexOf(property);
        if (i < 0) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) values[i];
    }

    public boolean hasProperty(Property<?> property) { return definition.indexOf(property) >= 0; }

    public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
        int i = definition.indexOf(property);
        if (i < 0) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        return with(i, value);
    }

    public <T extends Comparable<T>> S cycle(Property<T> property) {
        List<T> vals = property.getPossibleValues();
        T cur = getValue(property);
        int idx = vals.indexOf(cur);
        return setValue(property, vals.get((idx + 1) % vals.size()));
    }

    private S with(int index, Comparable<?> value) {
        if (values[index].equals(value)) return self();
        if (!definition.properties.get(index).getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + definition.properties.get(index).getName() + " to " + value + " on " + owner);
        Comparable<?>[] copy = values.clone();
        copy[index] = value;
        return definition.lookup(copy);
    }

    @SuppressWarnings("unchecked")
    private S self() { return (S) this; }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(owner));
        if (values.length > 0) {
            sb.append('[');
            for (int i = 0; i < values.length; i++) {
                if (i > 0) sb.append(',');
                sb.append(definition.properties.get(i).getName()).append('=').append(definition.properties.get(i).getNameUnchecked(values[i]));
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
