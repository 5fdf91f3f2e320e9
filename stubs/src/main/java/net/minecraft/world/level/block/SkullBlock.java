// Stand-in for Minecraft 26.x: a floor mob head with 16 rotations.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.util.StringRepresentable;

public class SkullBlock extends AbstractSkullBlock {
    public static final int MAX = 15;
    public static final IntegerProperty ROTATION = BlockStateProperties.ROTATION_16;
    private static final VoxelShape SHAPE = Block.box(4, 0, 4, 12, 8, 12);

    public interface Type extends StringRepresentable {}

    public enum Types implements Type {
        SKELETON("skeleton"), WITHER_SKELETON("wither_skeleton"), PLAYER("player"), ZOMBIE("zombie"), CREEPER("creeper"), PIGLIN("piglin"), DRAGON("dragon");
        private final String name;
        Types(String name) { this.name = name; }
        @Override public String getSerializedName() { return name; }
    }

    public SkullBlock(Type type, BlockBehaviour.Properties properties) {
        super(type, properties);
        registerDefaultState(defaultBlockState().setValue(ROTATION, 0));
    }
    /**
     * Every head type gets this same box here, while the game gives the piglin head a wider one.
     */
    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return SHAPE; }
    @Override public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        int rot = Math.floorMod((int) Math.floor(((ctx.getRotation() + 180.0F) * 16.0F / 360.0F) + 0.5), 16);
        return super.getStateForPlacement(ctx).setValue(ROTATION, rot);
    }
    @Override protected BlockState rotate(BlockState state, Rotation r) { return state.setValue(ROTATION, r.rotate(state.getValue(ROTATION), 16)); }
    @Override protected BlockState mirror(BlockState state, Mirror m) { return state.setValue(ROTATION, m.mirror(state.getValue(ROTATION), 16)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { super.createBlockStateDefinition(builder); builder.add(ROTATION); }
}
