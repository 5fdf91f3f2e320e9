// Stand-in for LambDynamicLights: a custom light source; light is asked only for positions in its box.
package dev.lambdaurora.lambdynlights.api.behavior;

import net.minecraft.core.BlockPos;

public interface DynamicLightBehavior {
    double lightAtPos(BlockPos pos, double falloffRatio);

    BoundingBox getBoundingBox();

    boolean hasChanged();

    record BoundingBox(int startX, int startY, int startZ, int endX, int endY, int endZ) {
        public boolean contains(int x, int y, int z) {
            return x >= startX && x <= endX && y >= startY && y <= endY && z >= startZ && z <= endZ;
        }
    }
}
