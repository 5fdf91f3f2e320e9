// Stand-in for NeoForge: a capability of blocks in a level, served by block or block-entity-type providers.
package net.neoforged.neoforge.capabilities;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> extends BaseCapability<T, C> {
    private static final Map<Identifier, BlockCapability<?, ?>> ALL = new ConcurrentHashMap<>();
    final Map<Block, List<IBlockCapabilityProvider<T, C>>> byBlock = new ConcurrentHashMap<>();
    final Map<BlockEntityType<?>, List<IBlockCapabilityProvider<T, C>>> byType = new ConcurrentHashMap<>();

    private BlockCapability(Identifier name, Class<T> type, Class<C> context) { super(name, type, context); }

    @SuppressWarnings("unchecked")
    public static <T, C> BlockCapability<T, C> create(Identifier name, Class<T> type, Class<C> context) {
        return (BlockCapability<T, C>) ALL.computeIfAbsent(name, n -> new BlockCapability<>(n, type, context));
    }
    public static <T> BlockCapability<T, Direction> createSided(Identifier name, Class<T> type) { return create(name, type, Direction.class); }

    void registerBlock(IBlockCapabilityProvider<T, C> p, Block block) { byBlock.computeIfAbsent(block, b -> new ArrayList<>()).add(p); }
    void registerType(IBlockCapabilityProvider<T, C> p, BlockEntityType<?> type) { byType.computeIfAbsent(type, b -> new ArrayList<>()).add(p); }

    // The first non-null answer of the providers for the block there, then for its block entity's type.
    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        if (state == null) state = level.getBlockState(pos);
        if (blockEntity == null) blockEntity = level.getBlockEntity(pos);
        // All block providers are tried before any type provider here. NeoForge instead adds each
        // block entity provider to every valid block of its type, so block and block entity
        // providers share one list in registration order.
        for (IBlockCapabilityProvider<T, C> p : byBlock.getOrDefault(state.getBlock(), List.of())) {
            T t = p.getCapability(level, pos, state, blockEntity, context);
            if (t != null) return t;
        }
        if (blockEntity != null) {
            for (IBlockCapabilityProvider<T, C> p : byType.getOrDefault(blockEntity.getType(), List.of())) {
                T t = p.getCapability(level, pos, state, blockEntity, context);
                if (t != null) return t;
            }
        }
        return null;
    }
}
