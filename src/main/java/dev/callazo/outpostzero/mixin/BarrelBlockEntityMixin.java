package dev.callazo.outpostzero.mixin;

import dev.callazo.outpostzero.registry.OpzBlocks;
import dev.callazo.outpostzero.registry.OpzSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BarrelBlockEntity.class)
public abstract class BarrelBlockEntityMixin {
    @Inject(method = "playSound", at = @At("HEAD"), cancellable = true)
    private void outpostzero$playCrateSound(BlockState state, SoundEvent sound, CallbackInfo ci) {
        if (!state.m_60713_(OpzBlocks.CRATE.get())) {
            return;
        }
        SoundEvent crateSound;
        if (sound == SoundEvents.f_11725_) {
            crateSound = OpzSounds.CRATE_OPENING.get();
        } else if (sound == SoundEvents.f_11724_) {
            crateSound = OpzSounds.CRATE_CLOSING.get();
        } else {
            return;
        }
        BarrelBlockEntity barrel = (BarrelBlockEntity) (Object) this;
        Level level = barrel.m_58904_();
        if (level == null) {
            return;
        }
        BlockPos pos = barrel.m_58899_();
        Direction direction = state.m_61143_(BarrelBlock.f_49042_);
        double x = pos.m_123341_() + 0.5D + (double) direction.m_122429_() / 2.0D;
        double y = pos.m_123342_() + 0.5D + (double) direction.m_122430_() / 2.0D;
        double z = pos.m_123343_() + 0.5D + (double) direction.m_122431_() / 2.0D;
        level.m_6263_(null, x, y, z, crateSound, SoundSource.BLOCKS, 0.5F, level.f_46441_.m_188501_() * 0.1F + 0.9F);
        ci.cancel();
    }
}
