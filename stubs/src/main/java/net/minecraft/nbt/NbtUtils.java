// Stand-in for Minecraft 26.x: NBT helpers (data version, block pos, block states).
package net.minecraft.nbt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import java.util.Optional;

public final class NbtUtils {
    private NbtUtils() {}
    public static int getDataVersion(CompoundTag tag, int dflt) { return tag.getIntOr("DataVersion", dflt); }
    public static int getDataVersion(CompoundTag tag) { return getDataVersion(tag, -1); }
    public static Tag writeBlockPos(BlockPos pos) { return new IntArrayTag(new int[]{pos.getX(), pos.getY(), pos.getZ()}); }
    public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) { return tag.getIntArray(key).filter(a -> a.length == 3).map(a -> new BlockPos(a[0], a[1], a[2])); }

    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        Optional<String> name = tag.getString("Name");
        if (name.isEmpty()) return Blocks.AIR.defaultBlockState();
        Identifier id = Identifier.tryParse(name.get());
        Optional<? extends net.minecraft.core.Holder<Block>> h = id == null ? Optional.empty() : blocks.get(ResourceKey.create(Registries.BLOCK, id));
        if (h.isEmpty()) return Blocks.AIR.defaultBlockState();
        BlockState state = h.get().value().defaultBlockState();
        CompoundTag props = tag.getCompoundOrEmpty("Properties");
        for (String key : props.keySet()) {
            Property<?> p = state.getBlock().getStateDefinition().getProperty(key);
            if (p != null) state = setValue(state, p, props.getStringOr(key, ""));
        }
        return state;
    }
    private static <T extends Comparable<T>> BlockState setValue(BlockState state, Property<T> p, String value) {
        Optional<T> v = p.getValue(value);
        return v.isPresent() ? state.setValue(p, v.get()) : state;
    }
    private static <T extends Comparable<T>> String name(BlockState state, Property<T> p) { return p.getName(state.getValue(p)); }
}
