// Stand-in for Minecraft 26.x: a fluid type with its fluid states.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> stateDefinition;
    private FluidState defaultFluidState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> b = new StateDefinition.Builder<>(this);
        createFluidStateDefinition(b);
        stateDefinition = b.create(Fluid::defaultFluidState, FluidState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {}
    protected final void registerDefaultState(FluidState s) { defaultFluidState = s; }
    public final FluidState defaultFluidState() { return defaultFluidState; }

    /**
     * In Minecraft these methods are abstract in Fluid; this stub gives defaults instead: not a
     * source, amount 0 (so own height 0), tick delay 5, air as the legacy block, and a box up to
     * the height as the shape.
     */
    public boolean isSource(FluidState state) { return false; }
    public int getAmount(FluidState state) { return 0; }
    public float getOwnHeight(FluidState state) { return getAmount(state) / 9.0F; }
    public float getHeight(FluidState state, BlockGetter level, BlockPos pos) {
        return level.getFluidState(pos.above()).getType().isSame(this) ? 1.0F : getOwnHeight(state);
    }
    public int getTickDelay(LevelReader level) { return 5; }
    public boolean isSame(Fluid other) { return other == this; }
    public boolean isEmpty() { return false; }
    protected BlockState createLegacyBlock(FluidState state) { return Blocks.AIR.defaultBlockState(); }
    protected void tick(ServerLevel level, BlockPos pos, BlockState blockState, FluidState fluidState) {}
    public VoxelShape getShape(FluidState state, BlockGetter level, BlockPos pos) {
        return state.isEmpty() ? Shapes.empty() : Shapes.box(0, 0, 0, 1, state.getHeight(level, pos), 1);
    }
    public Holder<Fluid> builtInRegistryHolder() { return BuiltInRegistries.FLUID.wrapAsHolder(this); }
    public boolean is(TagKey<Fluid> tag) { return builtInRegistryHolder().is(tag); }
    @Override public String toString() { var k = BuiltInRegistries.FLUID.getKey(this); return "Fluid{" + (k == null ? getClass().getSimpleName() : k) + "}"; }

    // package bridge for FluidState
    BlockState legacyBlock(FluidState s) { return createLegacyBlock(s); }
    void doTick(ServerLevel level, BlockPos pos, BlockState bs, FluidState fs) { tick(level, pos, bs, fs); }
}
