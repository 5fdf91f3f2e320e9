// Stand-in for Minecraft 26.x: the attribute instances of one entity, created on demand from its supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import org.jetbrains.annotations.Nullable;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Set<AttributeInstance> dirty = new HashSet<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    /**
     * Maps a holder to the registry's holder for its value, so lookups match by attribute, whereas
     * vanilla keys by the holder passed.
     */
    static Holder<Attribute> key(Holder<Attribute> h) { return net.minecraft.core.registries.BuiltInRegistries.ATTRIBUTE.wrapAsHolder(h.value()); }
    @Nullable public AttributeInstance getInstance(Holder<Attribute> a) {
        a = key(a);
        AttributeInstance i = attributes.get(a);
        if (i == null) {
            i = supplier.createInstance(dirty::add, a);
            if (i != null) attributes.put(a, i);
        }
        return i;
    }
    public boolean hasAttribute(Holder<Attribute> a) { a = key(a); return attributes.get(a) != null || supplier.hasAttribute(a); }
    public double getValue(Holder<Attribute> a) { a = key(a); AttributeInstance i = attributes.get(a); return i != null ? i.getValue() : supplier.getValue(a); }
}
