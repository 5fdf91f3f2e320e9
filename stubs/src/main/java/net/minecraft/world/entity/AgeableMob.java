// Stand-in for Minecraft 26.x: a mob with a baby age.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class AgeableMob extends PathfinderMob {
    private static final EntityDataAccessor<Boolean> DATA_BABY_ID = SynchedEntityData.defineId(AgeableMob.class, EntityDataSerializers.BOOLEAN);
    protected int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }
    @Override protected void defineSynchedData(SynchedEntityData.Builder b) { super.defineSynchedData(b); b.define(DATA_BABY_ID, false); }
    /**
     * Unlike Minecraft, whose setAge updates the baby flag and calls ageBoundaryReached only when
     * the age crosses zero, this stub sets both fields on every call and has no boundary hook.
     */
    public void setAge(int a) { age = a; entityData.set(DATA_BABY_ID, a < 0); }
    @Override public boolean isBaby() { return entityData.get(DATA_BABY_ID); }
    @Override public void aiStep() { super.aiStep(); if (!level().isClientSide() && age != 0) setAge(age < 0 ? age + 1 : age - 1); }
    @Override protected void addAdditionalSaveData(ValueOutput out) { super.addAdditionalSaveData(out); out.putInt("Age", age); }
    @Override protected void readAdditionalSaveData(ValueInput in) { super.readAdditionalSaveData(in); setAge(in.getIntOr("Age", 0)); }
}
