// Stand-in for Minecraft 26.x: places the wall variant when clicked on a side, else the standing block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class StandingAndWallBlockItem extends BlockItem {
    protected final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Direction attachmentDirection, Properties properties) {
        super(block, properties);
        this.wallBlock = wallBlock;
        this.attachmentDirection = attachmentDirection;
        BY_BLOCK.putIfAbsent(wallBlock, this);
    }

    protected boolean canPlace(Level level, BlockState state, BlockPos pos) { return state.canSurvive(level, pos); }

    @Override @Nullable
    protected BlockState getPlacementState(BlockPlaceContext ctx) {
        // The wall state is evaluated even when unused.
        BlockState wall = wallBlock.getStateForPlacement(ctx);
        BlockState chosen = null;
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        for (Direction d : ctx.getNearestLookingDirections()) {
            if (d != attachmentDirection.getOpposite()) {
                BlockState candidate = d == attachmentDirection ? getBlock().getStateForPlacement(ctx) : wall;
                if (candidate != null && canPlace(level, candidate, pos)) { chosen = candidate; break; }
            }
        }
        // The game additionally returns null when the chosen state is obstructed by entities. This
        // stub checks only canSurvive.
        return chosen;
    }
}
