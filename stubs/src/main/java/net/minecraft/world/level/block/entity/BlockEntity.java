// Stand-in for Minecraft 26.x: data attached to a block position, saved through ValueOutput and loaded through ValueInput.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jetbrains.annotations.Nullable;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable protected Level level;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;
    private DataComponentMap components = DataComponentMap.EMPTY;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public boolean isValidBlockState(BlockState state) { return type.isValid(state); }
    @Nullable public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public void setBlockState(BlockState state) { this.blockState = state; }
    public boolean isRemoved() { return remove; }
    public void setRemoved() { this.remove = true; }
    public void clearRemoved() { this.remove = false; }
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {}
    public void onLoad() {}

    public void setChanged() {
        if (level != null) {
            setChanged(level, worldPosition, blockState);
        }
    }
    protected static void setChanged(Level level, BlockPos pos, BlockState state) {
        var chunk = level.getChunkIfLoaded(pos.getX() >> 4, pos.getZ() >> 4);
        if (chunk != null) chunk.markUnsaved();
        if (!state.isAir()) level.updateNeighbourForOutputSignal(pos, state.getBlock());
    }

    // ---- saving and loading ----
    protected void loadAdditional(ValueInput input) {}
    protected void saveAdditional(ValueOutput output) {}

    /**
     * Only loadAdditional runs here; the game's version also reads the saved data components, and
     * the components field here is never set, so collectComponents returns only implicit
     * components.
     */
    public final void loadWithComponents(ValueInput input) {
        loadAdditional(input);
    }

    /**
     * Only saveAdditional runs here; the game also writes the data components.
     */
    public final void saveWithoutMetadata(ValueOutput output) {
        saveAdditional(output);
    }
    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
        saveWithoutMetadata(out);
        return out.buildResult();
    }
    public void saveCustomOnly(ValueOutput output) { saveAdditional(output); }

    // ---- client sync ----
    @Nullable public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }
    public void handleUpdateTag(ValueInput input) { loadWithComponents(input); }

    protected void collectImplicitComponents(DataComponentMap.Builder builder) {}
    public void removeComponentsFromTag(ValueOutput output) {}
    public final DataComponentMap collectComponents() {
        DataComponentMap.Builder b = DataComponentMap.builder();
        collectImplicitComponents(b);
        b.addAll(components);
        return b.build();
    }
}
