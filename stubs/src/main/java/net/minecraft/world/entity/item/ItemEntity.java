// Stand-in for Minecraft 26.x: a dropped item stack in the world (falls, ages, is picked up).
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jetbrains.annotations.Nullable;

public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.defineId(ItemEntity.class, EntityDataSerializers.ITEM_STACK);
    public static final int LIFETIME = 6000;
    private static final int INFINITE_PICKUP_DELAY = Short.MAX_VALUE, INFINITE_LIFETIME = Short.MIN_VALUE;
    private int age;
    private int pickupDelay;
    private int health = 5;
    @Nullable private UUID thrower;
    @Nullable private UUID target;
    public int lifespan = LIFETIME;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.getRandom().nextDouble() * 0.2 - 0.1, 0.2, level.getRandom().nextDouble() * 0.2 - 0.1);
    }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder b) { b.define(DATA_ITEM, ItemStack.EMPTY); }
    public ItemStack getItem() { return entityData.get(DATA_ITEM); }
    public void setItem(ItemStack stack) { entityData.set(DATA_ITEM, stack); }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setPickUpDelay(int d) { pickupDelay = d; }
    public void setThrower(Entity e) { thrower = e.getUUID(); }

    @Override
    public void tick() {
        if (getItem().isEmpty()) { discard(); return; }
        super.tick();
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        // Ground drag is a fixed 0.54 here, whereas the game multiplies the friction of the block
        // below by 0.98, so ice and stone differ there.
        float f = onGround() ? 0.54F : 0.98F;
        setDeltaMovement(getDeltaMovement().multiply(f, 0.98, f));
        if (age != INFINITE_LIFETIME) age++;
        if (!level().isClientSide() && age >= lifespan) discard();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableToBase(source)) return false;
        health = (int) (health - amount);
        if (health <= 0) discard();
        return true;
    }

    // Gives the stack to the player (as much as fits).
    public void playerTouch(Player player) {
        if (level().isClientSide() || pickupDelay != 0 || (target != null && !target.equals(player.getUUID()))) return;
        ItemStack stack = getItem();
        int before = stack.getCount();
        if (player.getInventory().add(stack)) {
            if (stack.isEmpty()) discard(); else setItem(stack);
        } else if (stack.getCount() != before) setItem(stack);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        out.putInt("Health", health); out.putInt("Age", age); out.putInt("PickupDelay", pickupDelay); out.putInt("Lifespan", lifespan);
        // The thrower is written as a UUID string here; the game stores UUIDs through its UUID
        // codec as an int array, so these saves do not match.
        if (thrower != null) out.putString("Thrower", thrower.toString());
        if (!getItem().isEmpty()) out.store("Item", ItemStack.CODEC, getItem());
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        health = in.getIntOr("Health", 5); age = in.getIntOr("Age", 0); pickupDelay = in.getIntOr("PickupDelay", 0); lifespan = in.getIntOr("Lifespan", LIFETIME);
        in.getString("Thrower").ifPresent(s -> thrower = UUID.fromString(s));
        setItem(in.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY));
        if (getItem().isEmpty()) discard();
    }
}
