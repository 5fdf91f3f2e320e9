// Stand-in for Minecraft 26.x: an entity with health, attributes, effects, equipment, item use and death.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps health in synced entity data, clamped to between zero and max health, and keeps effects in
 * an insertion-ordered map keyed by the registry holder. tick() counts down the hurt,
 * invulnerability and player-memory timers, then ticks effects, item use, swing and equipment
 * before aiStep moves the entity. Damage goes from hurtServer through LivingDamageEvent.Pre and
 * absorption into health, and then into die. die gathers the loot into capturedDrops and spawns
 * whatever LivingDropsEvent leaves. Health, effects and equipment are saved and read back by the
 * save-data pair.
 */
public abstract class LivingEntity extends Entity implements ItemOwner, ContainerUser {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Byte> DATA_LIVING_ENTITY_FLAGS = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Integer> DATA_ARROW_COUNT_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.INT);

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    protected final EntityEquipment equipment;
    private final Map<EquipmentSlot, ItemStack> lastEquipmentItems = new EnumMap<>(EquipmentSlot.class);
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public int hurtTime, hurtDuration, deathTime, invulnerableTime;
    public int swingTime;
    public boolean swinging;
    @Nullable public InteractionHand swingingArm;
    protected boolean dead;
    protected float lastHurt;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    @Nullable private InteractionHand usedHand;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerMemoryTime;
    @Nullable private DamageSource lastDamageSource;
    @Nullable protected Collection<ItemEntity> capturedDrops;
    private float absorption;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.equipment = createEquipment();
        this.setHealth(this.getMaxHealth());
        this.yBodyRot = this.yHeadRot = getYRot();
    }
    protected EntityEquipment createEquipment() { return new EntityEquipment(); }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.MAX_ABSORPTION).add(Attributes.STEP_HEIGHT)
                .add(Attributes.SCALE).add(Attributes.GRAVITY).add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.ATTACK_KNOCKBACK);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        b.define(DATA_HEALTH_ID, 1.0F);
        b.define(DATA_LIVING_ENTITY_FLAGS, (byte) 0);
        b.define(DATA_ARROW_COUNT_ID, 0);
    }

    // --- attributes and health ---
    public AttributeMap getAttributes() { return attributes; }
    @Nullable public AttributeInstance getAttribute(Holder<Attribute> a) { return attributes.getInstance(a); }
    public double getAttributeValue(Holder<Attribute> a) { return attributes.getValue(a); }
    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }
    public void setHealth(float h) { entityData.set(DATA_HEALTH_ID, Math.max(0.0F, Math.min(h, getMaxHealth()))); }
    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { float h = getHealth(); if (h > 0.0F) setHealth(h + amount); }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }
    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float r) { yHeadRot = r; }
    @Override public void setYBodyRot(float r) { yBodyRot = r; }
    @Override public boolean isPushable() { return isAlive() && !isSpectator(); }
    public boolean isBaby() { return false; }
    @Override public double getGravity() { return getAttributeValue(Attributes.GRAVITY); }

    // --- effects (keys normalised to the registry's holder, so DeferredHolders and references meet) ---
    private static Holder<MobEffect> key(Holder<MobEffect> h) { return net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.wrapAsHolder(h.value()); }
    public boolean addEffect(MobEffectInstance inst) { return addEffect(inst, null); }
    /**
     * No NeoForge MobEffectEvent is posted when an effect is added or changed in this stub, unlike
     * NeoForge, which lets listeners veto or observe it.
     */
    public boolean addEffect(MobEffectInstance inst, @Nullable Entity source) {
        if (!canBeAffected(inst)) return false;
        MobEffectInstance old = activeEffects.get(key(inst.getEffect()));
        if (old == null) {
            MobEffectInstance copy = new MobEffectInstance(inst);
            activeEffects.put(key(inst.getEffect()), copy);
            onEffectAdded(copy, source);
            return true;
        }
        if (old.update(inst)) { onEffectUpdated(old, true, source); return true; }
        return false;
    }
    /**
     * Accepts every effect in this stub, whereas Minecraft refuses some effects for some entity
     * types.
     */
    public boolean canBeAffected(MobEffectInstance inst) { return true; }
    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(key(effect)); }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(key(effect)); }
    @Nullable public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) { return activeEffects.remove(key(effect)); }
    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance inst = removeEffectNoUpdate(effect);
        if (inst == null) return false;
        onEffectsRemoved(List.of(inst));
        return true;
    }
    public boolean removeAllEffects() {
        if (activeEffects.isEmpty()) return false;
        List<MobEffectInstance> all = new ArrayList<>(activeEffects.values());
        activeEffects.clear();
        onEffectsRemoved(all);
        return true;
    }
    protected void onEffectAdded(MobEffectInstance inst, @Nullable Entity source) {
        if (!level().isClientSide()) {
            inst.getEffect().value().addAttributeModifiers(attributes, inst.getAmplifier());
            inst.getEffect().value().onEffectAdded(this, inst.getAmplifier());
            inst.onEffectStarted(this);
        }
    }
    protected void onEffectUpdated(MobEffectInstance inst, boolean reapply, @Nullable Entity source) {
        if (reapply && !level().isClientSide()) {
            MobEffect e = inst.getEffect().value();
            e.removeAttributeModifiers(attributes);
            e.addAttributeModifiers(attributes, inst.getAmplifier());
        }
    }
    protected void onEffectsRemoved(Collection<MobEffectInstance> removed) {
        if (!level().isClientSide()) for (MobEffectInstance i : removed) i.getEffect().value().removeAttributeModifiers(attributes);
    }
    // Each effect ticks on the server; an effect hook may add or remove effects meanwhile.
    protected void tickEffects() {
        if (!(level() instanceof ServerLevel sl) || activeEffects.isEmpty()) return;
        for (Holder<MobEffect> key : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance inst = activeEffects.get(key);
            if (inst == null) continue;
            boolean keep = inst.tickServer(sl, this, () -> onEffectUpdated(inst, true, null));
            if (!keep && activeEffects.get(key) == inst) {
                activeEffects.remove(key);
                onEffectsRemoved(List.of(inst));
            }
        }
    }

    // --- equipment and hands ---
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.get(slot); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.set(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(slotForHand(hand)); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(slotForHand(hand), stack); }
    public static EquipmentSlot slotForHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

    public void swing(InteractionHand hand) { swing(hand, false); }
    /**
     * updateSelf is ignored in this stub, so no swing animation is sent to other players, unlike
     * Minecraft, which broadcasts it from the server.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
        if (!swinging || swingTime >= getCurrentSwingDuration() / 2 || swingTime < 0) { swingTime = -1; swinging = true; swingingArm = hand; }
    }
    /**
     * The animation argument is dropped in this stub, so every swing uses the plain fixed
     * duration.
     */
    public void swing(InteractionHand hand, SwingAnimation animation, boolean updateSelf) { swing(hand, updateSelf); }
    /**
     * The swing is fixed at six ticks in this stub, whereas in Minecraft Haste shortens the swing
     * and Mining Fatigue lengthens it.
     */
    protected int getCurrentSwingDuration() { return 6; }
    protected void updateSwingTime() {
        if (swinging) { if (++swingTime >= getCurrentSwingDuration()) { swingTime = 0; swinging = false; } }
        else swingTime = 0;
    }

    // --- item use ---
    public boolean isUsingItem() { return !useItem.isEmpty() && usedHand != null; }
    public InteractionHand getUsedItemHand() { return usedHand == null ? InteractionHand.MAIN_HAND : usedHand; }
    public ItemStack getUseItem() { return useItem; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        int duration = stack.getUseDuration(this);
        if (duration <= 0) return;
        useItem = stack;
        useItemRemaining = duration;
        usedHand = hand;
    }
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        ItemStack inHand = getItemInHand(getUsedItemHand());
        if (inHand != useItem) { stopUsingItem(); return; }
        useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining <= 0 && !level().isClientSide()) completeUsingItem();
    }
    protected void completeUsingItem() {
        if (level().isClientSide() || !isUsingItem()) return;
        InteractionHand hand = getUsedItemHand();
        ItemStack copy = useItem.copy();
        ItemStack result = useItem.finishUsingItem(level(), this);
        LivingEntityUseItemEvent.Finish ev = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, copy, useItemRemaining, result));
        result = ev.getResultStack();
        if (result != useItem) setItemInHand(hand, result);
        stopUsingItem();
    }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; usedHand = null; }

    // --- damage and death ---
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return isInvulnerableToBase(source) && !source.is(DamageTypes.GENERIC_KILL);
    }
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying() || isRemoved()) return false;
        if (source.is(DamageTypes.IN_FIRE) || source.is(DamageTypes.ON_FIRE) || source.is(DamageTypes.LAVA)) { if (fireImmune()) return false; }
        float dealt = amount;
        boolean cooldown = invulnerableTime > 10 && !source.is(DamageTypes.GENERIC_KILL) && !source.is(DamageTypes.FELL_OUT_OF_WORLD);
        if (cooldown) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }
        // No armor, armor toughness, protection enchantment or Resistance reduction is applied in
        // this stub; only absorption lowers the hit, unlike Minecraft, which applies all of them
        // before health.
        DamageContainer container = new DamageContainer(source, dealt);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
        float finalDamage = Math.max(0.0F, container.getNewDamage());
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity l) setLastHurtByMob(l);
        if (attacker instanceof Player p) { lastHurtByPlayer = p; lastHurtByPlayerMemoryTime = 100; }
        if (finalDamage > 0.0F) {
            float absorbed = Math.min(absorption, finalDamage);
            absorption -= absorbed;
            setHealth(getHealth() - (finalDamage - absorbed));
        }
        lastDamageSource = source;
        if (!cooldown && source.getDirectEntity() != null && !source.is(DamageTypes.THORNS)) {
            Entity d = source.getDirectEntity();
            knockback(0.4, d.getX() - getX(), d.getZ() - getZ());
        }
        if (isDeadOrDying()) {
            SoundEvent s = getDeathSound();
            if (s != null) playSound(s, 1.0F, 1.0F);
            die(source);
        } else {
            SoundEvent s = getHurtSound(source);
            if (s != null) playSound(s, 1.0F, 1.0F);
        }
        return true;
    }
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0 || (x == 0 && z == 0)) return;
        hasImpulse = true;
        Vec3 d = getDeltaMovement();
        Vec3 k = new Vec3(x, 0, z).normalize().scale(strength);
        setDeltaMovement(d.x / 2.0 - k.x, onGround() ? Math.min(0.4, d.y / 2.0 + strength) : d.y, d.z / 2.0 - k.z);
    }
    @Override public void kill(ServerLevel level) { hurtServer(level, damageSources().genericKill(), Float.MAX_VALUE); }
    @Nullable protected SoundEvent getHurtSound(DamageSource source) { return null; }
    @Nullable protected SoundEvent getDeathSound() { return null; }
    public void setLastHurtByMob(@Nullable LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = tickCount; }
    @Nullable public DamageSource getLastDamageSource() { return lastDamageSource; }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        if (level() instanceof ServerLevel sl) dropAllDeathLoot(sl, source);
    }
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        boolean recentlyHit = lastHurtByPlayerMemoryTime > 0;
        List<ItemEntity> drops = new ArrayList<>();
        capturedDrops = drops;
        try {
            if (shouldDropLoot(level)) {
                dropFromLootTable(level, source, recentlyHit);
                dropCustomDeathLoot(level, source, recentlyHit);
            }
            dropEquipment(level);
        } finally {
            capturedDrops = null;
        }
        LivingDropsEvent ev = NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, recentlyHit));
        if (!ev.isCanceled()) for (ItemEntity e : ev.getDrops()) level.addFreshEntity(e);
    }
    protected boolean shouldDropLoot(ServerLevel level) { return true; }
    protected void dropEquipment(ServerLevel level) {}
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {}
    /**
     * Always returns a key built from the type id in this stub, unlike Minecraft, which uses the
     * type's default loot table and can return none.
     */
    public Optional<ResourceKey<LootTable>> getLootTable() {
        net.minecraft.resources.Identifier id = EntityType.getKey(getType());
        return Optional.of(ResourceKey.create(net.minecraft.core.registries.Registries.LOOT_TABLE, id.withPrefix("entities/")));
    }
    protected void dropFromLootTable(ServerLevel level, DamageSource source, boolean recentlyHit) {
        Optional<ResourceKey<LootTable>> key = getLootTable();
        if (key.isEmpty()) return;
        LootTable table = level.getServer().reloadableRegistries().getLootTable(key.get());
        LootParams.Builder b = new LootParams.Builder(level)
                .withParameter(LootContextParams.THIS_ENTITY, this)
                .withParameter(LootContextParams.ORIGIN, position())
                .withParameter(LootContextParams.DAMAGE_SOURCE, source)
                .withOptionalParameter(LootContextParams.ATTACKING_ENTITY, source.getEntity())
                .withOptionalParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, source.getDirectEntity());
        if (recentlyHit && lastHurtByPlayer != null) b = b.withParameter(LootContextParams.LAST_DAMAGE_PLAYER, lastHurtByPlayer);
        for (ItemStack s : table.getRandomItems(b.create(LootContextParamSets.ENTITY))) spawnAtLocation(level, s);
    }
    // While dying, spawnAtLocation collects into the drops list instead of spawning.
    @Override @Nullable public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        if (capturedDrops == null) return super.spawnAtLocation(level, stack, yOffset);
        if (stack.isEmpty()) return null;
        ItemEntity e = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        e.setDefaultPickUpDelay();
        capturedDrops.add(e);
        return e;
    }
    protected void tickDeath() {
        // Removes the entity after 20 ticks without the death poof particles that Minecraft shows.
        if (++deathTime >= 20 && !level().isClientSide() && !isRemoved()) remove(RemovalReason.KILLED);
    }

    // --- ticking ---
    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (lastHurtByPlayerMemoryTime > 0 && --lastHurtByPlayerMemoryTime == 0) lastHurtByPlayer = null;
        if (isDeadOrDying() && level().isClientSide() == false) tickDeath();
        yHeadRotO = yHeadRot; yBodyRotO = yBodyRot;
        tickEffects();
        updatingUsingItem();
        updateSwingTime();
        if (!level().isClientSide()) detectEquipmentUpdates();
        if (!isDeadOrDying()) aiStep();
        equipment.tick(this);
    }
    // A slot whose stack changed since the last tick swaps the old stack's attribute modifiers for the new one's.
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipmentItems.getOrDefault(slot, ItemStack.EMPTY), now = getItemBySlot(slot);
            if (ItemStack.matches(last, now)) continue;
            last.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).forEach(slot, (a, m) -> { AttributeInstance i = attributes.getInstance(a); if (i != null) i.removeModifier(m); });
            now.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).forEach(slot, (a, m) -> { AttributeInstance i = attributes.getInstance(a); if (i != null) i.addTransientModifier(m); });
            lastEquipmentItems.put(slot, now.copy());
        }
    }
    public void aiStep() {
        Vec3 d = getDeltaMovement();
        if (Math.abs(d.x) < 0.003) d = new Vec3(0, d.y, d.z);
        if (Math.abs(d.z) < 0.003) d = new Vec3(d.x, d.y, 0);
        setDeltaMovement(d);
        // Passes zero input, so in this stub the entity never walks or jumps of its own accord,
        // unlike Minecraft, which feeds its strafe and forward input into travel.
        travel(Vec3.ZERO);
    }
    public boolean onClimbable() {
        if (isSpectator()) return false;
        net.minecraft.world.level.block.state.BlockState st = getInBlockState();
        return st.getBlock().isLadder(st, level(), blockPosition(), this);
    }
    public void travel(Vec3 input) {
        applyGravity();
        if (onClimbable()) { Vec3 d = getDeltaMovement(); setDeltaMovement(d.x, Math.max(d.y, -0.15), d.z); resetFallDistance(); }
        move(MoverType.SELF, getDeltaMovement());
        Vec3 d = getDeltaMovement();
        // Ground friction is fixed at 0.546 (0.6 × 0.91) in this stub, whereas Minecraft uses the
        // friction of the block below, so ice is not slippery here.
        float friction = onGround() ? 0.546F : 0.91F;
        setDeltaMovement(d.x * friction, d.y * 0.98, d.z * friction);
    }

    // --- save / load ---
    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        out.putFloat("Health", getHealth());
        out.putInt("HurtTime", hurtTime);
        out.putInt("DeathTime", deathTime);
        AttributeInstance mh = getAttribute(Attributes.MAX_HEALTH);
        if (mh != null) out.putDouble("MaxHealthBase", mh.getBaseValue());
        // Effects are written as one delimited string per effect under active_effects in this
        // stub, unlike Minecraft, which stores a list of records through the effect instance
        // codec.
        if (!activeEffects.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (MobEffectInstance i : activeEffects.values()) {
                String id = i.getEffect().getRegisteredName();
                sb.append(id).append(',').append(i.getDuration()).append(',').append(i.getAmplifier()).append(',')
                  .append(i.isAmbient()).append(',').append(i.isVisible()).append(',').append(i.showIcon()).append(';');
            }
            out.putString("active_effects", sb.toString());
        }
        for (EquipmentSlot s : EquipmentSlot.values()) {
            ItemStack st = equipment.get(s);
            if (!st.isEmpty()) out.store("equipment." + s.getSerializedName(), ItemStack.CODEC, st);
        }
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        AttributeInstance mh = getAttribute(Attributes.MAX_HEALTH);
        if (mh != null) mh.setBaseValue(in.getDoubleOr("MaxHealthBase", mh.getBaseValue()));
        setHealth(in.getFloatOr("Health", getMaxHealth()));
        hurtTime = in.getIntOr("HurtTime", 0);
        deathTime = in.getIntOr("DeathTime", 0);
        activeEffects.clear();
        in.getString("active_effects").ifPresent(s -> {
            for (String e : s.split(";")) {
                String[] p = e.split(",");
                if (p.length < 6) continue;
                var holder = net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.get(net.minecraft.resources.Identifier.parse(p[0]));
                holder.ifPresent(h -> activeEffects.put(key(h), new MobEffectInstance(h, Integer.parseInt(p[1]), Integer.parseInt(p[2]),
                        Boolean.parseBoolean(p[3]), Boolean.parseBoolean(p[4]), Boolean.parseBoolean(p[5]))));
            }
        });
        for (EquipmentSlot s : EquipmentSlot.values())
            in.read("equipment." + s.getSerializedName(), ItemStack.CODEC).ifPresent(st -> equipment.set(s, st));
    }
}
