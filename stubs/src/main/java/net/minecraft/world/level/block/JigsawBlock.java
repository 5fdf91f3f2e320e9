// Stand-in for Minecraft 26.x: the jigsaw block (orientation; templates use it as a marker with a name in its NBT).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.core.FrontAndTop;

/**
 * Extends plain Block with no block entity, whereas Minecraft's jigsaw block keeps its name,
 * target and pool in a jigsaw block entity.
 */
public class JigsawBlock extends Block {
    public static final EnumProperty<FrontAndTop> ORIENTATION = BlockStateProperties.ORIENTATION;

    public JigsawBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ORIENTATION, FrontAndTop.NORTH_UP));
    }
    @Override protected BlockState rotate(BlockState state, Rotation r) {
        FrontAndTop o = state.getValue(ORIENTATION);
        return state.setValue(ORIENTATION, FrontAndTop.fromFrontAndTop(r.rotate(o.front()), r.rotate(o.top())));
    }
    @Override protected BlockState mirror(BlockState state, Mirror m) {
        FrontAndTop o = state.getValue(ORIENTATION);
        return state.setValue(ORIENTATION, FrontAndTop.fromFrontAndTop(m.mirror(o.front()), m.mirror(o.top())));
    }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(ORIENTATION); }
}
