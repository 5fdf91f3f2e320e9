/*
 * Declares a block that inherits all behaviour from CorpseBlock unchanged, passing its properties
 * straight to that constructor.
 */
package dev.callazo.outpostzero.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Skeletal remains — identical shape/collision to {@link CorpseBlock}.
 */
public final class CorpseSkeletonBlock extends CorpseBlock {
    /**
     * This is the very same property object as CorpseBlock.FACING, exposed here under this class's
     * name.
     */
    public static final EnumProperty<Direction> FACING = CorpseBlock.FACING;

    public CorpseSkeletonBlock(BlockBehaviour.Properties p) { super(p); }
}
