// Stand-in for Minecraft 26.x: a fluid with a source and a flowing variant (no spreading simulation).
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BooleanProperty.create("falling");
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 1, 8);

    public abstract Fluid getFlowing();
    public abstract Fluid getSource();
    protected abstract BlockState legacyBlockFor(int level);

    public FluidState getSource(boolean falling) { return getSource().defaultFluidState().setValue(FALLING, falling); }
    public FluidState getFlowing(int amount, boolean falling) { return getFlowing().defaultFluidState().setValue(LEVEL, amount).setValue(FALLING, falling); }

    @Override protected BlockState createLegacyBlock(FluidState state) {
        // Every falling flow maps to level 8 here; Minecraft instead adds 8 to 8 minus the amount,
        // so a falling flow of amount 3 gives 13 there but 8 here.
        int level = state.isSource() ? 0 : (state.getValue(FALLING) ? 8 : 8 - Math.min(state.getAmount(), 8));
        return legacyBlockFor(level);
    }
    @Override public boolean isSame(Fluid other) { return other == getSource() || other == getFlowing(); }

    public static abstract class Source extends FlowingFluid {
        @Override protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> b) { b.add(FALLING); }
        @Override public boolean isSource(FluidState s) { return true; }
        @Override public int getAmount(FluidState s) { return 8; }
    }

    public static abstract class Flowing extends FlowingFluid {
        @Override protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> b) { b.add(FALLING, LEVEL); }
        @Override public boolean isSource(FluidState s) { return false; }
        @Override public int getAmount(FluidState s) { return s.getValue(LEVEL); }
    }
}
