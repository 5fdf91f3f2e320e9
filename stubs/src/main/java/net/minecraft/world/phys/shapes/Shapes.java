// Stand-in for Minecraft 26.x: shape factories and boolean joins (exact, over the grid of all box edges).
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import java.util.*;

public final class Shapes {
    private Shapes() {}
    public static final double EPSILON = 1.0E-7;
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }
    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
        if (x0 > x1 || y0 > y1 || z0 > z1) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        return create(x0, y0, z0, x1, y1, z1);
    }
    public static VoxelShape create(double x0, double y0, double z0, double x1, double y1, double z1) {
        if (x1 - x0 < EPSILON || y1 - y0 < EPSILON || z1 - z0 < EPSILON) return EMPTY;
        if (x0 == 0 && y0 == 0 && z0 == 0 && x1 == 1 && y1 == 1 && z1 == 1) return BLOCK;
        return new VoxelShape(List.of(new AABB(x0, y0, z0, x1, y1, z1)));
    }
    public static VoxelShape create(AABB b) { return create(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ); }
    public static VoxelShape or(VoxelShape a, VoxelShape b) { return join(a, b, BooleanOp.OR); }
    public static VoxelShape or(VoxelShape a, VoxelShape... more) { VoxelShape r = a; for (VoxelShape s : more) r = or(r, s); return r; }
    /**
     * This join returns the merged boxes as they are, while Minecraft's join calls optimize() on
     * the unoptimized result.
     */
    public static VoxelShape join(VoxelShape a, VoxelShape b, BooleanOp op) { return joinUnoptimized(a, b, op); }

    /** Splits space at every box edge of both shapes, keeps the cells where op(inA, inB) holds, then merges cells into boxes. */
    public static VoxelShape joinUnoptimized(VoxelShape a, VoxelShape b, BooleanOp op) {
        if (op.apply(false, false)) throw new IllegalArgumentException("Unsupported operation: op(false, false) must be false");
        if (a.isEmpty() && b.isEmpty()) return EMPTY;
        double[] xs = coords(a, b, Direction.Axis.X), ys = coords(a, b, Direction.Axis.Y), zs = coords(a, b, Direction.Axis.Z);
        int nx = xs.length - 1, ny = ys.length - 1, nz = zs.length - 1;
        if (nx <= 0 || ny <= 0 || nz <= 0) return EMPTY;
        boolean[][][] cell = new boolean[nx][ny][nz];
        boolean any = false;
        for (int i = 0; i < nx; i++) for (int j = 0; j < ny; j++) for (int k = 0; k < nz; k++) {
            double cx = (xs[i] + xs[i + 1]) / 2, cy = (ys[j] + ys[j + 1]) / 2, cz = (zs[k] + zs[k + 1]) / 2;
            cell[i][j][k] = op.apply(inside(a, cx, cy, cz), inside(b, cx, cy, cz));
            any |= cell[i][j][k];
        }
        if (!any) return EMPTY;
        List<AABB> out = new ArrayList<>();
        boolean[][][] used = new boolean[nx][ny][nz];
        for (int k = 0; k < nz; k++) for (int j = 0; j < ny; j++) for (int i = 0; i < nx; i++) {
            if (!cell[i][j][k] || used[i][j][k]) continue;
            int i2 = i; while (i2 + 1 < nx && cell[i2 + 1][j][k] && !used[i2 + 1][j][k]) i2++;
            int j2 = j; while (j2 + 1 < ny && rowFree(cell, used, i, i2, j2 + 1, k)) j2++;
            int k2 = k; while (k2 + 1 < nz && planeFree(cell, used, i, i2, j, j2, k2 + 1)) k2++;
            for (int x = i; x <= i2; x++) for (int y = j; y <= j2; y++) for (int z = k; z <= k2; z++) used[x][y][z] = true;
            out.add(new AABB(xs[i], ys[j], zs[k], xs[i2 + 1], ys[j2 + 1], zs[k2 + 1]));
        }
        return new VoxelShape(out);
    }
    private static boolean rowFree(boolean[][][] c, boolean[][][] u, int i0, int i1, int j, int k) { for (int i = i0; i <= i1; i++) if (!c[i][j][k] || u[i][j][k]) return false; return true; }
    private static boolean planeFree(boolean[][][] c, boolean[][][] u, int i0, int i1, int j0, int j1, int k) { for (int j = j0; j <= j1; j++) if (!rowFree(c, u, i0, i1, j, k)) return false; return true; }
    private static boolean inside(VoxelShape s, double x, double y, double z) { for (AABB b : s.boxes) if (x > b.minX && x < b.maxX && y > b.minY && y < b.maxY && z > b.minZ && z < b.maxZ) return true; return false; }
    private static double[] coords(VoxelShape a, VoxelShape b, Direction.Axis axis) {
        TreeSet<Double> s = new TreeSet<>();
        for (AABB x : a.boxes) { s.add(x.min(axis)); s.add(x.max(axis)); }
        for (AABB x : b.boxes) { s.add(x.min(axis)); s.add(x.max(axis)); }
        List<Double> l = new ArrayList<>();
        for (double d : s) if (l.isEmpty() || d - l.get(l.size() - 1) > EPSILON) l.add(d);
        double[] r = new double[l.size()]; for (int i = 0; i < r.length; i++) r[i] = l.get(i);
        return r;
    }

    @FunctionalInterface
    public interface DoubleLineConsumer { void consume(double x0, double y0, double z0, double x1, double y1, double z1); }
}
