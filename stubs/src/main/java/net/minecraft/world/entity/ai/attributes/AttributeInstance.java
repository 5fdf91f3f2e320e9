// Stand-in for Minecraft 26.x: one attribute on one entity: base value plus modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import org.jetbrains.annotations.Nullable;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Map<Identifier, AttributeModifier> permanent = new LinkedHashMap<>();
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;
    private boolean dirty = true;
    private double cached;

    public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute; this.onDirty = onDirty; this.baseValue = attribute.value().getDefaultValue();
    }
    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double v) { if (v != baseValue) { baseValue = v; setDirty(); } }
    @Nullable public AttributeModifier getModifier(Identifier id) { return modifiers.get(id); }

    private void add(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.id(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        setDirty();
    }
    public void addTransientModifier(AttributeModifier m) { add(m); }
    public void addOrUpdateTransientModifier(AttributeModifier m) { modifiers.put(m.id(), m); setDirty(); }
    public void addPermanentModifier(AttributeModifier m) { add(m); permanent.put(m.id(), m); }
    public void removeModifier(AttributeModifier m) { removeModifier(m.id()); }
    public boolean removeModifier(Identifier id) {
        AttributeModifier m = modifiers.remove(id);
        if (m == null) return false;
        permanent.remove(id);
        setDirty();
        return true;
    }
    /**
     * A null onDirty is skipped here; Minecraft calls the callback without a check.
     */
    protected void setDirty() { dirty = true; if (onDirty != null) onDirty.accept(this); }

    public double getValue() {
        if (dirty) { cached = calculateValue(); dirty = false; }
        return cached;
    }
    private double calculateValue() {
        double v = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) v += m.amount();
        double r = v;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) r += v * m.amount();
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) r *= 1.0 + m.amount();
        return attribute.value().sanitizeValue(r);
    }
    public void replaceFrom(AttributeInstance other) {
        baseValue = other.baseValue; modifiers.clear(); modifiers.putAll(other.modifiers);
        permanent.clear(); permanent.putAll(other.permanent); setDirty();
    }
}
