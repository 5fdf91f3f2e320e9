// Stand-in for Minecraft 26.x: the client's level. Built over the server level it shows (in-process, the client sees the
// server's blocks, block entities and entities), or standalone with its own storage.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;

import org.jetbrains.annotations.Nullable;

public class ClientLevel extends Level implements BlockAndTintGetter {
    private final @Nullable Level source;

    public ClientLevel(Level source) {
        super(source.dimension(), source.registryAccess(), true);
        this.source = source;
    }

    @Override public BlockState getBlockState(BlockPos pos) { return source != null ? source.getBlockState(pos) : super.getBlockState(pos); }
    @Override public FluidState getFluidState(BlockPos pos) { return source != null ? source.getFluidState(pos) : super.getFluidState(pos); }
    @Override public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return source != null ? source.getBlockEntity(pos) : super.getBlockEntity(pos); }
    @Override public List<? extends Entity> allEntities() { return source != null ? source.allEntities() : super.allEntities(); }
    @Override public List<? extends Player> players() { return source != null ? source.players() : super.players(); }
    @Override public long getGameTime() { return source != null ? source.getGameTime() : super.getGameTime(); }
    @Override public long getDayTime() { return source != null ? source.getDayTime() : super.getDayTime(); }

    // One client tick: the client tickers of the block entities shown (for a mirrored level, those of the server level's
    // loaded chunks, ticked with this level so isClientSide() is true).
    public void tick() {
        if (source == null) {
            advanceTime();
            tickBlockEntities();
            return;
        }
        List<BlockEntity> all = new ArrayList<>();
        for (LevelChunk chunk : source.loadedChunks()) all.addAll(chunk.getBlockEntities().values());
        for (BlockEntity be : all) {
            if (be.isRemoved()) continue;
            BlockState state = source.getBlockState(be.getBlockPos());
            LevelChunk.tickBlockEntity(this, be, state);
        }
    }

    // Local sounds go to the client's sound manager (and the level's record).
    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch, boolean distanceDelay) {
        super.playLocalSound(x, y, z, sound, category, volume, pitch, distanceDelay);
        Minecraft mc = Minecraft.getInstance();
        if (mc != null) mc.getSoundManager().play(new SimpleSoundInstance(sound, category, volume, pitch, getRandom(), x, y, z));
    }
}
