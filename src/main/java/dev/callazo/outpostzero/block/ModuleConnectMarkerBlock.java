package dev.callazo.outpostzero.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Structure marker: where a bunker module joins its corridor. Read from templates and removed after placement. */
public final class ModuleConnectMarkerBlock extends Block {
    public ModuleConnectMarkerBlock(BlockBehaviour.Properties p) { super(p); }
}
