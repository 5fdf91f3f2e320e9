package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzBlocks;
import dev.callazo.outpostzero.registry.OpzEnchantments;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.world.genetics.GeneticWheatSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Genetic Wheat crop.
 *
 * <h3>Growth</h3>
 * Overrides {@link net.minecraft.world.level.block.CropBlock#randomTick} with
 * an infrared check: the crop only progresses when an illuminated IR panel
 * is found within {@link #IR_RADIUS} blocks horizontally and
 * {@link #IR_MAX_Y_SCAN} blocks vertically above the crop. Bonemeal is gated
 * the same way.
 *
 * <p>When the check passes, growth uses vanilla's {@code getGrowthSpeed}
 * with a {@code nextInt((int) (20 / growthSpeed) + 1)} roll.
 *
 * <h3>Harvest — DNA Fragments</h3>
 * Harvests at max age roll a 12.5% chance to drop a DNA Fragment, alternating
 * Alpha/Beta via
 * {@link dev.callazo.outpostzero.world.genetics.GeneticWheatSavedData}.
 * Harvesting with the steel hoe adds an extra 5% roll, raised by 15% when the
 * hoe carries the genetic harvest enchantment. A {@code HAPPY_VILLAGER}
 * particle burst is emitted on each drop for feedback.
 */
public final class GeneticWheatCropBlock extends CropBlock {

    public GeneticWheatCropBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected @NotNull Item getBaseSeedId() {
        return OpzItems.GENETIC_WHEAT_SEEDS.get();
    }

    @Override
    protected boolean mayPlaceOn(@NotNull BlockState state, @NotNull BlockGetter level,
                                 @NotNull BlockPos pos) {
        // Only farmland accepts the crop; canSurvive reuses this check.
        return state.is(Blocks.FARMLAND);
    }

    // ── Growth (IR-gated) ────────────────────────────────────────────────

    @Override
    public void randomTick(@NotNull BlockState state, @NotNull ServerLevel level,
                           @NotNull BlockPos pos, @NotNull RandomSource random) {
        // Crop only grows where an illuminated IR panel covers it.
        if (!hasInfraRed(level, pos)) return;

        int age = getAge(state);
        // A fully grown crop stops here and spends no growth roll.
        if (age >= getMaxAge()) return;

        // Growth chance scales with the vanilla growth speed.
        float growthSpeed = getGrowthSpeed(state, level, pos);
        // The +1 keeps the nextInt bound at least 1. With a divisor of 20 and growthSpeed 5.0,
        // chance is 20/5+1 = 5, a 1-in-5 roll.
        int chance = (int) (OpzDefaults.GENETIC_WHEAT_GROWTH_DIVISOR / growthSpeed) + 1;
        if (random.nextInt(chance) == 0) {
            // Growth is one stage per success; UPDATE_CLIENTS syncs clients without neighbour
            // updates.
            level.setBlock(pos, getStateForAge(age + 1), Block.UPDATE_CLIENTS);
        }
    }

    // ── Harvest — DNA Fragment drops ─────────────────────────────────────

    @Override
    public void playerDestroy(@NotNull ServerLevel level, @NotNull ServerPlayer player,
                              @NotNull BlockPos pos, @NotNull BlockState state,
                              @Nullable BlockEntity blockEntity, @NotNull ItemStack tool) {
        // Normal drops come first; fragment rolls apply only to fully grown crops.
        super.playerDestroy(level, player, pos, state, blockEntity, tool);
        if (!isMaxAge(state)) return;

        // Baseline — 1/8 chance on every mature harvest.
        if (level.getRandom().nextFloat() < OpzDefaults.GENETIC_WHEAT_DNA_FRAGMENT_DROP_CHANCE) {
            dropDnaFragment(level, pos);
        }

        // Steel hoe — extra 5% roll, +15% with the genetic harvest enchantment.
        if (tool.is(OpzItems.STEEL_HOE.asItem())) {
            float extraChance = OpzDefaults.STEEL_HOE_DNA_RECOVERY_CHANCE;
            // Any tier above zero gives the same bonus; with 0.05 and 0.15 the hoe roll becomes
            // 0.20.
            int tier = OpzEnchantments.getGeneticHarvestLevel(tool, level.registryAccess());
            if (tier > 0) extraChance += OpzDefaults.GENETIC_HARVEST_DNA_RECOVERY_CHANCE;
            // This roll is independent of the baseline roll, so one harvest can drop two
            // fragments.
            if (level.getRandom().nextFloat() < extraChance) {
                dropDnaFragment(level, pos);
            }
        }
    }

    /**
     * Pop a DNA Fragment Alpha or Beta at the wheat's position via
     * {@link #popResource}, then advance the alpha/beta cycle stored in
     * {@link GeneticWheatSavedData}.
     */
    private static void dropDnaFragment(@NotNull ServerLevel serverLevel, @NotNull BlockPos pos) {
        GeneticWheatSavedData data = GeneticWheatSavedData.get(serverLevel);
        var stack = data.isNextDnaFragmentAlpha()
                ? new ItemStack(OpzItems.DNA_FRAGMENT_ALPHA.get())
                : new ItemStack(OpzItems.DNA_FRAGMENT_BETA.get());
        Block.popResource(serverLevel, pos, stack);
        // The cycle advances only after a drop, so consecutive fragments alternate Alpha and Beta.
        data.advanceAfterDrop();
        serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                OpzDefaults.GENETIC_WHEAT_DNA_FRAGMENT_PARTICLE_COUNT, 0.25, 0.25, 0.25, OpzDefaults.GENETIC_WHEAT_DNA_FRAGMENT_PARTICLE_SPEED);
    }

    // ── Survival ─────────────────────────────────────────────────────────

    @Override
    public boolean canSurvive(@NotNull BlockState state, @NotNull LevelReader level,
                              @NotNull BlockPos pos) {
        BlockPos belowPos = pos.below();
        // Only the block below is checked, so the crop survives regardless of light level.
        return mayPlaceOn(level.getBlockState(belowPos), level, belowPos);
    }

    // ── Bonemeal (IR-gated) ──────────────────────────────────────────────

    @Override
    public boolean isValidBonemealTarget(@NotNull LevelReader level, @NotNull BlockPos pos,
                                         @NotNull BlockState state, @NotNull BonemealSource source) {
        if (!super.isValidBonemealTarget(level, pos, state, source)) return false;
        // Require infrared coverage; level may be a ServerLevel or ClientLevel.
        if (level instanceof Level l) return hasInfraRed(l, pos);
        // Readers that are not a Level skip the infrared check and allow bonemeal.
        return true;
    }

    // ── IR scan helper ───────────────────────────────────────────────────

    private static final int IR_RADIUS = 3;
    private static final int IR_MAX_Y_SCAN = 4;

    /**
     * The scan covers 7x7 columns from 1 to 4 blocks above the crop, up to 196 lookups, and stops
     * at the first lit panel.
     */
    private static boolean hasInfraRed(@NotNull Level level, @NotNull BlockPos cropPos) {
        BlockPos.MutableBlockPos checkPos = new BlockPos.MutableBlockPos();
        for (int dx = -IR_RADIUS; dx <= IR_RADIUS; dx++) {
            int x = cropPos.getX() + dx;
            for (int dz = -IR_RADIUS; dz <= IR_RADIUS; dz++) {
                int z = cropPos.getZ() + dz;
                for (int dy = 1; dy <= IR_MAX_Y_SCAN; dy++) {
                    checkPos.set(x, cropPos.getY() + dy, z);
                    Block b = level.getBlockState(checkPos).getBlock();
                    if (b == OpzBlocks.ILLUMINATED_IR_PANEL.get()) return true;
                    // A broken panel blocks the rest of this column; move on to the next one.
                    if (b == OpzBlocks.BROKEN_ILLUMINATED_IR_PANEL.get()) break;
                }
            }
        }
        return false;
    }
}
