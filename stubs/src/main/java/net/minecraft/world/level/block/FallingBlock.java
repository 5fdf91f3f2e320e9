// Stand-in for Minecraft 26.x: a gravity block (sand, gravel); here it does not fall, it only answers isFree.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.tags.BlockTags;

public class FallingBlock extends Block {
    public FallingBlock(BlockBehaviour.Properties properties) { super(properties); }
    public static boolean isFree(BlockState state) { return state.isAir() || state.is(BlockTags.FIRE) || state.liquid() || state.canBeReplaced(); }
}
