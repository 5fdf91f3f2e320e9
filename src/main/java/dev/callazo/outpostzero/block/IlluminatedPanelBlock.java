package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzSounds;
import dev.callazo.outpostzero.util.LogHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * Ceiling light panel with a {@code LIT} property. While lit it emits
 * {@code litLightLevel}, otherwise {@code brownoutLightLevel}.
 *
 * <h3>Circuit Electrical Flicker</h3>
 * When constructed with {@code flickers=true}, a lit panel self-schedules
 * checks every {@code checkMinTicks()}..{@code checkMaxTicks()} ticks. Each
 * check rolls a 1-in-{@code brownoutChancePerCheck()} chance to brownout:
 * {@code LIT=false} and a spark VFX + buzz plays. After
 * {@code brownoutMinTicks()}..{@code brownoutMaxTicks()} ticks {@code LIT=true}
 * is restored. With no player within 12 blocks the panel only re-schedules
 * an idle tick.
 *
 * <p>The visual shape is always empty.
 */
public class IlluminatedPanelBlock extends Block {

    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    // 2px slab flush with the top of the block cell.
    private static final VoxelShape SHAPE = Block.box(0.0, 14.0, 0.0, 16.0, 16.0, 16.0);

    /** Whether this registration self-flickers when lit. */
    private final boolean flickers;
    /** Light emission when the panel is lit (normal lit state). */
    private final int litLightLevel;
    /** Light emission while the panel is browned out. */
    private final int brownoutLightLevel;

