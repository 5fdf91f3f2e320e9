package dev.callazo.outpostzero.world.bunker.logic;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.world.bunker.BunkerPlacer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Fast server-side suitability checks for bunker placement.
 *
 * <p>
 * Goals:
 * <ul>
 * <li>Prevent placing bunkers on obvious water / oceans.</li>
 * <li>Prevent placing bunkers on steep slopes (height variance excessive).</li>
 * </ul>
 */
public final class BunkerSiteSuitabilityLogic {
    private BunkerSiteSuitabilityLogic() {
    }

    /**
     * Result of a suitability check. Includes a stable {@link #code} for logging.
     */
    public static final class Result {
        public final boolean ok;
        public final String code;
        public final String reason;
        public final int slopeVariance;
        public final boolean hardNo;

        private Result(boolean ok, String code, String reason, int slopeVariance, boolean hardNo) {
            this.ok = ok;
            this.code = code;
            this.reason = reason;
            this.slopeVariance = slopeVariance;
            this.hardNo = hardNo;
        }

        public static Result ok(int slopeVariance) {
            return new Result(true, "ok", "", slopeVariance, false);
        }

        public static Result fail(String code, String reason, int slopeVariance, boolean hardNo) {
            return new Result(false, code, reason, slopeVariance, hardNo);
        }
    }

    /**
     * Suitability check ensuring the site is not water-surfaced and not too steep.
     */
    public static Result checkBunkerSite(ServerLevel level, BlockPos bunkerOrigin) {
        return checkBunkerSite(level, bunkerOrigin, OpzDefaults.SUITABILITY_MAX_SLOPE_VARIANCE);
    }

    /**
     * Same as {@link #checkBunkerSite(ServerLevel, BlockPos)} but with configurable
     * slope tolerance.
     */
    public static Result checkBunkerSite(ServerLevel level, BlockPos bunkerOrigin, int maxSlopeVariance) {
        // --- Surface water check (local footprint) ---
        BlockPos hatchBasePos = bunkerOrigin.offset(BunkerPlacer.hatchBaseOffset());
        int x0 = hatchBasePos.getX();
        int z0 = hatchBasePos.getZ();

        int y0 = surfaceHeight(level, x0, z0);
        BlockPos surface = new BlockPos(x0, y0, z0);
        if (hasAnySurfaceFluid(level, surface, 1)) {
            // Fluid and envelope failures are hard (hardNo true) and report slopeVariance -1. A
            // slope failure is the only soft rejection.
            return Result.fail("surface_fluid", "surface_fluid", -1, true);
        }

        // --- Slope check (sample heightmap under footprint) ---
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        int step = OpzDefaults.SUITABILITY_SLOPE_SAMPLE_SPACING;
        for (int dx = -OpzDefaults.SUITABILITY_SLOPE_SAMPLE_RADIUS; dx <= OpzDefaults.SUITABILITY_SLOPE_SAMPLE_RADIUS; dx += step) {
            for (int dz = -OpzDefaults.SUITABILITY_SLOPE_SAMPLE_RADIUS; dz <= OpzDefaults.SUITABILITY_SLOPE_SAMPLE_RADIUS; dz += step) {
                // Samples are centred on the hatch base column. With radius 4 and step 2, offsets
                // are -4, -2, 0, 2 and 4, giving 25 columns. If step does not divide the radius,
                // the outer edge is never sampled. A step of 0 or less never terminates.
                int y = surfaceHeight(level, surface.getX() + dx, surface.getZ() + dz);
                min = Math.min(min, y);
                max = Math.max(max, y);
            }
        }

        // For example, sampled heights from 64 to 70 give a variance of 6, which passes only if
        // maxSlopeVariance is at least 6.
        int slopeVariance = max - min;
        if (slopeVariance > maxSlopeVariance) {
            return Result.fail("steep_slope", "steep_slope var=" + slopeVariance, slopeVariance, false);
        }

        // --- Conservative envelope bounds + fluid check ---
        Bounds env = approximateStarterEnvelope(level, bunkerOrigin, hatchBasePos, y0);
        if (env == null) {
            return Result.fail("envelope_oob", "envelope_oob", -1, true);
        }

        if (hasAnyFluidInBoxCoarse(level, env.min, env.max, OpzDefaults.SUITABILITY_ENVELOPE_SAMPLE_STEP)) {
            return Result.fail("envelope_fluid", "envelope_fluid", -1, true);
        }

        return Result.ok(slopeVariance);
    }

