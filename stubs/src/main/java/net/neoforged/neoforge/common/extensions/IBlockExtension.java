// Stand-in for NeoForge: per-block hooks a block may override (Block implements this).
package net.neoforged.neoforge.common.extensions;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public interface IBlockExtension {
    // Whether an entity can climb this block like a ladder.
    default boolean isLadder(BlockState state, LevelReader level, BlockPos pos, LivingEntity entity) { return state.is(BlockTags.CLIMBABLE); }
}
