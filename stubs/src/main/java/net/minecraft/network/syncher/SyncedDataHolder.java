// Stand-in for Minecraft 26.x: owner of a SynchedEntityData.
package net.minecraft.network.syncher;

import java.util.List;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
    default void onSyncedDataUpdated(List<SynchedEntityData.DataValue<?>> values) {}
}
