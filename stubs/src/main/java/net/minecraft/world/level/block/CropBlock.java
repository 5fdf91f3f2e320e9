// Stand-in for Minecraft 26.x: an ageing crop on farmland (random-tick growth, bone meal).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CropBlock extends VegetationBlock implements BonemealableBlock {
    public static final int MAX_AGE = 7;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(getAgeProperty(), 0));
    }

    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Block.box(0, 0, 0, 16, 2 + getAge(state) * 2, 16);
    }
    @Override protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) { return state.getBlock() instanceof FarmlandBlock; }

    protected IntegerProperty getAgeProperty() { return AGE; }
    public int getMaxAge() { return MAX_AGE; }
    public int getAge(BlockState state) { return state.getValue(getAgeProperty()); }
    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(getAgeProperty(), age); }
    public final boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }

    @Override protected boolean isRandomlyTicking(BlockState state) { return !isMaxAge(state); }

    /**
     * There is no light check here, while Minecraft's crop grows only when the light at it is at
     * least 9.
     */
    @Override protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = getAge(state);
        if (age < getMaxAge()) {
            float speed = getGrowthSpeed(state, level, pos);
            if (random.nextInt((int) (25.0F / speed) + 1) == 0) level.setBlock(pos, getStateForAge(age + 1), Block.UPDATE_CLIENTS);
        }
    }

    /** Growth speed from the farmland around: moist farmland counts most, the one below the crop fully. */
    public static float getGrowthSpeed(BlockState state, BlockGetter level, BlockPos pos) {
        // Only farmland counts here, while Minecraft also halves the speed when the same crop
        // grows in neighbouring rows on both axes or diagonally.
        float speed = 1.0F;
        BlockPos below = pos.below();
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            BlockState s = level.getBlockState(below.offset(dx, 0, dz));
            float f = 0.0F;
            if (s.getBlock() instanceof FarmlandBlock) f = s.getValue(FarmlandBlock.MOISTURE) > 0 ? 3.0F : 1.0F;
            if (dx != 0 || dz != 0) f /= 4.0F;
            speed += f;
        }
        return speed;
    }

    /**
     * There is no light rule here, while Minecraft's crop also needs enough light or open sky to
     * survive.
     */
    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return super.canSurvive(state, level, pos); }

    protected net.minecraft.world.level.ItemLike getBaseSeedId() { return Items.WHEAT_SEEDS; }
    @Override protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) { return new ItemStack(getBaseSeedId()); }

    @Override public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) { return !isMaxAge(state); }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }
}
