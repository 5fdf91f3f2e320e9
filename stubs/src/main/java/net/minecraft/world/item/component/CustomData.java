// Stand-in for Minecraft 26.x: an arbitrary compound tag kept as an item component (copied on read and write).
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import java.util.function.Consumer;

public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    public static final Codec<CustomData> CODEC = CompoundTag.CODEC.xmap(CustomData::new, d -> d.tag);
    public static final StreamCodec<FriendlyByteBuf, CustomData> STREAM_CODEC = StreamCodec.of((b, d) -> b.writeNbt(d.tag), b -> new CustomData(b.readNbt()));
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag == null ? new CompoundTag() : tag; }
    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }
    public static void set(DataComponentType<CustomData> type, ItemStack stack, CompoundTag tag) {
        if (tag.isEmpty()) stack.remove(type); else stack.set(type, of(tag));
    }
    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
        CompoundTag tag = stack.getOrDefault(type, EMPTY).copyTag();
        updater.accept(tag);
        set(type, stack, tag);
    }
    public CompoundTag copyTag() { return tag.copy(); }
    @Override public boolean equals(Object o) { return o == this || o instanceof CustomData d && tag.equals(d.tag); }
    @Override public int hashCode() { return tag.hashCode(); }
    @Override public String toString() { return tag.toString(); }
}
