package dev.callazo.outpostzero.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/** Steel ladder: vanilla ladder placement and shape; climbable by its class, not only by tag. */
public final class SteelLadderBlock extends LadderBlock {
    public SteelLadderBlock(BlockBehaviour.Properties p) { super(p); }

    @Override
    public boolean isLadder(@NotNull BlockState state, @NotNull LevelReader level, @NotNull BlockPos pos,
                            @NotNull LivingEntity entity) {
        return true;
    }
}
