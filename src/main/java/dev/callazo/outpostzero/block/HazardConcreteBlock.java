/*
 * Declares a plain block with default vanilla behaviour and no block-state properties.
 */
package dev.callazo.outpostzero.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class HazardConcreteBlock extends Block {
    public HazardConcreteBlock(BlockBehaviour.Properties p) { super(p); }
}
