// Stand-in for NeoForge: a named capability: what type it gives and what context it takes.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.Identifier;

public abstract class BaseCapability<T, C> {
    private final Identifier name;
    private final Class<T> typeClass;
    private final Class<C> contextClass;

    protected BaseCapability(Identifier name, Class<T> typeClass, Class<C> contextClass) {
        this.name = name;
        this.typeClass = typeClass;
        this.contextClass = contextClass;
    }

    @Override public String toString() { return getClass().getSimpleName() + "[" + name + "]"; }
}
