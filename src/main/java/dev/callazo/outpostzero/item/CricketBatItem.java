/*
 * Runs after the inherited hit handling and only on the server. It applies the base push, then a
 * random enchanted launch, then the bat sound, with every push aimed along the attacker's yaw
 * rather than from attacker to target.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzEnchantments;
import dev.callazo.outpostzero.registry.OpzSounds;

import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Cricket bat: every hit knocks the target back. With Hit 'Em For Six a hit may send the target flying:
 * extra knockback and an upward kick (capped).
 */
public final class CricketBatItem extends TooltipItem {
    public CricketBatItem(Item.Properties properties, String tooltipKey) {
        super(properties, tooltipKey);
    }

    @Override
    public void hurtEnemy(@NotNull ItemStack stack, @NotNull LivingEntity target, @NotNull LivingEntity attacker) {
        super.hurtEnemy(stack, target, attacker);
        // Knockback and the random roll happen only on the server; the client returns early and
        // plays no sound here.
        if (attacker.level().isClientSide()) {
            return;
        }

        // These give the reverse of the attacker's facing, the same form vanilla melee knockback
        // uses. knockback subtracts its vector, so the target moves the way the attacker faces: at
        // yaw 0 (facing +Z), dirX is 0 and dirZ is -1, and the target is pushed toward +Z.
        double dirX = Mth.sin(attacker.getYRot() * Mth.DEG_TO_RAD);
        double dirZ = -Mth.cos(attacker.getYRot() * Mth.DEG_TO_RAD);
        target.knockback(OpzDefaults.CRICKET_BAT_KNOCKBACK, dirX, dirZ);

        // Level 0 means the enchantment is absent. Any higher level gives the same chance and
        // strength, because the level only gates this branch.
        int level = OpzEnchantments.getHitEmForSixLevel(stack, attacker.level().registryAccess());
        if (level > 0 && attacker.getRandom().nextFloat() < OpzDefaults.HIT_EM_FOR_SIX_PROC_CHANCE) {
            target.knockback(OpzDefaults.HIT_EM_FOR_SIX_EXTRA_KNOCKBACK, dirX, dirZ);
            Vec3 motion = target.getDeltaMovement();
            // Downward speed is clamped to 0 before the boost, so a falling target still rises;
            // the cap bounds the result even when the target already moves up fast.
            double up = Math.min(OpzDefaults.HIT_EM_FOR_SIX_VERTICAL_CAP,
                    Math.max(0.0, motion.y) + OpzDefaults.HIT_EM_FOR_SIX_VERTICAL_BOOST);
            target.setDeltaMovement(motion.x, up, motion.z);
            // Makes the server send the target's new velocity to clients, so the upward kick set
            // directly here is seen.
            target.hurtMarked = true;
        }

        attacker.level().playSound(null, target.getX(), target.getY(), target.getZ(),
                OpzSounds.CRICKET_BAT.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
