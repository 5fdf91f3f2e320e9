// Stand-in for Minecraft 26.x: the default attribute set of an entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import org.jetbrains.annotations.Nullable;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, AttributeInstance> instances;

    AttributeSupplier(Map<Holder<Attribute>, AttributeInstance> instances) { this.instances = Map.copyOf(instances); }

    private AttributeInstance getAttributeInstance(Holder<Attribute> a) {
        AttributeInstance i = instances.get(AttributeMap.key(a));
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a.getRegisteredName());
        return i;
    }
    public double getValue(Holder<Attribute> a) { return getAttributeInstance(a).getValue(); }
    public boolean hasAttribute(Holder<Attribute> a) { return instances.containsKey(AttributeMap.key(a)); }
    @Nullable public AttributeInstance createInstance(Consumer<AttributeInstance> onDirty, Holder<Attribute> a) {
        a = AttributeMap.key(a);
        AttributeInstance t = instances.get(a);
        if (t == null) return null;
        AttributeInstance i = new AttributeInstance(a, onDirty);
        i.replaceFrom(t);
        return i;
    }
    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Holder<Attribute>, AttributeInstance> builder = new HashMap<>();
        public Builder() {}
        public Builder(AttributeSupplier from) { from.instances.forEach((a, i) -> { AttributeInstance c = new AttributeInstance(a, x -> {}); c.replaceFrom(i); builder.put(a, c); }); }
        /**
         * The no-op dirty callback lets calls made after build() still change the template
         * instances the built supplier shares, where vanilla's builder throws once it has been
         * built.
         */
        private AttributeInstance create(Holder<Attribute> a) { return builder.computeIfAbsent(AttributeMap.key(a), h -> new AttributeInstance(h, x -> {})); }
        public Builder add(Holder<Attribute> a) { create(a); return this; }
        public Builder add(Holder<Attribute> a, double base) { create(a).setBaseValue(base); return this; }
        public AttributeSupplier build() { return new AttributeSupplier(builder); }
    }
}
