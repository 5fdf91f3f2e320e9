package dev.callazo.outpostzero.block;

import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Steel slab (plain and blood-stained); bottom, top and double like any slab. */
public final class SteelBlockSlabBlock extends SlabBlock {
    public SteelBlockSlabBlock(BlockBehaviour.Properties p) { super(p); }
}
