// Stand-in for Minecraft 26.x: owner of a SynchedEntityData.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
}
