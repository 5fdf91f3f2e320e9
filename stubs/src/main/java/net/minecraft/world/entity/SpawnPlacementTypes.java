// Stand-in for Minecraft 26.x: the vanilla spawn placement types.
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    SpawnPlacementType IN_WATER = (level, pos, type) -> !level.getFluidState(pos).isEmpty();
    /**
     * Any fluid passes here, water included, while the game accepts only lava for this placement.
     */
    SpawnPlacementType IN_LAVA = (level, pos, type) -> !level.getFluidState(pos).isEmpty();
    SpawnPlacementType ON_GROUND = (level, pos, type) -> {
        if (!level.getBlockState(pos).isAir() || !level.getBlockState(pos.above()).isAir()) return false;
        var below = level.getBlockState(pos.below());
        return !below.isAir() && below.getFluidState().isEmpty();
    };
}
