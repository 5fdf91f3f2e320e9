/*
 * Dynamic light anchored to a FlashlightDynamicLightEntity, with its brightness taken from the
 * configured level clamped to 0..15. It lights blocks with a linear fall-off from the entity's
 * position. hasChanged reports movement, a toggle of the entity's light or a change in the
 * configured level. Each of those refreshes the captured snapshot so later calls compare against
 * it.
 */
package dev.callazo.outpostzero.compat.lambdynlights;

import dev.lambdaurora.lambdynlights.api.behavior.DynamicLightBehavior;
import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.world.entity.FlashlightDynamicLightEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Range;

public final class FlashlightAnchorLightBehavior implements DynamicLightBehavior {
	private final FlashlightDynamicLightEntity entity;
	private double prevX;
	private double prevY;
	private double prevZ;
	private boolean prevActive;
	/**
	 * The last level is tracked so that a config change alone triggers a refresh, even while the
	 * entity stays still.
	 */
	private int prevLuminance;

	public FlashlightAnchorLightBehavior(FlashlightDynamicLightEntity entity) {
		this.entity = entity;
		this.captureState();
	}

	public FlashlightDynamicLightEntity entity() {
		return this.entity;
	}

	@Override
	public @Range(from = 0L, to = 15L) double lightAtPos(@NotNull BlockPos pos, double falloffRatio) {
		// When the entity's light is off, every position gets 0, whatever the distance.
		if (!this.entity.isLightActive()) return 0d;
		int luminance = this.getLuminance();
		if (luminance <= 0) return 0d;

		double dx = pos.getX() + 0.5D - this.entity.getX();
		double dy = pos.getY() + 0.5D - this.entity.getY();
		double dz = pos.getZ() + 0.5D - this.entity.getZ();
		double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
		// The entity position is used without a height offset. At level 12, a block center 4
		// blocks away gets 12 - 4 + 0.5 = 8.5.
		double light = luminance - distance + 0.5D;
		return Mth.clamp(light, 0D, 15D);
	}

	@Override
	public @NotNull BoundingBox getBoundingBox() {
		// The level is raised to at least 1 for the box only, so a zero level still gives a
		// 2-block radius instead of an empty box.
		int luminance = Math.max(1, this.getLuminance());
		double radius = luminance + 1D;
		return new BoundingBox(
				Mth.floor(this.entity.getX() - radius),
				Mth.floor(this.entity.getY() - radius),
				Mth.floor(this.entity.getZ() - radius),
				Mth.ceil(this.entity.getX() + radius),
				Mth.ceil(this.entity.getY() + radius),
				Mth.ceil(this.entity.getZ() + radius)
		);
	}

	@Override
	public boolean hasChanged() {
		int luminance = this.getLuminance();
		boolean active = this.entity.isLightActive();
		boolean moved = Math.abs(this.entity.getX() - this.prevX) >= 0.01D
				|| Math.abs(this.entity.getY() - this.prevY) >= 0.01D
				|| Math.abs(this.entity.getZ() - this.prevZ) >= 0.01D;
		// Any one of the three conditions is enough, and captureState then records all of them at
		// once.
		boolean changed = moved || active != this.prevActive || luminance != this.prevLuminance;
		if (changed) {
			this.captureState();
		}
		return changed;
	}

	private int getLuminance() {
		// The configured value is forced into 0..15, so an out-of-range config never leaves the
		// range that lightAtPos promises.
		return Mth.clamp(OpzConfigState.getDynamicLightLevel(), 0, 15);
	}

	private void captureState() {
		this.prevX = this.entity.getX();
		this.prevY = this.entity.getY();
		this.prevZ = this.entity.getZ();
		this.prevActive = this.entity.isLightActive();
		this.prevLuminance = this.getLuminance();
	}
}
