// Stand-in for Minecraft 26.x: a level as seen by blocks: ticks, sounds, events, neighbour shape updates.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public interface LevelAccessor extends CommonLevelAccessor, ScheduledTickAccess {
    LevelData getLevelData();
    @Nullable MinecraftServer getServer();
    RandomSource getRandom();
    long getGameTime();
    void playSound(@Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context);
    void updateNeighborsAt(BlockPos pos, Block block);

    default void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound((Entity) except, pos, sound, source, volume, pitch);
    }
    default void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, BlockPos pos) { gameEvent(event, pos, GameEvent.Context.of(entity)); }
    default void gameEvent(Holder<GameEvent> event, BlockPos pos, GameEvent.Context context) { gameEvent(event, Vec3.atCenterOf(pos), context); }
    default void blockUpdated(BlockPos pos, Block block) { updateNeighborsAt(pos, block); }

    /** The shape update the game sends to the block at pos when its neighbour at neighborPos changed. */
    default void neighborShapeChanged(Direction direction, BlockPos pos, BlockPos neighborPos, BlockState neighborState, int flags, int recursionLeft) {
        // This stub re-shapes whatever block is at pos, whereas the game's shape update leaves
        // redstone wire untouched when the flags ask to skip shape updates on wire.
        BlockState old = getBlockState(pos);
        BlockState updated = old.updateShape(this, this, pos, direction, neighborPos, neighborState, getRandom());
        Block.updateOrDestroy(old, updated, this, pos, flags, recursionLeft);
    }
}