    public IlluminatedPanelBlock(BlockBehaviour.Properties props,
                                 int litLightLevel,
                                 int brownoutLightLevel,
                                 boolean startsLit,
                                 boolean flickers) {
        super(props);
        this.litLightLevel = litLightLevel;
        this.brownoutLightLevel = brownoutLightLevel;
        this.flickers = flickers;
        // A panel that starts unlit never begins flickering on its own, because onPlace only
        // schedules lit panels.
        registerDefaultState(stateDefinition.any().setValue(LIT, startsLit));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    public int getLightEmission(@NotNull BlockState state,
                                @NotNull BlockGetter level,
                                @NotNull BlockPos pos) {
        // Both emission levels are fixed per registration; the LIT state only chooses between
        // them.
        return state.getValue(LIT) ? litLightLevel : brownoutLightLevel;
    }

    @Override
    public void onPlace(@NotNull BlockState state,
                        @NotNull Level level,
                        @NotNull BlockPos pos,
                        @NotNull BlockState oldState,
                        boolean isMoving) {
        super.onPlace(state, level, pos, oldState, isMoving);
        // This is the only place the tick chain starts; every later tick reschedules itself.
        if (!level.isClientSide() && flickers && state.getValue(LIT)) {
            // First scheduled tick — randomised so adjacent panels don't sync.
            level.scheduleTick(pos, this, nextDelay(level.getRandom(),
                    checkMinTicks(), checkMaxTicks()));
        }
    }

    @Override
    public void tick(@NotNull BlockState state,
                     @NotNull ServerLevel level,
                     @NotNull BlockPos pos,
                     @NotNull RandomSource random) {
        // Non-flickering panels schedule nothing, so their tick chain ends here.
        if (!flickers) return;

        // Only flicker while a player is nearby.
        Player nearestPlayer = level.getNearestPlayer(
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                GATE_RADIUS, false);
        // If the panel is dark when the last player leaves, it stays dark until a player returns.
        if (nearestPlayer == null) {
            // No player in range — re-schedule a long-idle tick so the
            // block wakes back up when a player re-enters the area.
            level.scheduleTick(pos, this, nextDelay(random,
                    idleMinTicks(), idleMaxTicks()));
            return;
        }

        boolean currentlyLit = state.getValue(LIT);
        if (currentlyLit) {
            // Running — roll for brownout.
            int chancePerCheck = brownoutChancePerCheck();
            // The denominator is at least 1, so nextInt is valid: a denominator of 50 gives a 2%
            // brownout chance.
            if (random.nextInt(chancePerCheck) == 0) {
                // Trigger brownout: dim + play buzz + spawn sparks.
                level.setBlock(pos, state.setValue(LIT, false), Block.UPDATE_ALL);
                LogHandler.dbg(
                        LogHandler.DebugCat.FLICKER,
                        "BROWNOUT start pos=" + pos + " denom=" + chancePerCheck
                        + " mult=" + mult());
                playBuzz(level, pos, random);
                spawnSparks(level, pos, random);
                // Schedule the recovery edge — short brownout.
                level.scheduleTick(pos, this, nextDelay(random,
                        brownoutMinTicks(), brownoutMaxTicks()));
                return;
            }
            // No brownout — sleep until the next check.
            level.scheduleTick(pos, this, nextDelay(random,
                    checkMinTicks(), checkMaxTicks()));
        } else {
            // Was off (brownout ending) — restore LIT and return to check
            // cadence.
            level.setBlock(pos, state.setValue(LIT, true), Block.UPDATE_ALL);
            // The recovery edge always returns to the normal check cadence.
            level.scheduleTick(pos, this, nextDelay(random,
                    checkMinTicks(), checkMaxTicks()));
        }
    }

    private static int nextDelay(@NotNull RandomSource random,
                                 int minInclusive,
                                 int maxInclusive) {
        // An equal or inverted range returns the minimum, which also avoids a zero bound for
        // nextInt.
        if (maxInclusive <= minInclusive) return minInclusive;
        // The result is inclusive at both ends: a range of 20..40 yields one of 21 values.
        return minInclusive + random.nextInt(maxInclusive - minInclusive + 1);
    }

    // ── Timing helpers ────────────────────────────────────────────────────
    // Base timings are divided by mult(); the brownout chance denominator is
    // divided by it too, so brownouts come more often.
    private static int mult() {
        // The floor of 1 prevents division by zero and keeps zero or negative multipliers from
        // speeding flicker.
        return Math.max(1, OpzDefaults.FLICKER_FREQUENCY_MULTIPLIER);
    }
    /**
     * With 100 ticks and mult 3 this gives 33; the floor of 1 keeps every scheduled delay
     * positive.
     */
    private static int scaled(int ticks) { return Math.max(1, ticks / mult()); }

    private static int checkMinTicks()     { return scaled(OpzDefaults.FLICKER_CHECK_MIN_TICKS); }
    private static int checkMaxTicks()     { return scaled(OpzDefaults.FLICKER_CHECK_MAX_TICKS); }
    /** Idle tick — runs while no player is near the panel. */
    private static int idleMinTicks()      { return scaled(OpzDefaults.FLICKER_CHECK_IDLE_MIN_TICKS); }
    private static int idleMaxTicks()      { return scaled(OpzDefaults.FLICKER_CHECK_IDLE_MAX_TICKS); }
    private static int brownoutMinTicks()  { return scaled(OpzDefaults.FLICKER_BROWNOUT_MIN_TICKS); }
    private static int brownoutMaxTicks()  { return scaled(OpzDefaults.FLICKER_BROWNOUT_MAX_TICKS); }

    /**
     * Brownout chance denominator per check, scaled by mult().
     */
    private static int brownoutChancePerCheck() {
        // With a denominator of 50 and mult 2 this gives 25, doubling the brownout chance from 2%
        // to 4%.
        return Math.max(1, OpzDefaults.FLICKER_BROWNOUT_CHANCE_PER_CHECK / mult());
    }

    /** Flicker radius. A player within this distance counts as "nearby". */
    private static final double GATE_RADIUS = 12.0;

    private static void playBuzz(@NotNull ServerLevel level,
                                  @NotNull BlockPos pos,
                                  @NotNull RandomSource random) {
        float vol  = 0.25f;
        // The pitch varies between 0.85 and 1.15.
        float pitch = 0.85f + random.nextFloat() * 0.3f;
        level.playSound(null, pos, OpzSounds.ELECTRICAL_FLICKER.get(), SoundSource.BLOCKS, vol, pitch);
    }

    /**
     * Spawn two ELECTRIC_SPARK bursts (6 and 3 particles) near the top of the
     * block, each at a randomly picked edge point or the centre.
     */
    private static void spawnSparks(@NotNull ServerLevel level,
                                     @NotNull BlockPos pos,
                                     @NotNull RandomSource random) {
        Vec3 center = Vec3.atCenterOf(pos);
        // This is just under the top of the cell, inside the 14..16px slab.
        double y = pos.getY() + 0.95;          // basically flush to ceiling plane
        double half = 0.24;                    // inset from the edge

        // Edge encoding: 0=W (x−), 1=E (x+), 2=N (z−), 3=S (z+), 4=centre.
        int edgeA = random.nextInt(5);
        int edgeB = random.nextInt(5);   // bias the second spark off the first edge most of the time
        if (edgeB == edgeA && random.nextFloat() < 0.8f) {
            // Adding 1..4 modulo 5 always picks a different edge, so both bursts share a point
            // only 0.2 × 0.2 = 4% of the time.
            edgeB = (edgeB + 1 + random.nextInt(4)) % 5;
        }
        double sideAx = (edgeA == 0) ? -half : (edgeA == 1) ? half : 0.0;
        double sideAz = (edgeA == 2) ? -half : (edgeA == 3) ? half : 0.0;
        double sideBx = (edgeB == 0) ? -half : (edgeB == 1) ? half : 0.0;
        double sideBz = (edgeB == 2) ? -half : (edgeB == 3) ? half : 0.0;
        double xA = center.x + sideAx, zA = center.z + sideAz;
        double xB = center.x + sideBx, zB = center.z + sideBz;

        // A strong 6-particle burst and a fainter 3-particle one.
        double vel1 = 0.03;
        double vel2 = 0.015;

        // With a positive count, the three values after the count are per-axis spread and the last
        // is speed.
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                xA, y, zA,
                6, vel1, 0.02, vel1, vel1);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                xB, y - 0.05, zB,
                3, vel2, 0.05, vel2, 0.02);
    }

    // Thin slab at the top of the cell.
    @Override
    public @NotNull VoxelShape getShape(
            @NotNull BlockState state,
            @NotNull BlockGetter level,
            @NotNull BlockPos pos,
            @NotNull CollisionContext ctx) {
        return SHAPE;
    }

    // No visual shape.
    @Override
    public @NotNull VoxelShape getVisualShape(
            @NotNull BlockState state,
            @NotNull BlockGetter level,
            @NotNull BlockPos pos,
            @NotNull CollisionContext ctx) {
        // Only the visual shape is empty; getShape still supplies the top slab.
        return Shapes.empty();
    }

    // Lets light and skylight pass through the panel unchanged.
    @Override
    protected int getLightDampening(@NotNull BlockState state) {
        // Zero dampening together with skylight propagation means the panel never darkens the
        // cells below it.
        return 0;
    }

    @Override
    protected boolean propagatesSkylightDown(@NotNull BlockState state) {
        return true;
    }

}
