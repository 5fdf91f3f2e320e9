package dev.callazo.outpostzero.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Striped facility concrete (bunkers also put it above damaged airlock doors). */
public final class WarningConcreteBlock extends Block {
    public WarningConcreteBlock(BlockBehaviour.Properties p) { super(p); }
}