    /**
     * Check that all chunks needed for site sampling are already loaded.
     */
    public static boolean areSiteChunksLoaded(ServerLevel level, BlockPos bunkerOrigin) {
        BlockPos hatch = bunkerOrigin.offset(BunkerPlacer.hatchBaseOffset());
        int slopeRadius = OpzDefaults.SUITABILITY_SLOPE_SAMPLE_RADIUS;
        int overlapRadius = 8;

        int minX = Math.min(bunkerOrigin.getX() - 2, hatch.getX() - Math.max(1, slopeRadius));
        // The reach of 8 matches the +8 x/z extent of the starter envelope, so the envelope's
        // chunks are covered as well as the slope samples.
        int maxX = hatch.getX() + Math.max(overlapRadius, slopeRadius);
        int minZ = Math.min(bunkerOrigin.getZ() - 2, hatch.getZ() - Math.max(1, slopeRadius));
        int maxZ = hatch.getZ() + Math.max(overlapRadius, slopeRadius);

        // The shift floors toward negative infinity, so x = -1 maps to chunk -1. Integer division
        // by 16 would give chunk 0.
        int minCx = minX >> 4;
        int maxCx = maxX >> 4;
        int minCz = minZ >> 4;
        int maxCz = maxZ >> 4;

        for (int cx = minCx; cx <= maxCx; cx++) {
            for (int cz = minCz; cz <= maxCz; cz++) {
                // getChunkNow does not load; returns null if missing
                if (level.getChunkSource().getChunkNow(cx, cz) == null) {
                    return false;
                }
            }
        }

        return true;
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    /**
     * Motion-blocking heightmap, ignoring leaves.
     */
    private static int surfaceHeight(ServerLevel level, int x, int z) {
        // Ensure the chunk exists.
        level.getChunk(x >> 4, z >> 4);
        // Unlike areSiteChunksLoaded, getChunk loads or generates the chunk synchronously when it
        // is missing. So every check here can load chunks unless the caller first confirmed
        // areSiteChunksLoaded.
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    /**
     * Approximate envelope bounds from just below the bunker origin up to the
     * hatch envelope. Returns null if either corner is outside the world.
     */
    private static Bounds approximateStarterEnvelope(ServerLevel level, BlockPos bunkerOrigin, BlockPos hatchBasePos,
            int hatchSurfaceY) {
        BlockPos min = bunkerOrigin.offset(-2, -2, -2);

        // Hatch/slot envelope: hatchBasePos..+slot range
        BlockPos max = new BlockPos(hatchBasePos.getX() + 8, hatchSurfaceY + 6, hatchBasePos.getZ() + 8);

        // The box is axis-aligned, so checking both corners is enough to place the whole box
        // inside the world.
        if (!level.isInWorldBounds(min) || !level.isInWorldBounds(max)) {
            return null;
        }

        return new Bounds(min, max);
    }

    /**
     * Returns true if there is any surface-level fluid under a square footprint.
     *
     * <p>
     * Only the surface sample and the block directly below it are checked.
     */
    private static boolean hasAnySurfaceFluid(ServerLevel level, BlockPos surface, int radius) {
        // A radius of 1 covers the 3x3 columns around the hatch base, checking 18 blocks in total.
        // Columns outside the world are skipped rather than treated as failures.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                BlockPos p = surface.offset(dx, 0, dz);
                if (!level.isInWorldBounds(p))
                    continue;

                // Check the heightmap/top block.
                if (!level.getFluidState(p).isEmpty()) {
                    return true;
                }

                // Additional cheap guard: check directly below the surface sample.
                BlockPos below = p.below();
                // The heightmap value is the first position above the topmost counted block.
                // Fluids count as motion-blocking, so on open water the sample at y0 is air and
                // the water surface is the block directly below.
                if (level.isInWorldBounds(below) && !level.getFluidState(below).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Coarse scan for any fluid in a box. Returns true on first hit.
     */
    private static boolean hasAnyFluidInBoxCoarse(ServerLevel level, BlockPos min, BlockPos max, int step) {
        Vec3i size = max.subtract(min);
        // A negative extent is clamped to 0, so an inverted box samples only along min on that
        // axis.
        int sx = Math.max(0, size.getX());
        int sy = Math.max(0, size.getY());
        int sz = Math.max(0, size.getZ());

        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        int minX = min.getX();
        int minY = min.getY();
        int minZ = min.getZ();

        for (int x = 0; x <= sx; x += step) {
            for (int z = 0; z <= sz; z += step) {
                for (int y = 0; y <= sy; y += step) {
                    p.set(minX + x, minY + y, minZ + z);
                    if (!level.isInWorldBounds(p))
                        continue;
                    if (!level.getFluidState(p).isEmpty())
                        return true;
                }
            }
        }

        // Always check the min and max corners (in case sizes are tiny).
        if (!level.getFluidState(min).isEmpty())
            return true;
        if (!level.getFluidState(max).isEmpty())
            return true;

        return false;
    }

    // Debug hooks; currently no-ops.
    public static void dbgFail(BlockPos origin, Result r) {
    }

    private record Bounds(BlockPos min, BlockPos max) {
    }

    public static void dbgFail(BlockPos origin, Result r, int attemptIndex, int radiusChunks) {
    }
}
