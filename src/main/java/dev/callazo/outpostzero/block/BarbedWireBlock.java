/*
 * A cobweb-like block that holds back and slows any living entity inside it; on the server it also
 * plays a wire sound and applies bleeding when the entity moves horizontally. All timing and
 * position state is kept in the entity's persistent data, not on the block, so one entity's timers
 * carry across every wire block it touches. The sound and the bleeding run on separate timers.
 */
package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.core.OpzDefaults;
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
    /**
     * These keys are stored on the entity and hold game-tick deadlines and the last horizontal
     * position.
     */
    private static final String NBT_COOLDOWN_UNTIL = "OpzBarbedWireCdUntil";
    private static final String NBT_NOISE_UNTIL = "OpzBarbedWireNoiseUntil";
    private static final String NBT_LAST_BLEED_X = "OpzBarbedWireLastBleedX";
    private static final String NBT_LAST_BLEED_Z = "OpzBarbedWireLastBleedZ";

    public BarbedWireBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected void entityInside(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Entity entity, @NotNull InsideBlockEffectApplier insideBlockEffectApplier, boolean fullyIn) {
        // Non-living entities pass through with no effect.
        if (entity instanceof LivingEntity living) {
            // Keep movement consistent with cobwebs-style interactions.
            entity.makeStuckInBlock(state, new Vec3(OpzDefaults.BARBED_WIRE_STUCK_XZ, OpzDefaults.BARBED_WIRE_STUCK_Y, OpzDefaults.BARBED_WIRE_STUCK_XZ));

            // Slight slowness while intersecting
            living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, OpzDefaults.BARBED_WIRE_SLOWNESS_REFRESH_TICKS, OpzDefaults.BARBED_WIRE_SLOWNESS_AMPLIFIER, true, false, true));

            // The stuck motion and slowness above run on both client and server; the sound and
            // bleeding below run only on the server.
            if (level.isClientSide()) return;

            CompoundTag data = living.getPersistentData();
            // With no stored position, the current one is used, so the first contact gives dx = dz
            // = 0 and triggers nothing.
            double prevX = data.getDouble(NBT_LAST_BLEED_X).orElse(living.getX());
            double prevZ = data.getDouble(NBT_LAST_BLEED_Z).orElse(living.getZ());

            // Only bleed when the entity actually moves through the wire (horizontal movement),
            // not when just standing/breathing in contact with it.
            double dx = living.getX() - prevX;
            double dz = living.getZ() - prevZ;
            // The position is saved on every call before the threshold check, so movement is
            // measured against the previous call, not against the last bleed.
            data.putDouble(NBT_LAST_BLEED_X, living.getX());
            data.putDouble(NBT_LAST_BLEED_Z, living.getZ());
            // Squared distance is compared with a squared threshold; a step of 0.1 in X and 0 in Z
            // gives 0.01.
            if ((dx * dx + dz * dz) < OpzDefaults.BARBED_WIRE_MOVE_TRIGGER_D2) return;

            long now = level.getGameTime();

            // A missing key reads as 0, so the first qualifying move plays the sound at once.
            long noiseUntil = data.getLong(NBT_NOISE_UNTIL).orElse(0L);
            if (noiseUntil <= now) {
                // The pitch is uniform in [MIN, MIN + RANGE).
                float pitch = OpzDefaults.BARBED_WIRE_NOISE_PITCH_MIN + level.getRandom().nextFloat() * OpzDefaults.BARBED_WIRE_NOISE_PITCH_RANGE;
                if (living instanceof Player p) {
                    // Broadcast to everyone nearby except the player themself.
                    level.playSound(p, pos, OpzSounds.BARBED_WIRE.get(), SoundSource.PLAYERS, OpzDefaults.BARBED_WIRE_NOISE_VOLUME, pitch);
                } else {
                    // Other mobs: broadcast to everyone nearby.
                    level.playSound(null, pos, OpzSounds.BARBED_WIRE.get(), SoundSource.PLAYERS, OpzDefaults.BARBED_WIRE_NOISE_VOLUME, pitch);
                }

                // 0.8s
                data.putLong(NBT_NOISE_UNTIL, now + OpzDefaults.BARBED_WIRE_NOISE_PULSE_TICKS);
            }

            long cooldownUntil = data.getLong(NBT_COOLDOWN_UNTIL).orElse(0L);
            // The sound can repeat while bleeding is still on cooldown, because each has its own
            // deadline.
            if (cooldownUntil > now) return;

            // 2s per entity
            data.putLong(NBT_COOLDOWN_UNTIL, now + OpzDefaults.BARBED_WIRE_BLEED_COOLDOWN_TICKS);

            // Bleed for 3s, no visible particles
            living.addEffect(new MobEffectInstance(OpzEffects.BLEEDING, OpzDefaults.BARBED_WIRE_BLEEDING_TICKS, 0, true, false, true));
        }
    }
}
