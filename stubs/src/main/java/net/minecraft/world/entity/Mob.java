// Stand-in for Minecraft 26.x: a living entity with AI flags, a target, persistence and equipment drop chances.
package net.minecraft.world.entity;

import java.util.EnumMap;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jetbrains.annotations.Nullable;

/**
 * Packs the no-AI, left-handed and aggressive flags into one synced byte and keeps the target,
 * drop chances and persistence fields. This stub has no goals or navigation, unlike Minecraft:
 * serverAiStep only lets an Enemy with a target in reach call doHurtTarget every 20 ticks.
 * doHurtTarget deals plain attack damage, or 2 without the attribute, with no enchantment bonus,
 * knockback or fire. finalizeSpawn only rolls left-handedness, without Minecraft's follow-range
 * bonus, and equipment drop chances are not raised by enchantments.
 */
public abstract class Mob extends LivingEntity {
    private static final EntityDataAccessor<Byte> DATA_MOB_FLAGS_ID = SynchedEntityData.defineId(Mob.class, EntityDataSerializers.BYTE);
    private static final int MOB_FLAG_NO_AI = 1, MOB_FLAG_LEFTHANDED = 2, MOB_FLAG_AGGRESSIVE = 4;
    public static final float DEFAULT_EQUIPMENT_DROP_CHANCE = 0.085F;
    @Nullable private LivingEntity target;
    private boolean persistenceRequired;
    private boolean canPickUpLoot;
    private int attackCooldown;
    private final EnumMap<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createMobAttributes() { return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) { super.defineSynchedData(b); b.define(DATA_MOB_FLAGS_ID, (byte) 0); }

    private void setMobFlag(int flag, boolean v) { byte b = entityData.get(DATA_MOB_FLAGS_ID); entityData.set(DATA_MOB_FLAGS_ID, (byte) (v ? b | flag : b & ~flag)); }
    public boolean isNoAi() { return (entityData.get(DATA_MOB_FLAGS_ID) & MOB_FLAG_NO_AI) != 0; }
    public void setNoAi(boolean v) { setMobFlag(MOB_FLAG_NO_AI, v); }
    public boolean isLeftHanded() { return (entityData.get(DATA_MOB_FLAGS_ID) & MOB_FLAG_LEFTHANDED) != 0; }
    public void setLeftHanded(boolean v) { setMobFlag(MOB_FLAG_LEFTHANDED, v); }
    public boolean isAggressive() { return (entityData.get(DATA_MOB_FLAGS_ID) & MOB_FLAG_AGGRESSIVE) != 0; }
    @Override public HumanoidArm getMainArm() { return isLeftHanded() ? HumanoidArm.LEFT : HumanoidArm.RIGHT; }

    @Nullable public LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity t) { target = t; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public void setCanPickUpLoot(boolean v) { canPickUpLoot = v; }
    public boolean canBeLeashed() { return true; }
    public void setPermanentlyInvulnerable(boolean v) { setInvulnerable(v); }
    public float getEquipmentDropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, DEFAULT_EQUIPMENT_DROP_CHANCE); }

    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, @Nullable SpawnGroupData data) {
        setLeftHanded(random.nextFloat() < 0.05F);
        return data;
    }

    @Override
    public void aiStep() {
        if (target != null && (!target.isAlive() || target.isRemoved() || target.level() != level())) target = null;
        if (!isNoAi()) serverAiStep();
        super.aiStep();
    }
    // No goals here: a monster with a target in reach hits it once a second.
    protected void serverAiStep() {
        if (attackCooldown > 0) attackCooldown--;
        if (target != null && this instanceof net.minecraft.world.entity.monster.Enemy && level() instanceof ServerLevel sl
                && attackCooldown == 0 && isWithinMeleeAttackRange(target)) {
            attackCooldown = 20;
            swing(net.minecraft.world.InteractionHand.MAIN_HAND);
            doHurtTarget(sl, target);
        }
    }
    public boolean isWithinMeleeAttackRange(LivingEntity t) { double r = getBbWidth() * 2.0 + t.getBbWidth(); return distanceToSqr(t) <= r * r + 1.0; }
    public boolean doHurtTarget(ServerLevel level, Entity t) {
        float dmg = getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE) ? (float) getAttributeValue(Attributes.ATTACK_DAMAGE) : 2.0F;
        ItemStack weapon = getMainHandItem();
        boolean hit = t.hurtServer(level, damageSources().mobAttack(this), dmg);
        if (hit && t instanceof LivingEntity l) {
            l.setLastHurtByMob(this);
            if (!weapon.isEmpty()) weapon.hurtEnemy(l, this);
        }
        return hit;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            float chance = getEquipmentDropChance(slot);
            if (!stack.isEmpty() && chance > 0 && (recentlyHit || chance > 1.0F) && random.nextFloat() < chance) {
                spawnAtLocation(level, stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putBoolean("CanPickUpLoot", canPickUpLoot);
        out.putBoolean("PersistenceRequired", persistenceRequired);
        if (isNoAi()) out.putBoolean("NoAI", true);
        out.putBoolean("LeftHanded", isLeftHanded());
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        canPickUpLoot = in.getBooleanOr("CanPickUpLoot", false);
        persistenceRequired = in.getBooleanOr("PersistenceRequired", false);
        setNoAi(in.getBooleanOr("NoAI", false));
        setLeftHanded(in.getBooleanOr("LeftHanded", false));
    }
}
