// Stand-in for Minecraft 26.x: default attribute sets per entity type (NeoForge's EntityAttributeCreationEvent fills put()).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
    private DefaultAttributes() {}
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static boolean vanillaDone;

    private static synchronized void vanilla() {
        if (vanillaDone) return;
        vanillaDone = true;
        SUPPLIERS.putIfAbsent(EntityTypes.PLAYER, Player.createAttributes().build());
        SUPPLIERS.putIfAbsent(EntityTypes.ARMOR_STAND, ArmorStand.createAttributes().build());
        SUPPLIERS.putIfAbsent(EntityTypes.ZOMBIE, Zombie.createAttributes().build());
        SUPPLIERS.putIfAbsent(EntityTypes.ZOMBIE_VILLAGER, Zombie.createAttributes().build());
        // The game gives zombified piglins their own attribute set; this stub gives them the plain
        // zombie one.
        SUPPLIERS.putIfAbsent(EntityTypes.ZOMBIFIED_PIGLIN, Zombie.createAttributes().build());
        SUPPLIERS.putIfAbsent(EntityTypes.ZOMBIE_HORSE, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 25.0).add(Attributes.MOVEMENT_SPEED, 0.2).build());
        SUPPLIERS.putIfAbsent(EntityTypes.PILLAGER, Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.35).add(Attributes.MAX_HEALTH, 24.0).add(Attributes.ATTACK_DAMAGE, 5.0).build());
        SUPPLIERS.putIfAbsent(EntityTypes.VILLAGER, Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5).build());
        SUPPLIERS.putIfAbsent(EntityTypes.WANDERING_TRADER, Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5).build());
    }
    public static synchronized void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { vanilla(); SUPPLIERS.put(type, supplier); }
    public static synchronized AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        vanilla();
        AttributeSupplier s = SUPPLIERS.get(type);
        // A type with no entry gets a fresh bare living-entity set here, while the game returns
        // null for an unregistered type.
        return s != null ? s : LivingEntity.createLivingAttributes().build();
    }
}
