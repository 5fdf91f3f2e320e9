// Stand-in for NeoForge: a fluid as a transferable resource (one instance per fluid).
package net.neoforged.neoforge.transfer.fluid;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.transfer.resource.Resource;

public final class FluidResource implements Resource {
    private static final Map<Fluid, FluidResource> CACHE = new ConcurrentHashMap<>();
    public static final FluidResource EMPTY = of(Fluids.EMPTY);
    private final Fluid fluid;

    private FluidResource(Fluid fluid) { this.fluid = fluid; }

    public static FluidResource of(Fluid fluid) { return CACHE.computeIfAbsent(fluid, FluidResource::new); }
    /**
     * Keeps only the fluid, while NeoForge's FluidResource also carries the stack's data
     * components.
     */
    public static FluidResource of(FluidStack stack) { return of(stack.getFluid()); }

    public Fluid getFluid() { return fluid; }
    @Override public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public FluidType getFluidType() { return FluidType.of(fluid); }
    public FluidStack toStack(int amount) { return isEmpty() ? FluidStack.EMPTY : new FluidStack(fluid, amount); }
    @Override public String toString() { return "FluidResource[" + fluid + "]"; }
}
