// Stand-in for Minecraft 26.x: the baked model of a block state, made of parts.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.util.RandomSource;

public interface BlockStateModel {
    void collectParts(RandomSource random, List<BlockStateModelPart> output);

    @Deprecated
    Material.Baked particleMaterial();

    @Deprecated
    default int materialFlags() { return 0; }

    // A model of fixed parts.
    record Simple(List<BlockStateModelPart> parts, Material.Baked particleMaterial) implements BlockStateModel {
        @Override public void collectParts(RandomSource random, List<BlockStateModelPart> output) { output.addAll(parts); }
    }
}
