/*
 * Dynamic light that follows a player carrying a belt light, centered at mid body height. It gives
 * a fixed level of 15 in lantern mode, or the configured level for a flashlight. Light fades by
 * one level per block of distance. hasChanged compares the current position and alive state
 * against the last captured snapshot and refreshes that snapshot only when it reports a change.
 */
package dev.callazo.outpostzero.compat.lambdynlights;

import dev.lambdaurora.lambdynlights.api.behavior.DynamicLightBehavior;
import dev.callazo.outpostzero.config.OpzConfigState;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Range;

public final class BeltFlashlightLightBehavior implements DynamicLightBehavior {
	private final Player player;
	private final boolean lanternMode;

	private double prevX;
	private double prevY;
	private double prevZ;
	/**
	 * This field is compared against isActive() so that death or removal of the player counts as a
	 * change even if the player has not moved.
	 */
	private boolean prevActive;

	public BeltFlashlightLightBehavior(Player player, boolean lanternMode) {
		this.player = player;
		this.lanternMode = lanternMode;
		// The snapshot is taken as active regardless of the player's real state. A player who is
		// already dead therefore reports a change on the first hasChanged call.
		capture(true);
	}

	public boolean isLanternMode() {
		return this.lanternMode;
	}

	private int luminance() {
		return this.lanternMode ? 15 : OpzConfigState.getDynamicLightLevel();
	}

	public Player player() {
		return this.player;
	}

	@Override
	public @Range(from = 0L, to = 15L) double lightAtPos(@NotNull BlockPos pos, double falloffRatio) {
		if (!this.isActive()) return 0d;

		// A negative configured level is treated as 0, which gives no light at all.
		int luminance = Math.max(0, this.luminance());
		if (luminance <= 0) return 0d;

		double px = this.player.getX();
		// The light is centered at half the player's bounding-box height, not at the feet.
		double py = this.player.getY() + this.player.getBbHeight() * 0.5D;
		double pz = this.player.getZ();

		double dx = pos.getX() + 0.5D - px;
		double dy = pos.getY() + 0.5D - py;
		double dz = pos.getZ() + 0.5D - pz;

		double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
		// For example, luminance 10 with a block center 3.5 blocks away gives 10 - 3.5 + 0.5 = 7.
		// The result is clamped to 0..15.
		return Mth.clamp(luminance - distance + 0.5D, 0, 15);
	}

	@Override
	public @NotNull BoundingBox getBoundingBox() {
		// The minimum of 1 keeps the box from collapsing when the level is 0. With luminance 15
		// the radius is 16, which covers every block that the formula in lightAtPos can light.
		int luminance = Math.max(1, this.luminance());

		double px = this.player.getX();
		double py = this.player.getY() + this.player.getBbHeight() * 0.5D;
		double pz = this.player.getZ();

		double radius = luminance + 1D;
		return new BoundingBox(
				Mth.floor(px - radius),
				Mth.floor(py - radius),
				Mth.floor(pz - radius),
				Mth.ceil(px + radius),
				Mth.ceil(py + radius),
				Mth.ceil(pz + radius)
		);
	}

	@Override
	public boolean hasChanged() {
		boolean active = this.isActive();
		// Moves smaller than 0.01 on every axis do not count. Because the snapshot is only
		// replaced on a change, slow drift builds up until it passes that threshold.
		boolean moved = Math.abs(this.player.getX() - this.prevX) >= 0.01D
				|| Math.abs((this.player.getY() + this.player.getBbHeight() * 0.5D) - this.prevY) >= 0.01D
				|| Math.abs(this.player.getZ() - this.prevZ) >= 0.01D;
		boolean changed = moved || active != this.prevActive;
		if (changed) {
			this.capture(active);
		}
		return changed;
	}

	private boolean isActive() {
		return this.player.isAlive() && !this.player.isRemoved();
	}

	private void capture(boolean active) {
		this.prevX = this.player.getX();
		this.prevY = this.player.getY() + this.player.getBbHeight() * 0.5D;
		this.prevZ = this.player.getZ();
		this.prevActive = active;
	}
}
