// Stand-in for Minecraft 26.x: a kind of item data component (with its save codec and network codec).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface DataComponentType<T> {
    Codec<DataComponentType<?>> CODEC = Codec.lazyInitialized(() -> BuiltInRegistries.DATA_COMPONENT_TYPE.byNameCodec());
    Codec<T> codec();
    StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec();
    default boolean isTransient() { return codec() == null; }

    static <T> Builder<T> builder() { return new Builder<>(); }

    class Builder<T> {
        private Codec<T> codec;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;
        private boolean ignoreSwapAnimation;
        public Builder<T> persistent(Codec<T> codec) { this.codec = codec; return this; }
        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> sc) { this.streamCodec = sc; return this; }
        /**
         * A null stream codec passes through here when networkSynchronized was not called, while
         * the game's builder derives one from the persistent codec and throws if both are missing.
         */
        public DataComponentType<T> build() { return new Simple<>(codec, streamCodec, ignoreSwapAnimation); }
    }

    final class Simple<T> implements DataComponentType<T> {
        private final Codec<T> codec;
        private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;
        private final boolean ignoreSwap;
        Simple(Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec, boolean ignoreSwap) { this.codec = codec; this.streamCodec = streamCodec; this.ignoreSwap = ignoreSwap; }
        public Codec<T> codec() { return codec; }
        public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() { return streamCodec; }
        @Override public String toString() { var id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this); return id == null ? "DataComponentType[unregistered]" : id.toString(); }
    }
}
