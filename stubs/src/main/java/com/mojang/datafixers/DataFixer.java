// Stand-in for DataFixerUpper: upgrades old saved data (the stand-in knows no schema changes, so data passes through).
package com.mojang.datafixers;

import net.minecraft.nbt.CompoundTag;

public interface DataFixer {
    DataFixer IDENTITY = (type, tag, version) -> tag;
    CompoundTag update(Object type, CompoundTag tag, int fromVersion);
}
