/*
 * Adds a synced boolean flag to a zombie and persists it under the key OpzPatientFour, so the flag
 * reaches clients through entity data and survives saving and loading.
 */
package dev.callazo.outpostzero.world.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.NotNull;

public final class PatientZombie extends Zombie {
    private static final EntityDataAccessor<Boolean> DATA_PATIENT_FOUR =
            SynchedEntityData.defineId(PatientZombie.class, EntityDataSerializers.BOOLEAN);

    public PatientZombie(EntityType<? extends Zombie> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void defineSynchedData(@NotNull SynchedEntityData.Builder builder) {
        // Calling super first keeps Zombie's own synced values defined alongside the new flag.
        super.defineSynchedData(builder);
        builder.define(DATA_PATIENT_FOUR, false);
    }

    public boolean isPatientFour() {
        return this.entityData.get(DATA_PATIENT_FOUR);
    }

    public void setPatientFour(boolean patientFour) {
        this.entityData.set(DATA_PATIENT_FOUR, patientFour);
    }

    @Override
    public void addAdditionalSaveData(@NotNull ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Written after the parent's data, under the same key that readAdditionalSaveData reads
        // back.
        output.putBoolean("OpzPatientFour", this.isPatientFour());
    }

    @Override
    public void readAdditionalSaveData(@NotNull ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key loads as false, the same default that defineSynchedData gives.
        this.setPatientFour(input.getBooleanOr("OpzPatientFour", false));
    }
}
