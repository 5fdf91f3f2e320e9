/*
 * Plain full-cube steel block with no behaviour beyond the properties passed in.
 */
package dev.callazo.outpostzero.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Plain steel block. */
public final class SteelBlockBlock extends Block {
    public SteelBlockBlock(BlockBehaviour.Properties p) { super(p); }
}
