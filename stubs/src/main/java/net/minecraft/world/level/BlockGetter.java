// Stand-in for Minecraft 26.x: read access to block states, fluids and block entities, plus ray clipping.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

public interface BlockGetter extends LevelHeightAccessor {
    @Nullable BlockEntity getBlockEntity(BlockPos pos);
    BlockState getBlockState(BlockPos pos);
    FluidState getFluidState(BlockPos pos);

    /** Walks the block grid from the context's start to its end and returns the first block (or fluid) shape hit. */
    default BlockHitResult clip(ClipContext ctx) {
        // The game nudges both ends of the ray by a tiny fraction before stepping, while this stub
        // walks the exact segment.
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        if (from.equals(to)) return BlockHitResult.miss(to, Direction.getApproximateNearest(from.x - to.x, from.y - to.y, from.z - to.z), BlockPos.containing(to));
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = Mth.floor(from.x), y = Mth.floor(from.y), z = Mth.floor(from.z);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = tdx * (sx > 0 ? 1 - (from.x - Math.floor(from.x)) : from.x - Math.floor(from.x));
        double ty = tdy * (sy > 0 ? 1 - (from.y - Math.floor(from.y)) : from.y - Math.floor(from.y));
        double tz = tdz * (sz > 0 ? 1 - (from.z - Math.floor(from.z)) : from.z - Math.floor(from.z));
        // Stops after 4096 cells and reports a miss, a cap that the game's traversal does not
        // have.
        for (int guard = 0; guard < 4096; guard++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockHitResult hit = clipAt(ctx, p, from, to);
            if (hit != null) return hit;
            if (tx > 1 && ty > 1 && tz > 1) break;
            if (tx < ty) { if (tx < tz) { x += sx; tx += tdx; } else { z += sz; tz += tdz; } }
            else if (ty < tz) { y += sy; ty += tdy; } else { z += sz; tz += tdz; }
        }
        return BlockHitResult.miss(to, Direction.getApproximateNearest(from.x - to.x, from.y - to.y, from.z - to.z), BlockPos.containing(to));
    }

    @Nullable
    private BlockHitResult clipAt(ClipContext ctx, BlockPos p, Vec3 from, Vec3 to) {
        BlockState state = getBlockState(p);
        VoxelShape shape = ctx.getBlockShape(state, this, p);
        BlockHitResult bh = shape.isEmpty() ? null : shape.clip(from, to, p);
        FluidState fs = getFluidState(p);
        BlockHitResult fh = null;
        if (ctx.isFluidShape(fs)) {
            VoxelShape f = fs.getShape(this, p);
            fh = f.isEmpty() ? null : f.clip(from, to, p);
        }
        if (bh == null) return fh;
        if (fh == null) return bh;
        return from.distanceToSqr(bh.getLocation()) <= from.distanceToSqr(fh.getLocation()) ? bh : fh;
    }
}
