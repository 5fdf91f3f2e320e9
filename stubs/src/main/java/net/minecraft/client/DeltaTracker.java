// Stand-in for Minecraft 26.x: frame timing handed to GUI layers and renderers.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = of(0f);
    DeltaTracker ONE = of(1f);

    float getGameTimeDeltaTicks();
    float getGameTimeDeltaPartialTick(boolean runsNormally);
    float getRealtimeDeltaTicks();

    /**
     * Both tick deltas stay 1 here, while the game's fixed trackers return their single value from
     * all three methods.
     */
    static DeltaTracker of(float partialTick) {
        return new DeltaTracker() {
            @Override public float getGameTimeDeltaTicks() { return 1f; }
            @Override public float getGameTimeDeltaPartialTick(boolean runsNormally) { return partialTick; }
            @Override public float getRealtimeDeltaTicks() { return 1f; }
        };
    }
}
