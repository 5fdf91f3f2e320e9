// Stand-in for Minecraft 26.x: stock buffer codecs over FriendlyByteBuf.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import java.util.*;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

/**
 * Primitive codecs here are typed on FriendlyByteBuf, where the game's take any ByteBuf.
 */
public interface ByteBufCodecs {
    StreamCodec<FriendlyByteBuf, Boolean> BOOL = StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    StreamCodec<FriendlyByteBuf, Byte> BYTE = StreamCodec.of((b, v) -> b.writeByte(v), FriendlyByteBuf::readByte);
    StreamCodec<FriendlyByteBuf, Short> SHORT = StreamCodec.of((b, v) -> b.writeShort(v), FriendlyByteBuf::readShort);
    StreamCodec<FriendlyByteBuf, Integer> INT = StreamCodec.of(FriendlyByteBuf::writeInt, FriendlyByteBuf::readInt);
    StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    StreamCodec<FriendlyByteBuf, Long> LONG = StreamCodec.of(FriendlyByteBuf::writeLong, FriendlyByteBuf::readLong);
    StreamCodec<FriendlyByteBuf, Float> FLOAT = StreamCodec.of(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
    StreamCodec<FriendlyByteBuf, Double> DOUBLE = StreamCodec.of(FriendlyByteBuf::writeDouble, FriendlyByteBuf::readDouble);
    StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = stringUtf8(32767);
    StreamCodec<FriendlyByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, FriendlyByteBuf::readNbt);
    StreamCodec<FriendlyByteBuf, UUID> UUID = StreamCodec.of(FriendlyByteBuf::writeUUID, FriendlyByteBuf::readUUID);

    static StreamCodec<FriendlyByteBuf, String> stringUtf8(int max) { return StreamCodec.of((b, s) -> b.writeUtf(s, max), b -> b.readUtf(max)); }
    static <B extends FriendlyByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> c) {
        return StreamCodec.of((b, o) -> { b.writeBoolean(o.isPresent()); o.ifPresent(v -> c.encode(b, v)); }, b -> b.readBoolean() ? Optional.of(c.decode(b)) : Optional.empty());
    }
    static <B extends FriendlyByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> c) { return collection(factory, c, Integer.MAX_VALUE); }
    static <B extends FriendlyByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> c, int max) {
        return StreamCodec.of((b, col) -> { if (col.size() > max) throw new IllegalStateException("Collection too big: " + col.size()); b.writeVarInt(col.size()); for (V v : col) c.encode(b, v); },
                b -> { int n = b.readVarInt(); if (n > max) throw new IllegalStateException("Collection too big: " + n); C col = factory.apply(Math.min(n, 65536)); for (int i = 0; i < n; i++) col.add(c.decode(b)); return col; });
    }
    static <T> StreamCodec<FriendlyByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) { return StreamCodec.of((b, v) -> b.writeVarInt(toId.applyAsInt(v)), b -> byId.apply(b.readVarInt())); }
    /** Codec-based: the value goes as NBT built with NbtOps (with registries when the buffer has them). */
    static <T> StreamCodec<FriendlyByteBuf, T> fromCodec(Codec<T> codec) { return fromCodec(codec, NbtOps.INSTANCE); }
    static <T> StreamCodec<FriendlyByteBuf, T> fromCodec(Codec<T> codec, DynamicOps<Tag> ops) {
        return StreamCodec.of((b, v) -> b.writeNbt(codec.encodeStart(ops, v).getOrThrow(e -> new IllegalStateException("Failed to encode: " + e + " " + v))),
                b -> codec.parse(ops, b.readNbt(net.minecraft.nbt.NbtAccounter.unlimitedHeap())).getOrThrow(e -> new IllegalStateException("Failed to decode: " + e)));
    }
}
