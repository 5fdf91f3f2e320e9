// Stand-in for Minecraft 26.x: a FriendlyByteBuf that knows the registries (for holder/item codecs).
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final RegistryAccess registryAccess;
    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) { this.registryAccess = registryAccess; }
    public RegistryFriendlyByteBuf(byte[] bytes, RegistryAccess registryAccess) { super(bytes); this.registryAccess = registryAccess; }
}
