/*
 * Intercepts barrel block entity sound playback so that crate blocks backed by it play their own
 * open and close sounds in place of the barrel ones. Other blocks and other sounds fall through to
 * the original method unchanged.
 */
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
        if (!state.is(OpzBlocks.CRATE.get())) {
            return;
        }
        SoundEvent crateSound;
        // Sounds are matched by reference against the barrel constants; any other sound returns
        // without cancelling.
        if (sound == SoundEvents.BARREL_OPEN) {
            crateSound = OpzSounds.CRATE_OPENING.get();
        } else if (sound == SoundEvents.BARREL_CLOSE) {
            crateSound = OpzSounds.CRATE_CLOSING.get();
        } else {
            return;
        }
        BarrelBlockEntity barrel = (BarrelBlockEntity) (Object) this;
        Level level = barrel.getLevel();
        // With no level nothing can be played here, so returning leaves the original method to
        // run.
        if (level == null) {
            return;
        }
        BlockPos pos = barrel.getBlockPos();
        Direction direction = state.getValue(BarrelBlock.FACING);
        // Offsets half a block from the centre toward the facing side; a crate at 10, 64, -3
        // facing up gives 10.5, 65.0, -2.5.
        double x = pos.getX() + 0.5D + direction.getStepX() / 2.0D;
        double y = pos.getY() + 0.5D + direction.getStepY() / 2.0D;
        double z = pos.getZ() + 0.5D + direction.getStepZ() / 2.0D;
        // A null player excludes nobody from hearing it; volume is 0.5 and pitch falls between 0.9
        // and 1.0.
        level.playSound(null, x, y, z, crateSound, SoundSource.BLOCKS, 0.5F, level.random.nextFloat() * 0.1F + 0.9F);
        // Cancelling stops the barrel sound from also playing.
        ci.cancel();
    }
}
