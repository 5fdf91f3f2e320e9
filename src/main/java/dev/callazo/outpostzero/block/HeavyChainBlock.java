package dev.callazo.outpostzero.block;

import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Subclasses vanilla ChainBlock to reuse its axis property + rotation behaviour. */
public final class HeavyChainBlock extends ChainBlock {
    /**
     * Strength and sound come from the properties; axis and rotation come from ChainBlock.
     */
    public HeavyChainBlock(BlockBehaviour.Properties p) { super(p); }
}
