// Stand-in for Jade: what the player looks at (a block).
package snownee.jade.api;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockAccessor {
    BlockState getBlockState();

    BlockEntity getBlockEntity();
}
