// Stand-in for Minecraft 26.x: the vanilla fluid tag keys used.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    private FluidTags() {}
    public static final TagKey<Fluid> WATER = vanilla("water");
    private static TagKey<Fluid> vanilla(String name) { return create(Identifier.withDefaultNamespace(name)); }
    public static TagKey<Fluid> create(Identifier id) { return TagKey.create(Registries.FLUID, id); }
}
