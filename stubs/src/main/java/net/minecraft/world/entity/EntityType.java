// Stand-in for Minecraft 26.x: an entity type: factory, category, size and spawning.
package net.minecraft.world.entity;

import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean serialize, summon, fireImmune, canSpawnFarFromPlayer;
    private final int clientTrackingRange, updateInterval;
    @Nullable private final ResourceKey<EntityType<?>> key;
    private String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean summon, boolean fireImmune,
                      boolean canSpawnFarFromPlayer, EntityDimensions dimensions, int clientTrackingRange, int updateInterval,
                      @Nullable ResourceKey<EntityType<?>> key) {
        this.factory = factory; this.category = category; this.serialize = serialize; this.summon = summon; this.fireImmune = fireImmune;
        this.canSpawnFarFromPlayer = canSpawnFarFromPlayer; this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange; this.updateInterval = updateInterval; this.key = key;
    }

    public static Identifier getKey(EntityType<?> type) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getResourceKey(type).map(ResourceKey::identifier).orElse(null);
        if (id == null && type.key != null) id = type.key.identifier();
        return id != null ? id : BuiltInRegistries.ENTITY_TYPE.getKey(type);
    }

    /**
     * The spawn reason is ignored and no feature-flag check is made, unlike Minecraft, which
     * returns null for a type not enabled in the level.
     */
    @Nullable public T create(Level level, EntitySpawnReason reason) { return factory.create(this, level); }

    @Nullable public T create(ServerLevel level, @Nullable Consumer<T> configure, BlockPos pos, EntitySpawnReason reason, boolean offsetY, boolean offsetYMore) {
        T e = create(level, reason);
        if (e == null) return null;
        // Adds one block when offsetY is set and ignores offsetYMore; Minecraft computes the
        // offset from the collision shapes at the target position.
        double y = pos.getY() + (offsetY ? 1.0 : 0.0);
        e.snapTo(pos.getX() + 0.5, y, pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
        if (e instanceof Mob mob) {
            mob.yHeadRot = mob.getYRot();
            mob.yBodyRot = mob.getYRot();
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), reason, null);
        }
        if (configure != null) configure.accept(e);
        return e;
    }
    @Nullable public T spawn(ServerLevel level, @Nullable ItemStack stack, @Nullable LivingEntity user, BlockPos pos, EntitySpawnReason reason, boolean offsetY, boolean offsetYMore) {
        // The item stack and user are dropped here, so no name or entity data from the stack is
        // applied, unlike Minecraft's spawn from an item.
        return spawn(level, (Consumer<T>) null, pos, reason, offsetY, offsetYMore);
    }
    @Nullable public T spawn(ServerLevel level, @Nullable Consumer<T> configure, BlockPos pos, EntitySpawnReason reason, boolean offsetY, boolean offsetYMore) {
        T e = create(level, configure, pos, reason, offsetY, offsetYMore);
        if (e != null) level.addFreshEntity(e);
        return e;
    }

    public EntityDimensions getDimensions() { return dimensions; }
    public boolean fireImmune() { return fireImmune; }
    public String getDescriptionId() {
        if (descriptionId == null) { Identifier id = getKey(this); descriptionId = "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.'); }
        return descriptionId;
    }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public String toShortString() { return getKey(this).getPath(); }
    @Override public String toString() { return getDescriptionId(); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean serialize = true, summon = true, fireImmune, canSpawnFarFromPlayer;
        private int clientTrackingRange = 5, updateInterval = 3;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory; this.category = category;
            this.canSpawnFarFromPlayer = category == MobCategory.CREATURE || category == MobCategory.MISC;
        }
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> createNothing(MobCategory category) { return new Builder<>((t, l) -> null, category); }
        public Builder<T> sized(float w, float h) { dimensions = EntityDimensions.scalable(w, h); return this; }
        public Builder<T> eyeHeight(float eye) { dimensions = dimensions.withEyeHeight(eye); return this; }
        public Builder<T> noSave() { serialize = false; return this; }
        public Builder<T> noSummon() { summon = false; return this; }
        public Builder<T> fireImmune() { fireImmune = true; return this; }
        public Builder<T> clientTrackingRange(int r) { clientTrackingRange = r; return this; }
        public Builder<T> updateInterval(int i) { updateInterval = i; return this; }
        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(factory, category, serialize, summon, fireImmune, canSpawnFarFromPlayer, dimensions, clientTrackingRange, updateInterval, key);
        }
    }

    static ResourceKey<EntityType<?>> vanillaKey(String name) { return ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name)); }
}
