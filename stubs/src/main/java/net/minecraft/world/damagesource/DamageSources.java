// Stand-in for Minecraft 26.x: factory of damage sources over the damage type registry.
package net.minecraft.world.damagesource;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class DamageSources {
    @Nullable private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registryAccess) {
        Registry<DamageType> r = null;
        try { r = registryAccess.lookupOrThrow(Registries.DAMAGE_TYPE); } catch (RuntimeException ignored) {}
        this.damageTypes = r;
    }

    // A key missing from the loaded data still yields a source (vanilla types are not shipped as data here),
    // except for non-vanilla keys, which throw like the game does.
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        Optional<? extends Holder<DamageType>> h = damageTypes == null ? Optional.empty() : damageTypes.get(key);
        if (h.isPresent()) return new DamageSource(h.get(), direct, causing, null);
        if (!"minecraft".equals(key.identifier().getNamespace())) throw new IllegalStateException("Missing damage type: " + key);
        return new DamageSource(Holder.Reference.createStandAlone(key, new DamageType(key.identifier().getPath(), 0.1F)), direct, causing, null);
    }
    public DamageSource source(ResourceKey<DamageType> key) { return source(key, null, null); }
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) { return source(key, entity, entity); }

    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource wither() { return source(DamageTypes.WITHER); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
}
