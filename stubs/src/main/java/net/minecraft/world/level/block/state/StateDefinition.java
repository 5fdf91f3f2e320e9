// Stand-in for Minecraft 26.x: the property set of a block (or fluid); states are interned on demand.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.Function;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    final List<Property<?>> properties;
    private final Map<String, Property<?>> byName = new LinkedHashMap<>();
    private final Factory<O, S> factory;
    private final Map<List<Comparable<?>>, S> states = new HashMap<>();

    public interface Factory<O, S extends StateHolder<O, S>> { S create(O owner, StateDefinition<O, S> def, Comparable<?>[] values); }

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner; this.properties = List.copyOf(properties); this.factory = factory;
        for (Property<?> p : properties) byName.put(p.getName(), p);
    }

    int indexOf(Property<?> property) {
        for (int i = 0; i < properties.size(); i++) if (properties.get(i) == property) return i;
        return -1;
    }

    synchronized S lookup(Comparable<?>[] values) {
        List<Comparable<?>> key = Arrays.asList(values);
        S s = states.get(key);
        if (s == null) {
            s = factory.create(owner, this, values.clone());
            states.put(List.of(values), s);
        }
        return s;
    }

    public S any() {
        Comparable<?>[] v = new Comparable<?>[properties.size()];
        for (int i = 0; i < v.length; i++) v[i] = properties.get(i).getPossibleValues().get(0);
        return lookup(v);
    }

    public Property<?> getProperty(String name) { return byName.get(name); }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props) {
                // Unlike the game, property names and value names are not checked against the
                // pattern of lowercase letters, digits and underscores.
                if (p.getPossibleValues().size() <= 1) throw new IllegalArgumentException(owner + " has property " + p.getName() + " with <= 1 values");
                if (properties.containsKey(p.getName())) throw new IllegalArgumentException(owner + " has duplicate property " + p.getName());
                properties.put(p.getName(), p);
            }
            return this;
        }

        /**
         * The defaultState function is ignored in this stub; the game uses it to build the state
         * codec.
         */
        public StateDefinition<O, S> create(Function<O, S> defaultState, Factory<O, S> factory) {
            List<Property<?>> sorted = new ArrayList<>(properties.values());
            sorted.sort(Comparator.comparing(Property::getName));
            return new StateDefinition<>(owner, sorted, factory);
        }
    }
}
