package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.registry.OpzEffects;
import dev.callazo.outpostzero.registry.OpzSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class BarbedWireBlock extends Block {
    private static final String NBT_COOLDOWN_UNTIL = "OpzBarbedWireCdUntil";
    private static final String NBT_NOISE_UNTIL = "OpzBarbedWireNoiseUntil";
    private static final String NBT_LAST_BLEED_X = "OpzBarbedWireLastBleedX";
    private static final String NBT_LAST_BLEED_Z = "OpzBarbedWireLastBleedZ";

    public BarbedWireBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected void entityInside(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Entity entity, @NotNull InsideBlockEffectApplier insideBlockEffectApplier, boolean fullyIn) {
        if (entity instanceof LivingEntity living) {
            // Keep movement consistent with cobwebs-style interactions.
            entity.makeStuckInBlock(state, new Vec3(0.6, 0.15, 0.6));

            // Slight slowness while intersecting
            living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 10, 1, true, false, true));

            if (level.isClientSide()) return;

            CompoundTag data = living.getPersistentData();
            double prevX = data.getDouble(NBT_LAST_BLEED_X).orElse(living.getX());
            double prevZ = data.getDouble(NBT_LAST_BLEED_Z).orElse(living.getZ());

            // Only bleed when the entity actually moves through the wire (horizontal movement),
            // not when just standing/breathing in contact with it.
            double dx = living.getX() - prevX;
            double dz = living.getZ() - prevZ;
            data.putDouble(NBT_LAST_BLEED_X, living.getX());
            data.putDouble(NBT_LAST_BLEED_Z, living.getZ());
            if ((dx * dx + dz * dz) < 1.0E-6) return;

            long now = level.getGameTime();

            long noiseUntil = data.getLong(NBT_NOISE_UNTIL).orElse(0L);
            if (noiseUntil <= now) {
                float pitch = 0.9F + level.getRandom().nextFloat() * 0.2F;
                if (living instanceof Player p) {
                    // Broadcast to everyone nearby except the player themself.
                    level.playSound(p, pos, OpzSounds.BARBED_WIRE.get(), SoundSource.PLAYERS, 0.8F, pitch);
                } else {
                    // Other mobs: broadcast to everyone nearby.
                    level.playSound(null, pos, OpzSounds.BARBED_WIRE.get(), SoundSource.PLAYERS, 0.8F, pitch);
                }

                // 0.8s
                data.putLong(NBT_NOISE_UNTIL, now + 16);
            }

            long cooldownUntil = data.getLong(NBT_COOLDOWN_UNTIL).orElse(0L);
            if (cooldownUntil > now) return;

            // 2s per entity
            data.putLong(NBT_COOLDOWN_UNTIL, now + 40);

            // Bleed for 3s, no visible particles
            living.addEffect(new MobEffectInstance(OpzEffects.BLEEDING, 60, 0, true, false, true));
        }
    }
}
