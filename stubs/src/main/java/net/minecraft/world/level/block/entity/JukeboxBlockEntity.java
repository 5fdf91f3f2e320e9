// Stand-in for Minecraft 26.x: a jukebox holding one item, with a song player that can be stopped.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class JukeboxBlockEntity extends BlockEntity {
    private ItemStack item = ItemStack.EMPTY;
    private final SongPlayer songPlayer = new SongPlayer();

    public JukeboxBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityTypes.JUKEBOX, pos, state); }

    public ItemStack getTheItem() { return item; }
    public void setTheItem(ItemStack stack) {
        this.item = stack;
        // Any non-empty item counts as playing here; the game starts a song only for items that
        // carry one.
        songPlayer.playing = !stack.isEmpty();
        if (level != null && getBlockState().hasProperty(JukeboxBlock.HAS_RECORD))
            level.setBlock(worldPosition, getBlockState().setValue(JukeboxBlock.HAS_RECORD, !stack.isEmpty()), Block.UPDATE_CLIENTS);
        setChanged();
    }
    public SongPlayer getSongPlayer() { return songPlayer; }

    @Override protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (!item.isEmpty()) output.store("RecordItem", ItemStack.CODEC, item);
    }
    @Override protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        item = input.read("RecordItem", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }

    public static final class SongPlayer {
        private boolean playing;
        /**
         * Only the flag is cleared; level and state are ignored.
         */
        public void stop(LevelAccessor level, BlockState state) { playing = false; }
    }
}
