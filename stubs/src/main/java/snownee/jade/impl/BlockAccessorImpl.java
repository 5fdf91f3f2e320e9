// Stand-in for Jade: the accessor for a block in a level.
package snownee.jade.impl;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import snownee.jade.api.BlockAccessor;

public record BlockAccessorImpl(BlockState getBlockState, BlockEntity getBlockEntity) implements BlockAccessor {
    public static BlockAccessorImpl of(Level level, BlockPos pos) {
        return new BlockAccessorImpl(level.getBlockState(pos), level.getBlockEntity(pos));
    }
}
