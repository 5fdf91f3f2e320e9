// Stand-in for Minecraft 26.x: a block shape as a list of boxes (block-local coordinates).
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import java.util.ArrayList;
import java.util.List;

public class VoxelShape {
    final List<AABB> boxes;
    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean isEmpty() { return boxes.isEmpty(); }
    public List<AABB> toAabbs() { return boxes; }
    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = boxes.get(0);
        for (AABB x : boxes) b = b.minmax(x);
        return b;
    }
    public double max(Direction.Axis a) { double m = Double.NEGATIVE_INFINITY; for (AABB b : boxes) m = Math.max(m, b.max(a)); return m; }
    public VoxelShape move(double x, double y, double z) { List<AABB> l = new ArrayList<>(); for (AABB b : boxes) l.add(b.move(x, y, z)); return new VoxelShape(l); }
    public VoxelShape optimize() { return isEmpty() ? Shapes.empty() : Shapes.join(this, Shapes.empty(), BooleanOp.OR); }
    /**
     * This emits all twelve edges of every box, so the shared and inner edges of touching boxes
     * come out too. The game traces only the edges on the merged shape's outline.
     */
    public void forAllEdges(Shapes.DoubleLineConsumer c) {
        for (AABB b : boxes) {
            double[] xs = {b.minX, b.maxX}, ys = {b.minY, b.maxY}, zs = {b.minZ, b.maxZ};
            for (double y : ys) for (double z : zs) c.consume(b.minX, y, z, b.maxX, y, z);
            for (double x : xs) for (double z : zs) c.consume(x, b.minY, z, x, b.maxY, z);
            for (double x : xs) for (double y : ys) c.consume(x, y, b.minZ, x, y, b.maxZ);
        }
    }
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        if (isEmpty()) return null;
        Vec3 d = to.subtract(from);
        if (d.lengthSqr() < 1.0E-7) return null;
        Vec3 probe = from.add(d.scale(0.001));
        for (AABB b : boxes) if (b.move(pos).contains(probe)) return new BlockHitResult(probe, Direction.getNearest(d.x, d.y, d.z).getOpposite(), pos, true);
        return AABB.clip(boxes, from, to, pos);
    }
    @Override public boolean equals(Object o) { return o instanceof VoxelShape v && boxes.equals(v.boxes); }
    @Override public int hashCode() { return boxes.hashCode(); }
    @Override public String toString() { return "VoxelShape" + boxes; }
}
