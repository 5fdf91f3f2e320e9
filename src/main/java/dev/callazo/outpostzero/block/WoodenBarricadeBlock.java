package dev.callazo.outpostzero.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * Planks nailed across an opening, built up one slat at a time by the wooden barricade slat item
 * (SLATS 1..{@value #MAX_SLATS}, bottom slat first). AXIS is the horizontal axis the barricade spans.
 * Hostile mobs chasing a target knock slats off ({@link #tryMobDamage}).
 */
public final class WoodenBarricadeBlock extends Block {
    public static final int MAX_SLATS = 4;
    public static final IntegerProperty SLATS = IntegerProperty.create("slats", 1, MAX_SLATS);
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    // Percent chance per check that a mob knocks a slat off (checks come every 10 ticks).
    private static final int DAMAGE_CHANCE_PERCENT = 25;

    // Slat shapes per axis, index 0 = bottom slat.
    private static final VoxelShape[] SLATS_X = new VoxelShape[MAX_SLATS];
    private static final VoxelShape[] SLATS_Z = new VoxelShape[MAX_SLATS];

    static {
        for (int i = 0; i < MAX_SLATS; i++) {
            double y0 = 1.0 + i * 4.0;
            SLATS_X[i] = Block.box(0.0, y0, 6.5, 16.0, y0 + 3.0, 9.5);
            SLATS_Z[i] = Block.box(6.5, y0, 0.0, 9.5, y0 + 3.0, 16.0);
        }
    }

    public WoodenBarricadeBlock(BlockBehaviour.Properties p) {
        super(p);
        registerDefaultState(stateDefinition.any().setValue(SLATS, 1).setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SLATS, AXIS);
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level,
                                        @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        VoxelShape[] slats = state.getValue(AXIS) == Direction.Axis.X ? SLATS_X : SLATS_Z;
        VoxelShape shape = Shapes.empty();
        for (int i = 0; i < state.getValue(SLATS); i++) {
            shape = Shapes.or(shape, slats[i]);
        }
        return shape;
    }

    @Override
    public @NotNull BlockState rotate(@NotNull BlockState state, @NotNull Rotation rotation) {
        if (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90) {
            return state.setValue(AXIS, state.getValue(AXIS) == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
        }
        return state;
    }

    /**
     * A mob next to this barricade tries to knock off its top slat. The last slat breaks the barricade.
     *
     * @return whether a slat came off
     */
    public static boolean tryMobDamage(Level level, BlockPos pos, BlockState state, Mob mob) {
        if (!(state.getBlock() instanceof WoodenBarricadeBlock)) return false;
        if (mob.getRandom().nextInt(100) >= DAMAGE_CHANCE_PERCENT) return false;

        int slats = state.getValue(SLATS);
        if (slats > 1) {
            level.setBlock(pos, state.setValue(SLATS, slats - 1), Block.UPDATE_ALL);
            level.playSound(null, pos, SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR, SoundSource.HOSTILE, 1.0F, 1.0F);
        } else {
            level.destroyBlock(pos, false, mob);
            level.playSound(null, pos, SoundEvents.ZOMBIE_BREAK_WOODEN_DOOR, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
        return true;
    }
}
