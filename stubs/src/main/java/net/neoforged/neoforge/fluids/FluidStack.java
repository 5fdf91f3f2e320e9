// Stand-in for NeoForge: a fluid with an amount in millibuckets.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);
    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }
    public int getAmount() { return isEmpty() ? 0 : amount; }
    public boolean isEmpty() { return this == EMPTY || fluid == null || fluid == Fluids.EMPTY || amount <= 0; }
    public FluidType getFluidType() { return FluidType.of(getFluid()); }
    public net.minecraft.network.chat.Component getHoverName() { return getFluidType().getDescription(); }
    public FluidStack copy() { return isEmpty() ? EMPTY : new FluidStack(fluid, amount); }
    /**
     * Compares only the fluid and the amount, while NeoForge's matches also needs equal data
     * components.
     */
    public static boolean matches(FluidStack a, FluidStack b) { return a.getFluid() == b.getFluid() && a.getAmount() == b.getAmount(); }

    @Override public boolean equals(Object o) { return o instanceof FluidStack s && matches(this, s); }
    @Override public int hashCode() { return getFluid().hashCode() * 31 + getAmount(); }
    @Override public String toString() { return getAmount() + " mB " + getFluid(); }
}
