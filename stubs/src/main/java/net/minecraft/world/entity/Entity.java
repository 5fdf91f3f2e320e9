// Stand-in for Minecraft 26.x: base of every entity: position, rotation, box, motion, synched data, save/load.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    protected static final int FLAG_ONFIRE = 0, FLAG_SHIFT_KEY_DOWN = 1, FLAG_SPRINTING = 3, FLAG_SWIMMING = 4, FLAG_INVISIBLE = 5, FLAG_GLOWING = 6, FLAG_FALL_FLYING = 7;
    protected static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Integer> DATA_AIR_SUPPLY_ID = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Optional<Component>> DATA_CUSTOM_NAME = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.OPTIONAL_COMPONENT);
    private static final EntityDataAccessor<Boolean> DATA_CUSTOM_NAME_VISIBLE = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_SILENT = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_NO_GRAVITY = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;
    public boolean noPhysics;
    public double xo, yo, zo, xOld, yOld, zOld;
    public float yRotO, xRotO;
    public double fallDistance;
    public boolean hasImpulse, hurtMarked, verticalCollision;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean onGround;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    @Nullable private RemovalReason removalReason;
    private boolean invulnerable;
    private int remainingFireTicks;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private Vec3 stuckSpeedMultiplier;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = Mth.createInsecureUUID(random);
        this.dimensions = type.getDimensions();
        this.eyeHeight = dimensions.eyeHeight();
        this.bb = dimensions.makeBoundingBox(0, 0, 0);
        SynchedEntityData.Builder b = new SynchedEntityData.Builder(this);
        b.define(DATA_SHARED_FLAGS_ID, (byte) 0);
        b.define(DATA_AIR_SUPPLY_ID, 300);
        b.define(DATA_CUSTOM_NAME, Optional.empty());
        b.define(DATA_CUSTOM_NAME_VISIBLE, false);
        b.define(DATA_SILENT, false);
        b.define(DATA_NO_GRAVITY, false);
        this.defineSynchedData(b);
        this.entityData = b.build();
        this.setPos(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(ValueInput input);
    protected abstract void addAdditionalSaveData(ValueOutput output);
    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);
    @Override public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}

    // --- identity ---
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public RandomSource getRandom() { return random; }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public DamageSources damageSources() { return new DamageSources(level.registryAccess()); }
    public boolean fireImmune() { return type.fireImmune(); }

    // --- names ---
    @Nullable public Component getCustomName() { return entityData.get(DATA_CUSTOM_NAME).orElse(null); }
    public void setCustomName(@Nullable Component name) { entityData.set(DATA_CUSTOM_NAME, Optional.ofNullable(name)); }
    public boolean hasCustomName() { return entityData.get(DATA_CUSTOM_NAME).isPresent(); }
    public void setCustomNameVisible(boolean v) { entityData.set(DATA_CUSTOM_NAME_VISIBLE, v); }
    public boolean isCustomNameVisible() { return entityData.get(DATA_CUSTOM_NAME_VISIBLE); }
    protected Component getTypeName() { return type.getDescription(); }
    public Component getName() { Component c = getCustomName(); return c != null ? c : getTypeName(); }
    public Component getDisplayName() { return getName(); }

    // --- flags ---
    protected boolean getSharedFlag(int flag) { return (entityData.get(DATA_SHARED_FLAGS_ID) & (1 << flag)) != 0; }
    protected void setSharedFlag(int flag, boolean set) {
        byte b = entityData.get(DATA_SHARED_FLAGS_ID);
        entityData.set(DATA_SHARED_FLAGS_ID, (byte) (set ? b | (1 << flag) : b & ~(1 << flag)));
    }
    public boolean isInvisible() { return getSharedFlag(FLAG_INVISIBLE); }
    public void setInvisible(boolean v) { setSharedFlag(FLAG_INVISIBLE, v); }
    public boolean hasGlowingTag() { return getSharedFlag(FLAG_GLOWING); }
    public void setGlowingTag(boolean v) { setSharedFlag(FLAG_GLOWING, v); }
    public boolean isShiftKeyDown() { return getSharedFlag(FLAG_SHIFT_KEY_DOWN); }
    public void setShiftKeyDown(boolean v) { setSharedFlag(FLAG_SHIFT_KEY_DOWN, v); }
    public boolean isCrouching() { return isShiftKeyDown(); }
    public boolean isSilent() { return entityData.get(DATA_SILENT); }
    public void setSilent(boolean v) { entityData.set(DATA_SILENT, v); }
    public boolean isNoGravity() { return entityData.get(DATA_NO_GRAVITY); }
    public void setNoGravity(boolean v) { entityData.set(DATA_NO_GRAVITY, v); }
    public void setInvulnerable(boolean v) { invulnerable = v; }
    public boolean isSpectator() { return false; }
    public boolean isPushable() { return false; }
    public boolean isAttackable() { return true; }
    public boolean shouldBeSaved() { return removalReason == null || removalReason.shouldSave(); }
    public boolean shouldRender(double x, double y, double z) { return true; }
    public boolean isOnFire() { return remainingFireTicks > 0 && !fireImmune(); }
    public int getAirSupply() { return entityData.get(DATA_AIR_SUPPLY_ID); }
    public void setAirSupply(int v) { entityData.set(DATA_AIR_SUPPLY_ID, v); }

    // --- position and rotation ---
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public int getBlockX() { return blockPosition.getX(); }
    public int getBlockY() { return blockPosition.getY(); }
    public int getBlockZ() { return blockPosition.getZ(); }
    public BlockPos blockPosition() { return blockPosition; }
    public BlockState getInBlockState() { return level.getBlockState(blockPosition); }
    public void setPos(double x, double y, double z) { setPosRaw(x, y, z); setBoundingBox(makeBoundingBox()); }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void setPosRaw(double x, double y, double z) {
        if (position.x != x || position.y != y || position.z != z) {
            position = new Vec3(x, y, z);
            blockPosition = BlockPos.containing(x, y, z);
        }
    }
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPosRaw(x, y, z); setYRot(yRot); setXRot(xRot); setOldPosAndRot(); setBoundingBox(makeBoundingBox());
    }
    public void setOldPosAndRot() { setOldPos(); yRotO = yRot; xRotO = xRot; }
    public void setOldPos() { xo = xOld = position.x; yo = yOld = position.y; zo = zOld = position.z; }
    public void teleportTo(double x, double y, double z) { snapTo(x, y, z, getYRot(), getXRot()); }
    public float getYRot() { return yRot; }
    public void setYRot(float r) { if (Float.isFinite(r)) yRot = r; }
    public float getXRot() { return xRot; }
    public void setXRot(float r) { if (Float.isFinite(r)) xRot = Math.max(-90.0F, Math.min(90.0F, r)); }
    public float getYHeadRot() { return 0.0F; }
    public void setYHeadRot(float r) {}
    public void setYBodyRot(float r) {}
    public Direction getDirection() { return Direction.fromYRot(getYRot()); }
    public Vec3 getLookAngle() { return calculateViewVector(getXRot(), getYRot()); }
    /**
     * The partial tick is ignored here, so the current rotation is always used; Minecraft
     * interpolates between the previous and current rotation by partialTick.
     */
    public Vec3 getViewVector(float partialTick) { return getLookAngle(); }
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float f = xRot * ((float) Math.PI / 180F), g = -yRot * ((float) Math.PI / 180F);
        float h = (float) Math.cos(g), i = (float) Math.sin(g), j = (float) Math.cos(f), k = (float) Math.sin(f);
        return new Vec3(i * j, -k, h * j);
    }
    public float getEyeHeight() { return eyeHeight; }
    public double getEyeY() { return position.y + eyeHeight; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public boolean onGround() { return onGround; }
    public void resetFallDistance() { fallDistance = 0; }

    // --- dimensions and box ---
    public final AABB getBoundingBox() { return bb; }
    public final void setBoundingBox(AABB box) { bb = box; }
    protected AABB makeBoundingBox() { return dimensions.makeBoundingBox(position.x, position.y, position.z); }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    /**
     * Always uses the standing pose in this stub; Minecraft reads the entity's current pose and
     * recomputes its dimensions from that.
     */
    public void refreshDimensions() { dimensions = getDimensions(Pose.STANDING); eyeHeight = dimensions.eyeHeight(); setBoundingBox(makeBoundingBox()); }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }

    // --- distances ---
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public double distanceToSqr(double x, double y, double z) { double dx = getX() - x, dy = getY() - y, dz = getZ() - z; return dx * dx + dy * dy + dz * dz; }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }

    // --- riding ---
    public boolean isPassenger() { return vehicle != null; }
    @Nullable public Entity getVehicle() { return vehicle; }
    public void stopRiding() { if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; } }
    public void ejectPassengers() { for (Entity p : List.copyOf(passengers)) p.stopRiding(); }

    // --- life cycle ---
    public void tick() { baseTick(); }
    /**
     * Here baseTick saves the old position and rotation and increments tickCount itself, whereas
     * in Minecraft the server level does both before calling tick. Fire ticks only count down,
     * with none of Minecraft's burn damage or water and lava handling.
     */
    public void baseTick() {
        setOldPosAndRot();
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (getY() < level.getMinY() - 64) onBelowWorld();
    }
    protected void onBelowWorld() { discard(); }
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    public void setRemoved(RemovalReason reason) { if (removalReason == null) removalReason = reason; ejectPassengers(); stopRiding(); onRemoval(reason); }
    public void onRemoval(RemovalReason reason) {}
    public final void discard() { remove(RemovalReason.DISCARDED); }
    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }
    public boolean isInvulnerableToBase(DamageSource source) { return isRemoved() || invulnerable && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD) && !source.isCreativePlayer(); }

    // Deprecated in the game: damage through the server level if there is one.
    @Deprecated
    public final void hurt(DamageSource source, float amount) {
        if (level instanceof ServerLevel sl) hurtServer(sl, source, amount);
    }

    // Simple motion: gravity and a stop on non-air blocks below; no horizontal collision.
    public void move(MoverType type, Vec3 d) {
        if (noPhysics) { setPos(getX() + d.x, getY() + d.y, getZ() + d.z); return; }
        if (stuckSpeedMultiplier != null) { d = new Vec3(d.x * stuckSpeedMultiplier.x, d.y * stuckSpeedMultiplier.y, d.z * stuckSpeedMultiplier.z); stuckSpeedMultiplier = null; deltaMovement = Vec3.ZERO; }
        double nx = getX() + d.x, ny = getY() + d.y, nz = getZ() + d.z;
        boolean ground = false;
        // Only the one block under the centre point is tested, and only on downward or zero
        // motion, unlike Minecraft, which collides the whole bounding box against block shapes on
        // all three axes.
        if (d.y <= 0) {
            BlockPos below = BlockPos.containing(nx, ny - 1.0E-4, nz);
            BlockState st = level.getBlockState(below);
            if (!st.isAir() && st.getFluidState().isEmpty()) {
                double top = below.getY() + 1.0;
                if (ny < top && getY() >= top - 1.0E-3) { ny = top; ground = true; }
                else if (ny <= top && getY() >= top) { ny = top; ground = true; }
            }
        }
        verticalCollision = ground;
        if (ground) { fallDistance = 0; deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z); }
        else if (d.y < 0) fallDistance -= d.y;
        onGround = ground;
        setPos(nx, ny, nz);
    }
    /**
     * A fixed 0.04 for every entity in this stub; in Minecraft the base Entity default is 0 and
     * subclasses such as item and living entities supply their own gravity.
     */
    public double getGravity() { return 0.04; }
    protected void applyGravity() { if (!isNoGravity() && getGravity() != 0) setDeltaMovement(deltaMovement.add(0, -getGravity(), 0)); }
    public void makeStuckInBlock(BlockState state, Vec3 speedMultiplier) { resetFallDistance(); stuckSpeedMultiplier = speedMultiplier; }

    // --- interaction helpers ---
    @Nullable public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) { return spawnAtLocation(level, stack, 0.0F); }
    @Nullable public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        if (stack.isEmpty()) return null;
        ItemEntity e = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        e.setDefaultPickUpDelay();
        level.addFreshEntity(e);
        return e;
    }
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    // --- save / load ---
    public void saveWithoutId(ValueOutput out) {
        // Separate scalar keys here; Minecraft stores position, motion and rotation as the lists
        // Pos, Motion and Rotation, and the UUID as an int array.
        out.putDouble("PosX", getX()); out.putDouble("PosY", getY()); out.putDouble("PosZ", getZ());
        out.putDouble("MotionX", deltaMovement.x); out.putDouble("MotionY", deltaMovement.y); out.putDouble("MotionZ", deltaMovement.z);
        out.putFloat("YRot", getYRot()); out.putFloat("XRot", getXRot());
        out.putDouble("fall_distance", fallDistance);
        out.putInt("Fire", remainingFireTicks);
        out.putInt("Air", getAirSupply());
        out.putBoolean("OnGround", onGround);
        out.putBoolean("Invulnerable", invulnerable);
        out.putString("UUID", uuid.toString());
        Component name = getCustomName();
        // Only the plain text of the name is kept, and load rebuilds it with Component.literal, so
        // a translatable or styled name comes back as plain text; Minecraft saves the full
        // component.
        if (name != null) out.putString("CustomName", name.getString());
        if (isCustomNameVisible()) out.putBoolean("CustomNameVisible", true);
        if (isSilent()) out.putBoolean("Silent", true);
        if (isNoGravity()) out.putBoolean("NoGravity", true);
        if (hasGlowingTag()) out.putBoolean("Glowing", true);
        if (!tags.isEmpty()) out.putString("Tags", String.join("\n", tags));
        if (persistentData != null) out.store("NeoForgeData", CompoundTag.CODEC, persistentData);
        addAdditionalSaveData(out);
    }
    public void load(ValueInput in) {
        setPos(in.getDoubleOr("PosX", 0), in.getDoubleOr("PosY", 0), in.getDoubleOr("PosZ", 0));
        setDeltaMovement(in.getDoubleOr("MotionX", 0), in.getDoubleOr("MotionY", 0), in.getDoubleOr("MotionZ", 0));
        setYRot(in.getFloatOr("YRot", 0)); setXRot(in.getFloatOr("XRot", 0));
        setOldPosAndRot();
        fallDistance = in.getDoubleOr("fall_distance", 0);
        remainingFireTicks = in.getIntOr("Fire", 0);
        setAirSupply(in.getIntOr("Air", 300));
        onGround = in.getBooleanOr("OnGround", false);
        invulnerable = in.getBooleanOr("Invulnerable", false);
        in.getString("UUID").ifPresent(s -> uuid = UUID.fromString(s));
        in.getString("CustomName").ifPresent(s -> setCustomName(Component.literal(s)));
        setCustomNameVisible(in.getBooleanOr("CustomNameVisible", false));
        setSilent(in.getBooleanOr("Silent", false));
        setNoGravity(in.getBooleanOr("NoGravity", false));
        setGlowingTag(in.getBooleanOr("Glowing", false));
        tags.clear();
        in.getString("Tags").ifPresent(s -> { for (String t : s.split("\n")) if (!t.isEmpty()) tags.add(t); });
        in.read("NeoForgeData", CompoundTag.CODEC).ifPresent(t -> persistentData = t);
        readAdditionalSaveData(in);
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + String.format("%.2f, y=%.2f, z=%.2f", getX(), getY(), getZ()) + "]";
    }
    @Override public boolean equals(Object o) { return o instanceof Entity e && e.id == id; }
    @Override public int hashCode() { return id; }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy, save;
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
        public boolean shouldSave() { return save; }
    }
}
