/*
 * Emits one of two light levels chosen by LIT and, when built with flickering on, drives a
 * server-side scheduled-tick loop that toggles LIT. onPlace starts the loop for a block placed
 * lit, and every tick then reschedules itself. With no player in range a tick only waits an idle
 * delay. Otherwise a lit block may drop to its brownout level for a brownout-length delay, while
 * an unlit one relights. All delays and the brownout odds shrink as a shared frequency multiplier
 * grows.
 */
package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.util.LogHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.NotNull;

public class LightingModuleBlock extends Block {
	public static final BooleanProperty LIT = BooleanProperty.create("lit");

	private final int litLightLevel;
	private final int brownoutLightLevel;
	private final boolean flickers;

	public LightingModuleBlock(
		final BlockBehaviour.Properties props,
		final int litLightLevel,
		final int brownoutLightLevel,
		final boolean startsLit,
		final boolean flickers) {
		super(props);
		this.litLightLevel = litLightLevel;
		this.brownoutLightLevel = brownoutLightLevel;
		this.flickers = flickers;
		this.registerDefaultState(this.stateDefinition.any().setValue(LIT, startsLit));
	}

	@Override
	protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(LIT);
	}

	@Override
	public int getLightEmission(final @NotNull BlockState state, final @NotNull BlockGetter level, final @NotNull BlockPos pos) {
		return state.getValue(LIT) ? this.litLightLevel : this.brownoutLightLevel;
	}

	@Override
	public void onPlace(
		final @NotNull BlockState state,
		final @NotNull Level level,
		final @NotNull BlockPos pos,
		final @NotNull BlockState oldState,
		final boolean isMoving) {
		super.onPlace(state, level, pos, oldState, isMoving);
		if (level.isClientSide()) {
			return;
		}
		// A flickering block placed unlit schedules nothing here, so its loop does not start.
		if (this.flickers && state.getValue(LIT)) {
			level.scheduleTick(pos, this, nextDelay(level.getRandom(), checkMinTicks(), checkMaxTicks()));
		}
	}

	@Override
	public void tick(
		final @NotNull BlockState state,
		final @NotNull ServerLevel level,
		final @NotNull BlockPos pos,
		final @NotNull RandomSource random) {
		if (!this.flickers) {
			return;
		}
		final Player nearby = level.getNearestPlayer(
			pos.getX() + 0.5,
			pos.getY() + 0.5,
			pos.getZ() + 0.5,
			OpzDefaults.FLICKER_PLAYER_RANGE,
			false);
		// With no player nearby, LIT is left as it is and the check repeats after the idle delay.
		if (nearby == null) {
			level.scheduleTick(pos, this, nextDelay(random, idleMinTicks(), idleMaxTicks()));
			return;
		}
		if (state.getValue(LIT)) {
			final int denom = brownoutChancePerCheck();
			// This is true with probability 1/denom, e.g. denom 50 gives 2% per check; denom is at
			// least 1, so nextInt never receives 0.
			if (random.nextInt(denom) == 0) {
				level.setBlock(pos, state.setValue(LIT, false), Block.UPDATE_ALL);
				LogHandler.dbg(LogHandler.DebugCat.FLICKER, "BROWNOUT start pos=" + pos + " denom=" + denom + " mult=" + mult());
				// Returning here skips the normal check delay, so the block stays dark for the
				// brownout duration.
				level.scheduleTick(pos, this, nextDelay(random, brownoutMinTicks(), brownoutMaxTicks()));
				return;
			}
		} else {
			level.setBlock(pos, state.setValue(LIT, true), Block.UPDATE_ALL);
		}
		level.scheduleTick(pos, this, nextDelay(random, checkMinTicks(), checkMaxTicks()));
	}

	/**
	 * Returns a delay uniform in [min, max] inclusive, e.g. 20 and 40 give 20 + nextInt(21), so
	 * 20..40; an empty or inverted range returns min.
	 */
	private static int nextDelay(final @NotNull RandomSource random, final int minInclusive, final int maxInclusive) {
		if (maxInclusive <= minInclusive) {
			return minInclusive;
		}
		return minInclusive + random.nextInt(maxInclusive - minInclusive + 1);
	}

	/**
	 * Clamped to at least 1 so the divisions below never divide by zero.
	 */
	private static int mult() {
		return Math.max(1, OpzDefaults.FLICKER_FREQUENCY_MULTIPLIER);
	}

	/**
	 * Divides a base tick count by the multiplier and floors it at 1, e.g. 100 with multiplier 3
	 * gives 33, so no delay is ever 0.
	 */
	private static int scaled(final int baseTicks) {
		return Math.max(1, baseTicks / mult());
	}

	private static int checkMinTicks() {
		return scaled(OpzDefaults.FLICKER_CHECK_MIN_TICKS);
	}

	private static int checkMaxTicks() {
		return scaled(OpzDefaults.FLICKER_CHECK_MAX_TICKS);
	}

	private static int idleMinTicks() {
		return scaled(OpzDefaults.FLICKER_CHECK_IDLE_MIN_TICKS);
	}

	private static int idleMaxTicks() {
		return scaled(OpzDefaults.FLICKER_CHECK_IDLE_MAX_TICKS);
	}

	private static int brownoutMinTicks() {
		return scaled(OpzDefaults.FLICKER_BROWNOUT_MIN_TICKS);
	}

	private static int brownoutMaxTicks() {
		return scaled(OpzDefaults.FLICKER_BROWNOUT_MAX_TICKS);
	}

	private static int brownoutChancePerCheck() {
		// Higher = rarer.
		final int base = OpzDefaults.FLICKER_BROWNOUT_CHANCE_PER_CHECK;
		// A larger multiplier lowers the denominator and makes brownouts more frequent; a result
		// of 1 means a brownout on every check.
		return Math.max(1, base / mult());
	}

	@Override
	public int getLightDampening(final @NotNull BlockState state) {
		return 0;
	}
}
