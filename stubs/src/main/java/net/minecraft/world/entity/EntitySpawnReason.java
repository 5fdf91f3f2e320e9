// Stand-in for Minecraft 26.x: why an entity was spawned.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, CHUNK_GENERATION, SPAWNER, STRUCTURE, BREEDING, MOB_SUMMONED, JOCKEY, EVENT, CONVERSION, REINFORCEMENT,
    TRIGGERED, BUCKET, SPAWN_ITEM_USE, COMMAND, DISPENSER, PATROL, TRIAL_SPAWNER, LOAD, DIMENSION_TRAVEL;
    public static boolean isSpawner(EntitySpawnReason r) { return r == SPAWNER || r == TRIAL_SPAWNER; }
    public static boolean ignoresLightRequirements(EntitySpawnReason r) { return r == TRIAL_SPAWNER; }
}
