// Stand-in for Minecraft 26.x: how a block model is shown outside the world (block entity and item rendering).
package net.minecraft.client.renderer.block.model;

public final class BlockDisplayContext {
    private BlockDisplayContext() {}

    public static BlockDisplayContext create() { return new BlockDisplayContext(); }
}
