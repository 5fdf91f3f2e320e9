// Stand-in for Minecraft 26.x: a block entity type: factory plus the blocks it is valid for.
package net.minecraft.world.level.block.entity;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class BlockEntityType<T extends BlockEntity> {
    /**
     * The factory is only stored: unlike Minecraft's BlockEntityType, this class has no create
     * method, so nothing here builds a block entity from it.
     */
    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;
    private final boolean onlyOpCanSetNbt;

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> { T create(BlockPos pos, BlockState state); }

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) { this(factory, false, validBlocks); }
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, boolean onlyOpCanSetNbt, Block... validBlocks) { this(factory, onlyOpCanSetNbt, Set.of(validBlocks)); }
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Block... validBlocks) { this(factory, false, Set.of(validBlocks)); }
    private BlockEntityType(BlockEntitySupplier<? extends T> factory, boolean onlyOpCanSetNbt, Set<Block> validBlocks) {
        this.factory = factory;
        this.onlyOpCanSetNbt = onlyOpCanSetNbt;
        this.validBlocks = new HashSet<>(validBlocks);
    }

    @Nullable public static Identifier getKey(BlockEntityType<?> type) { return BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type); }

    public boolean isValid(BlockState state) { return validBlocks.contains(state.getBlock()); }
    /** NeoForge BlockEntityTypeAddBlocksEvent support. */
    public void addValidBlock(Block block) { validBlocks.add(block); }

    @Override public String toString() { Identifier id = getKey(this); return "BlockEntityType{" + (id == null ? "unregistered" : id) + "}"; }
}
