/*
 * A bush-type plant block that adds no behaviour beyond its BushBlock parent.
 */
package dev.callazo.outpostzero.block;

import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class NettleBlock extends BushBlock {
	public NettleBlock(final BlockBehaviour.Properties properties) {
		super(properties);
	}
}
