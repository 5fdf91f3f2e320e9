package dev.callazo.outpostzero.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Scientist corpse — same shape, loot container and menu as {@link CorpseBlock}.
 */
public final class CorpseScientistBlock extends CorpseBlock {
    public static final EnumProperty<Direction> FACING = CorpseBlock.FACING;

    public CorpseScientistBlock(BlockBehaviour.Properties p) { super(p); }
}
