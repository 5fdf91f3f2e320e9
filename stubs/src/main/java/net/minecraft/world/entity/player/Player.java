// Stand-in for Minecraft 26.x: a player: inventory, abilities, food, menus, drops and melee attack.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import java.nio.charset.StandardCharsets;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final String name;
    final Inventory inventory;
    protected FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    public Player(Level level, String name) {
        super(EntityTypes.PLAYER, level);
        this.name = name;
        // The id is always the offline-mode one derived from the name, unlike the game, which
        // takes it from the player's profile.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.inventory = new Inventory(this, equipment);
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1F)
                .add(Attributes.ATTACK_SPEED).add(Attributes.LUCK).add(Attributes.BLOCK_INTERACTION_RANGE, 4.5)
                .add(Attributes.ENTITY_INTERACTION_RANGE, 3.0);
    }

    public String getPlainName() { return name; }
    @Override public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public void onUpdateAbilities() {}
    public FoodData getFoodData() { return foodData; }
    public void causeFoodExhaustion(float f) { if (!abilities.invulnerable && !level().isClientSide()) foodData.addExhaustion(f); }
    public boolean canEat(boolean alwaysEat) { return abilities.invulnerable || alwaysEat || foodData.needsFood(); }
    public boolean isCreative() { return abilities.instabuild; }
    /**
     * Fixed to false here, so spectator-only branches never run; in the game it follows the
     * player's game mode.
     */
    @Override public boolean isSpectator() { return false; }
    public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    // --- messages (recorded for readers; the server side has no connection) ---
    public void displayClientMessage(Component message, boolean overlay) {}
    public void sendOverlayMessage(Component message) { displayClientMessage(message, true); }
    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }

    // --- equipment goes through the inventory for the main hand ---
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { if (slot == EquipmentSlot.MAINHAND) inventory.setSelectedItem(stack); else super.setItemSlot(slot, stack); }

    // --- menus ---
    public OptionalInt openMenu(@Nullable MenuProvider provider) { return OptionalInt.empty(); }
    public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraDataWriter) { return OptionalInt.empty(); }
    public void closeContainer() { doCloseContainer(); }
    protected void doCloseContainer() { containerMenu.removed(this); containerMenu = inventoryMenu; }

    // --- drops ---
    @Nullable public ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) { return drop(stack, throwRandomly, false); }
    @Nullable public ItemEntity drop(ItemStack stack, boolean includeThrower) { return drop(stack, false, includeThrower); }
    @Nullable public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrower) {
        if (stack.isEmpty()) return null;
        if (level().isClientSide()) { swing(InteractionHand.MAIN_HAND); return null; }
        ItemEntity e = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        e.setPickUpDelay(40);
        if (includeThrower) e.setThrower(this);
        if (dropAround) {
            float f = random.nextFloat() * 0.5F, g = random.nextFloat() * ((float) Math.PI * 2F);
            e.setDeltaMovement(-Math.sin(g) * f, 0.2, Math.cos(g) * f);
        } else {
            net.minecraft.world.phys.Vec3 look = getLookAngle();
            // Thrown straight along the look here, whereas the game adds a small random spread to
            // both direction and lift.
            e.setDeltaMovement(look.x * 0.3, look.y * 0.3 + 0.1, look.z * 0.3);
        }
        if (capturedDrops != null) capturedDrops.add(e); else level().addFreshEntity(e);
        return e;
    }
    @Override protected void dropEquipment(ServerLevel level) { super.dropEquipment(level); inventory.dropAll(); }
    @Override protected void tickDeath() { deathTime++; }

    // --- combat ---
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (abilities.invulnerable && !source.is(DamageTypes.FELL_OUT_OF_WORLD) && !source.is(DamageTypes.GENERIC_KILL)) return false;
        // Damage passes on unchanged here, whereas the game first scales difficulty-scaled damage,
        // giving 0 on peaceful, min(amount / 2 + 1, amount) on easy and 1.5 times on hard.
        return super.hurtServer(level, source, amount);
    }
    public void attack(Entity target) {
        if (!(level() instanceof ServerLevel sl) || !target.isAttackable()) return;
        ItemStack weapon = getMainHandItem();
        // Damage is the bare attribute value here, whereas the game scales it by the attack
        // cooldown and adds enchantment and critical-hit bonuses.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        boolean hit = target.hurtServer(sl, damageSources().playerAttack(this), damage);
        if (hit && target instanceof LivingEntity living) {
            double kb = getAttributeValue(Attributes.ATTACK_KNOCKBACK);
            if (kb > 0) living.knockback(kb * 0.5, Math.sin(getYRot() * ((float) Math.PI / 180F)), -Math.cos(getYRot() * ((float) Math.PI / 180F)));
            if (!weapon.isEmpty()) { weapon.hurtEnemy(living, this); weapon.postHurtEnemy(living, this); }
            setLastHurtMob(living);
        }
        causeFoodExhaustion(0.1F);
    }
    private void setLastHurtMob(LivingEntity e) { e.setLastHurtByMob(this); }

    // --- ticking ---
    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) {
            inventory.tick();
            if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
        }
    }
    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide() && isAlive() && !isSpectator()) {
            List<ItemEntity> near = level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0));
            for (ItemEntity e : near) if (!e.isRemoved()) e.playerTouch(this);
        }
    }

    // --- save / load ---
    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        // Each stack gets its own "Inventory.N" key here, whereas the game writes one Inventory
        // list whose entries carry a Slot number, so the saves do not match.
        for (int i = 0; i < inventory.getNonEquipmentItems().size(); i++) {
            ItemStack s = inventory.getNonEquipmentItems().get(i);
            if (!s.isEmpty()) out.store("Inventory." + i, ItemStack.CODEC, s);
        }
        out.putInt("SelectedItemSlot", inventory.getSelectedSlot());
        // Abilities are flat dotted keys here, whereas the game nests them in an abilities
        // compound.
        out.putBoolean("abilities.instabuild", abilities.instabuild);
        out.putBoolean("abilities.invulnerable", abilities.invulnerable);
        out.putBoolean("abilities.mayfly", abilities.mayfly);
        out.putInt("foodLevel", foodData.getFoodLevel());
        out.putFloat("foodSaturationLevel", foodData.getSaturationLevel());
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        for (int i = 0; i < inventory.getNonEquipmentItems().size(); i++) {
            final int slot = i;
            inventory.getNonEquipmentItems().set(slot, in.read("Inventory." + i, ItemStack.CODEC).orElse(ItemStack.EMPTY));
        }
        inventory.setSelectedSlot(in.getIntOr("SelectedItemSlot", 0));
        abilities.instabuild = in.getBooleanOr("abilities.instabuild", false);
        abilities.invulnerable = in.getBooleanOr("abilities.invulnerable", false);
        abilities.mayfly = in.getBooleanOr("abilities.mayfly", false);
        foodData.setFoodLevel(in.getIntOr("foodLevel", 20));
        foodData.setSaturation(in.getFloatOr("foodSaturationLevel", 5.0F));
    }
}
