// Stand-in for Minecraft 26.x: one state of a fluid (source or flowing with an amount).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class FluidState extends StateHolder<Fluid, FluidState> {
    public static final int AMOUNT_MAX = 9;
    public static final int AMOUNT_FULL = 8;

    public FluidState(Fluid owner, StateDefinition<Fluid, FluidState> def, Comparable<?>[] values) { super(owner, def, values); }

    public Fluid getType() { return owner; }
    public boolean isEmpty() { return owner.isEmpty(); }
    public boolean isSource() { return owner.isSource(this); }
    public int getAmount() { return owner.getAmount(this); }
    public float getHeight(BlockGetter level, BlockPos pos) { return owner.getHeight(this, level, pos); }
    public BlockState createLegacyBlock() { return owner.legacyBlock(this); }
    public void tick(ServerLevel level, BlockPos pos, BlockState blockState) { owner.doTick(level, pos, blockState, this); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return owner.getShape(this, level, pos); }
    public boolean is(TagKey<Fluid> tag) {
        if (owner.is(tag)) return true;
        // vanilla fluid tags without their data pack: water/lava by type
        String id = tag.location().toString();
        // Minecraft checks only the registry holder's tags; this stub also matches minecraft:water
        // and minecraft:lava for a FlowingFluid whose source is water or lava.
        return ("minecraft:water".equals(id) && owner instanceof FlowingFluid f && f.getSource() == Fluids.WATER)
                || ("minecraft:lava".equals(id) && owner instanceof FlowingFluid g && g.getSource() == Fluids.LAVA);
    }
}
